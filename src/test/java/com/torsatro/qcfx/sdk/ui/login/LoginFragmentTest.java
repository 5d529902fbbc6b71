/*
 * Drives the official login flow from end to end under Robolectric. Each test starts a fresh game
 * Activity through startOfficial and opens the login page with GameSdk.login. It then clicks the
 * page's views directly and runs the main looper until the server's answer arrives. Results are
 * read from three places: the heard list, which the game callback fills; sdk.dialogs, the stack of
 * open SDK pages whose last element is the visible one; and the token stored in PrefsStore. SMS
 * codes are read back from the server's log, and startOfficial is public so the payment tests can
 * reuse the same setup.
 */
package com.torsatro.qcfx.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.core.GameSdkCallback;
import com.torsatro.qcfx.sdk.h5.PolicyJsInterface;
import com.torsatro.qcfx.sdk.realname.ExitDialog;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import org.junit.Before;
import com.torsatro.qcfx.sdk.config.GameConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import testing.TestSupport;

/** The official login page, the real-name page and the policy pages, on the stand-in qcfx server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Base URL the H5 pages load from; each page appends its own name, such as user_agreement or
     * customer_service.
     */
    private static final String PAGES = "http://127.0.0.1:18090/qcfx/pages/standard/qc_sdk/";
    /**
     * Game callback output in arrival order, one string per login or pay result; a flow that never
     * reports leaves it empty.
     */
    private final List<String> heard = new ArrayList<>();
    private GameSdk sdk;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins with a fresh LoginFragment on top and the
        // agreements already accepted.
        activity = startOfficial(heard);
        sdk = GameSdk.getInstance();
        sdk.login(activity);
    }

    /**
     * A game Activity with GameSdk inited on the official path, both agreements stored; the game's
     * login and pay results go to heard.
     */
    public static Activity startOfficial(List<String> heard) throws Exception {
        TestSupport.startServer();
        // Dropping the cached store makes the SDK build a new one, so a token or user id saved by
        // an earlier test does not carry over.
        PrefsStore.instance = null;
        // GameSdk is a singleton that lives across tests, so each field the flow reads is reset
        // here by hand.
        GameSdk sdk = GameSdk.getInstance();
        sdk.gameConfig = GameConfig.load(RuntimeEnvironment.getApplication());
        // An empty channel selects the official login page and the H5 pay page.
        sdk.gameConfig.channel = ""; // the official login and H5 pay
        sdk.loggedIn = false;
        // Pages left open by an earlier test would otherwise sit under the new login page and
        // change what top() returns.
        sdk.dialogs.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written with commit, which finishes before returning, so both flags are in place before
        // init and login run.
        activity.getSharedPreferences("QCFX", Context.MODE_PRIVATE).edit().putBoolean("IS_AGREED_PRIVACY", true)
                .putBoolean("IS_AGREED_SERVICES", true).commit();
        sdk.init(activity, new GameSdkCallback() {
            public void onInitResult(boolean isSuccess, String msg) {
            }

            public void onLoginResult(LoginResult result) {
                // Records type, uid and token separated by spaces, for example "login SUCCESS
                // 10001 " followed by the token, which tests compare against the stored TOKEN.
                heard.add("login " + result.getType() + " " + result.getUid() + " " + result.getToken());
            }

            public void onLogout() {
            }

            public void onPayResult(PayResult payResult) {
                // A success carries an empty message, which gives "pay SUCCESS " with a trailing
                // space.
                heard.add("pay " + payResult.getType() + " " + payResult.getMsg());
            }

            public void onReportRoleInfoResult(boolean isSuccess, String msg) {
            }

            public void onExit() {
            }
        });
        return activity;
    }

    /**
     * Returns the page pushed most recently; it throws IndexOutOfBoundsException when no SDK page
     * is open.
     */
    private BaseDialogFragment top() {
        return sdk.dialogs.get(sdk.dialogs.size() - 1);
    }

    private static String toast() {
        // Only the newest toast is returned, so each check must directly follow the click that
        // raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean showing(BaseDialogFragment page) {
        // getDialog is null before the page is shown, so a page that was never opened also counts
        // as not showing.
        return page.getDialog() != null && page.getDialog().isShowing();
    }

    /** The last SMS code the stand-in server logged for the phone. */
    private static String code(String phone) {
        // Every log line is scanned and later matches overwrite earlier ones, so the most recent
        // code sent to the phone wins; the result is null when none was sent. The loop runs over a
        // copy of the log, not the live list.
        String code = null;
        for (String line : new ArrayList<>(StubServer.LOG)) {
            Matcher m = Pattern.compile("qcfx SMS code (\\d{6}) to " + phone).matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Asks for a code, types it, ticks the box and logs in; waits for the login page to go. */
    private void phoneLogin(String phone) {
        LoginFragment login = (LoginFragment) top();
        login.phoneNumberInput.setText(phone);
        // The wait ends once countdownTask exists, so the cancel below always has a task to stop.
        login.getCodeText.performClick();
        TestSupport.idleMainUntil(() -> login.countdownTask != null, 5000);
        // Stops the countdown so its ticks do not keep running through the rest of the test.
        login.countdownTask.cancel();
        login.verificationCodeInput.setText(code(phone));
        login.agreementCheckBox.performClick();
        login.loginButton.performClick();
        // The login page leaves sdk.dialogs once login succeeds; whatever comes next, such as the
        // real-name page, is then top().
        TestSupport.idleMainUntil(() -> !sdk.dialogs.contains(login), 5000);
    }

    /**
     * Null after a logout or after the exit path for a minor, since both clear the stored token.
     */
    private String token() {
        return PrefsStore.instance.getString("TOKEN");
    }

    @Test
    public void phoneCodeLoginChecksThePhoneCountsDownAndReachesTheGame() {
        LoginFragment login = (LoginFragment) top();
        // Each pair holds an input and its expected toast: an empty field, ten digits, and eleven
        // digits with a prefix the page rejects. Each toast is read right after the click without
        // running the looper, so these checks happen before any request.
        String[][] wrong = {{"", "请输入手机号"}, {"1390000000", "手机号位数错误"}, {"12900000001", "手机号异常"}};
        for (String[] phone : wrong) {
            login.phoneNumberInput.setText(phone[0]);
            login.getCodeText.performClick();
            assertEquals(phone[1], toast());
        }
        login.phoneNumberInput.setText("13900000001");
        login.getCodeText.performClick();
        // The label counts down, and seeing 59s proves that one tick ran; the link stays disabled
        // while the countdown runs.
        TestSupport.idleMainUntil(() -> "59s".equals(login.getCodeText.getText().toString()), 5000);
        assertFalse(login.getCodeText.isEnabled());
        login.countdownTask.cancel();
        // Login with no code is refused before the agreement is checked, as the order of the two
        // toasts shows.
        login.loginButton.performClick();
        assertEquals("请输入验证码", toast());
        login.verificationCodeInput.setText(code("13900000001"));
        login.loginButton.performClick();
        // This refusal comes even though a valid code was entered, so the agreement box is checked
        // only after the fields.
        assertEquals("请先同意《用户协议》与《隐私政策》", toast());
        assertTrue(heard.isEmpty());

        login.agreementCheckBox.performClick();
        login.loginButton.performClick();
        TestSupport.idleMainUntil(() -> !heard.isEmpty(), 5000);
        // The uid 10001 comes from the server for this phone; the token is whatever the server
        // returned, read back from PrefsStore.
        assertEquals(List.of("login SUCCESS 10001 " + token()), heard);
        assertTrue(sdk.loggedIn);
        assertFalse(showing(login));
        // The latest dialog is the loading dialog shown during the request, and it must be
        // dismissed once the result arrives.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountLoginChecksTheFieldsThenThePassword() {
        LoginFragment login = (LoginFragment) top();
        // Account mode swaps the phone field for the account and password fields.
        login.switchLoginTypeText.performClick();
        assertEquals(View.VISIBLE, login.passwordInput.getVisibility());
        assertEquals(View.GONE, login.phoneNumberInput.getVisibility());
        login.loginButton.performClick();
        assertEquals("请输入账号", toast());
        login.accountInput.setText("qcfx_player");
        login.loginButton.performClick();
        assertEquals("请输入密码", toast());
        login.passwordInput.setText("qc654321");
        login.loginButton.performClick();
        // The server answers a wrong password, so the test runs the looper until the error toast
        // appears.
        TestSupport.idleMainUntil(() -> "账号或密码错误".equals(toast()), 5000);
        assertFalse(sdk.loggedIn);

        login.passwordInput.setText("qc123456");
        login.loginButton.performClick();
        TestSupport.idleMainUntil(() -> !heard.isEmpty(), 5000);
        assertEquals(List.of("login SUCCESS 10001 " + token()), heard);
        // A successful account login also stores the account name under USER_NAME.
        assertEquals("qcfx_player", PrefsStore.instance.getString("USER_NAME"));
    }

    @Test
    public void newUserIsCertifiedOnTheRealNamePageOrLogsOutThere() {
        // For this phone, login ends on the certification page instead of reaching the game.
        phoneLogin("13700000001");
        CertificationFragment page = (CertificationFragment) top();
        // The SDK already counts the user as logged in, yet the game hears no login here; the
        // single entry checked at the end proves it.
        assertTrue(sdk.loggedIn);
        // Logging out from this page clears both the token and the flag, and it brings the login
        // page back on top.
        page.logoutButton.performClick();
        assertNull(token());
        assertFalse(sdk.loggedIn);
        assertTrue(top() instanceof LoginFragment);
        assertFalse(showing(page));

        phoneLogin("13700000001");
        CertificationFragment again = (CertificationFragment) top();
        again.nameInput.setText("李四");
        again.idCardInput.setText("440306198511200017");
        again.bindButton.performClick();
        // The server rejects the first ID number with an error toast, and the page stays open.
        TestSupport.idleMainUntil(() -> "身份证号码有误".equals(toast()), 5000);
        assertTrue(showing(again));
        // This number differs from the rejected one only in its last digit.
        again.idCardInput.setText("440306198511200016");
        again.bindButton.performClick();
        TestSupport.idleMainUntil(() -> !heard.isEmpty(), 5000);
        // Only now is the login reported, with the user id the server stored, and every SDK page
        // is closed.
        assertEquals(List.of("login SUCCESS " + PrefsStore.instance.getString("USER_ID") + " " + token()), heard);
        assertTrue(sdk.dialogs.isEmpty());
    }

    @Test
    public void minorIsSentOutAtCertificationAndAtEveryLaterLogin() {
        phoneLogin("13700000002");
        CertificationFragment page = (CertificationFragment) top();
        page.nameInput.setText("王五");
        // With this ID number, certification ends in an exit tip that cannot be cancelled, instead
        // of a login.
        page.idCardInput.setText("11010120150307123X");
        page.bindButton.performClick();
        TestSupport.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog, 5000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertFalse(shadowOf(tip).isCancelable());
        // The token and user id are cleared and every SDK page is closed, so the game is left
        // without a session.
        assertNull(token());
        assertNull(PrefsStore.instance.getString("USER_ID"));
        assertTrue(sdk.dialogs.isEmpty());
        View leave = tip.findViewById(activity.getResources().getIdentifier("tv_exit_game", "id", activity.getPackageName()));
        // Clicking exit calls System.exit(0) and finishes the Activity; trapExit turns the exit
        // into an ExitTrapped, and the test checks its status of 0.
        assertEquals(0, assertThrows(TestSupport.ExitTrapped.class, () -> TestSupport.trapExit(leave::performClick)).status);
        assertTrue(activity.isFinishing());

        // A new Activity stands for the next launch, while the SDK singleton and its stored data
        // carry over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.login(activity);
        // The same phone now gets a new exit tip straight from login, without the real-name page,
        // and the game never hears a login.
        phoneLogin("13700000002");
        Dialog atLogin = ShadowDialog.getLatestDialog();
        assertTrue(atLogin instanceof ExitDialog && atLogin.isShowing());
        assertNotSame(tip, atLogin);
        assertFalse(shadowOf(atLogin).isCancelable());
        assertNull(token());
        assertFalse(sdk.loggedIn);
        assertTrue(heard.isEmpty());
        View exit = atLogin.findViewById(activity.getResources().getIdentifier("tv_exit_game", "id", activity.getPackageName()));
        assertThrows(TestSupport.ExitTrapped.class, () -> TestSupport.trapExit(exit::performClick));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinksAndCustomerServiceOpenTheirPages() throws Exception {
        LoginFragment login = (LoginFragment) top();
        View[] links = {login.userAgreementText, login.privacyPolicyText};
        String[] names = {"user_agreement", "privacy_policy"};
        // Index 0 is the user agreement and index 1 the privacy policy; the same index is the
        // page's siteType and picks the page name in the URL.
        for (int siteType = 0; siteType < 2; siteType++) {
            links[siteType].performClick();
            PolicyFragment page = (PolicyFragment) top();
            assertEquals(siteType, page.siteType);
            assertEquals(PAGES + names[siteType], shadowOf(page.webView).getLastLoadedUrl());
            PolicyJsInterface bridge = (PolicyJsInterface) shadowOf(page.webView).getJavascriptInterface("android");
            assertTrue(bridge.getExtInfo().contains("\"gameId\":\"1001\""));
            // The close is posted to the main looper, so the looper must run before the page stack
            // is checked.
            bridge.finishFragment();
            shadowOf(Looper.getMainLooper()).idle();
            // Closing the policy page pops it off sdk.dialogs, which leaves the same login page on
            // top and still showing.
            assertSame(login, top());
            assertFalse(showing(page));
            assertTrue(showing(login));
        }
        // The customer service page loads from the same base URL and closes through the same
        // bridge type.
        login.customerServiceIcon.performClick();
        CustomerServiceFragment service = (CustomerServiceFragment) top();
        assertEquals(PAGES + "customer_service", shadowOf(service.webView).getLastLoadedUrl());
        ((PolicyJsInterface) shadowOf(service.webView).getJavascriptInterface("android")).finishFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(login, top());
    }
}
