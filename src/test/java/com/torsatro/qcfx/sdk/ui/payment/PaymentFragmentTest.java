/*
 * Tests the official H5 pay page after a real account login. setUp logs in through the account
 * form, clears heard, and opens the pay page with a fixed order. Each test then calls PayJsBridge
 * methods directly, as the page's scripts do. It checks the WebView's last loaded URL, the heard
 * list and whether the page has closed. After a result closes the page, pay() opens a new one and
 * refreshes both page and bridge.
 */
package com.torsatro.qcfx.sdk.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.payjs.PayJsBridge;
import com.torsatro.qcfx.sdk.ui.login.LoginFragment;
import com.torsatro.qcfx.sdk.ui.login.LoginFragmentTest;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.TestSupport;

/** The official H5 pay page, driven through its bridge as the page's scripts do, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    /**
     * Order JSON passed to sdk.pay; the bridge must hand it back to the page unchanged.
     */
    private static final String ORDER = "{\"order_id\":\"g-1\",\"money\":600,\"product_name\":\"60 钻石\"}";
    private final List<String> heard = new ArrayList<>();
    private GameSdk sdk;
    private Activity activity;
    /**
     * Reassigned by every pay() call, so it always refers to the pay page opened last.
     */
    private PaymentFragment page;
    private PayJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        activity = LoginFragmentTest.startOfficial(heard);
        sdk = GameSdk.getInstance();
        sdk.login(activity);
        // Right after login, the login page is the only SDK page open.
        LoginFragment login = (LoginFragment) sdk.dialogs.get(0);
        login.switchLoginTypeText.performClick();
        login.accountInput.setText("qcfx_player");
        login.passwordInput.setText("qc123456");
        login.loginButton.performClick();
        // Waits for the login result, then empties heard so that tests see only pay results.
        TestSupport.idleMainUntil(() -> !heard.isEmpty() && heard.get(0).startsWith("login SUCCESS"), 5000);
        heard.clear();
        pay();
    }

    private void pay() {
        sdk.pay(activity, ORDER);
        // The login page has closed by now, so index 0 is the newly opened pay page.
        page = (PaymentFragment) sdk.dialogs.get(0);
        bridge = (PayJsBridge) shadowOf(page.webView).getJavascriptInterface("android");
    }

    private boolean closed() {
        // A page counts as closed once it has left sdk.dialogs and its dialog is gone or hidden.
        return !sdk.dialogs.contains(page) && (page.getDialog() == null || !page.getDialog().isShowing());
    }

    @Test
    public void payPageReadsTheOrderTheTokenAndTheExtInfo() {
        assertEquals("http://127.0.0.1:18090/qcfx/pages/standard/qc_sdk/pay", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(ORDER, bridge.getOfficialOrderInfo());
        assertEquals(PrefsStore.instance.getString("TOKEN"), bridge.getToken());
        assertTrue(bridge.getExtInfo().contains("\"userId\":\"10001\""));
    }

    @Test
    public void evokePaymentLoadsOnlyWebUrlsInThePage() {
        // Type 1 with an https URL loads that URL in the pay page; the load is posted to the main
        // looper.
        bridge.evokePayment(1, "https://pay.example.com/h5?order=g-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://pay.example.com/h5?order=g-1", shadowOf(page.webView).getLastLoadedUrl());
        // A javascript: URL with a leading space and mixed case is not loaded, and neither is a
        // null URL. The last URL therefore stays the https one, and no result is reported.
        bridge.evokePayment(1, " JavaScript:alert(1)");
        bridge.evokePayment(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://pay.example.com/h5?order=g-1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void paymentResultReachesTheGameAndClosesThePage() {
        // Status 2 gives success, 3 failure and 1 cancel, matching the order of the expected list.
        // Each result closes the page at once, without running the looper.
        String[] statuses = {"2", "3", "1"};
        for (String status : statuses) {
            bridge.onPaymentResult("{\"status\":\"" + status + "\"}");
            assertTrue(closed());
            pay();
        }
        assertEquals(List.of("pay SUCCESS ", "pay FAILED 支付失败！", "pay CANCEL 支付取消！"), heard);
    }

    @Test
    public void closingThePayWindowCancels() {
        // Unlike onPaymentResult, closing the window reports nothing until the main looper runs.
        bridge.closeOfficialPayWindow();
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed());
        // This cancel message has no closing exclamation mark, unlike the one produced by status
        // 1.
        assertEquals(List.of("pay CANCEL 支付取消"), heard);
    }
}
