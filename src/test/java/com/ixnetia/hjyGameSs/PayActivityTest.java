/*
 * Drives the pay screen end to end under Robolectric against the server started by TestSupport.
 * Each test begins from a fresh guest login with an adult real name, done in logIn. The test then
 * sets fields on the player's wallet and opens PayActivity through SDKManager.showPayUI. Finally
 * it checks the shown prices and balances, the toasts, the onPay codes and the server's order log.
 * The wallet fields are set before pay() is called, so the order reply that fills the screen
 * reflects them.
 */
package com.ixnetia.hjyGameSs;

import static com.ixnetia.hjyGameSs.HjySdkTest.serverLog;
import static com.ixnetia.hjyGameSs.HjySdkTest.started;
import static com.ixnetia.hjyGameSs.HjySdkTest.tap;
import static com.ixnetia.hjyGameSs.HjySdkTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.idleMainUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.HjyPayServer;
import testing.TestSupport;

/** The pay screen as a game opens it after a login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Gets "pay <code>" for each onPay callback, in arrival order; closeAnswersUnpaid compares the
     * whole list, so no other callback may add to it.
     */
    final List<String> events = new ArrayList<>();
    Activity game;
    /**
     * Filled by onLogin; logIn polls uid to know the login finished, and the user-name label check
     * builds its expected text from uid and name.
     */
    String uid;
    String name;
    /**
     * The server's record for the logged-in uid; tests change its fields to decide what the next
     * order reply shows.
     */
    HjyPayServer.Wallet wallet;

    @Before
    public void logIn() {
        // The server must be running before init and login, since both go through it.
        TestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(game, new SDKInitInfo(), new CallbackListener() {
            public void onInitSDK(int code, Object obj) { }
            public void onLogin(int code, Object obj, String u, String n) { uid = u; name = n; }
            public void onUploadInformation(int code, Object obj) { }
            public void onLogout(int code) { }
            public void onRegister(int code, Object obj) { }
            public void onPay(int code) { events.add("pay " + code); }
            public void onExit(int code) { }
        });
        // Guest login does not finish at the youke tap; it completes only after the adult dialog's
        // real name and ID are submitted.
        SDKManager.showLoginUI(game);
        LoginActivity login = started(game, LoginActivity.class);
        tap(login, "youke");
        AdultDialog adult = started(login, AdultDialog.class);
        HjySdkTest.type(adult, "real_name", "张三");
        HjySdkTest.type(adult, "idcard_number", HjySdkTest.ADULT_ID);
        tap(adult, "adult_button");
        // onLogin arrives asynchronously, so this waits up to 5000 ms for uid before looking up
        // the wallet.
        idleMainUntil(() -> uid != null, 5000);
        wallet = HjyPayServer.wallet(uid);
        // Resetting the discount makes every test that does not set one see no discount row, as
        // the first test asserts with ll_discount GONE.
        wallet.discount = 0;
    }

    /** Opens the pay screen for money and waits until the server answered the order. */
    PayActivity pay(String money, String goodsId) {
        // nanoTime gives each order its own cp order id, so two pay() calls in one test never
        // share one.
        String cpOrderId = "cp" + System.nanoTime();
        SDKManager.showPayUI(game, new PayBean("1001", " s1 ", "勇者", goodsId, "元宝", money, cpOrderId, "x"));
        PayActivity pay = started(game, PayActivity.class);
        // Done when either the user-name label is filled (the order was answered) or a toast
        // holding a raw "code" reply appears; refusedOrderIsToldAndCannotBePaid relies on the
        // second branch because the label stays empty. String.valueOf turns a missing toast into
        // "null" rather than throwing.
        idleMainUntil(() -> text(pay, "tv_user_name").length() > 0
                || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\"code\""), 5000);
        return pay;
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static void settle() {
        // idleFor advances the main looper clock by a second, so posts delayed into the future run
        // too, which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void orderShowsBalancesAndTheCoinDeducts() {
        // Worked case: price 6 with coin 5 ticked deducts 5, leaving 6 − 5 = 1.00; unticking
        // cb_coin restores 6.00.
        wallet.coin = 5;
        wallet.commonCoin = 20;
        PayActivity pay = pay("6", "0");
        settle();
        assertEquals("￥6.00", text(pay, "tv_product_price"));
        assertEquals("(UID:" + uid + ")" + name, text(pay, "tv_user_name"));
        assertEquals("欢乐币余额 (5.00)", text(pay, "tv_coin_remains"));
        assertEquals("余额(20.00)", text(pay, "tv_common_coin_remains"));
        assertTrue("coin ticked while there is coin", ((CheckBox) view(pay, "cb_coin")).isChecked());
        assertEquals("-￥5.00", text(pay, "tv_coin_deduction"));
        assertEquals("1.00", text(pay, "tv_amount"));
        assertEquals(View.GONE, view(pay, "ll_discount").getVisibility());
        view(pay, "cb_coin").performClick();
        settle();
        assertEquals("6.00", text(pay, "tv_amount"));
        // Both goodsId "0" here and null below reach the server as goodsId=1.
        assertTrue(serverLog("hjy order").endsWith("goodsId=1 money=6"));

        // Coin 10 above a price of 6 caps the deduction at 6, so the amount is 0.00 rather than
        // negative.
        wallet.coin = 10;
        pay = pay("6", null);
        settle();
        assertEquals("-￥6.00", text(pay, "tv_coin_deduction"));
        assertEquals("never below 0", "0.00", text(pay, "tv_amount"));
        assertTrue(serverLog("hjy order").endsWith("goodsId=1 money=6"));
    }

    @Test
    public void discountLowersTheAmountWithinItsRange() {
        wallet.coin = 0;
        // Rate 0.8 of type "1" on price 10 deducts 10 × (1 − 0.8) = 2.00, leaving 8.00; the label
        // shows the rate times ten, 8.0.
        wallet.discount = 0.8;
        wallet.discountType = "1";
        PayActivity pay = pay("10", "7");
        settle();
        assertEquals(View.VISIBLE, view(pay, "ll_discount").getVisibility());
        assertEquals("折扣 (首充8.0折)", text(pay, "tv_discount"));
        assertEquals("-￥2.00", text(pay, "tv_discount_deduction"));
        assertEquals("8.00", text(pay, "tv_amount"));

        // A rate of 1.5 falls outside the range, so it is treated as no discount: the label shows
        // 10.0 and the amount stays 10.00.
        wallet.discount = 1.5;
        wallet.discountType = "2";
        pay = pay("10", "7");
        settle();
        assertEquals("a rate outside (0, 1) is none", "折扣 (10.0折)", text(pay, "tv_discount"));
        assertEquals("10.00", text(pay, "tv_amount"));
    }

    @Test
    public void commonCoinPaysWhenItCovers() {
        wallet.coin = 0;
        wallet.commonCoin = 20;
        PayActivity pay = pay("30", "1");
        // With no coin and no method chosen, paying only raises a toast.
        tap(pay, "btn_pay");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Common coin 20 cannot cover 30, so choosing it still refuses with a toast.
        tap(pay, "iv_common_coin");
        tap(pay, "btn_pay");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // A price of 6 is covered by 20: onPay gets 200, the screen finishes and the balance drops
        // to 20 − 6 = 14 (tolerance for the double).
        pay = pay("6", "1");
        tap(pay, "iv_common_coin");
        tap(pay, "btn_pay");
        idleMainUntil(() -> events.contains("pay 200"), 5000);
        assertTrue(pay.isFinishing());
        assertEquals(14, wallet.commonCoin, 0.001);
    }

    @Test
    public void withoutPermissionsNeitherCoinPays() {
        // With both coin permissions off, the coin row and common-coin checkbox are hidden,
        // tv_stub shows, and cb_alipay is ticked by default, so btn_pay works without a choice and
        // reports 201 while the balance stays 20.
        wallet.canCoinPay = false;
        wallet.canCommonCoinPay = false;
        PayActivity pay = pay("6", "1");
        assertEquals(View.GONE, view(pay, "ll_coin").getVisibility());
        assertEquals(View.VISIBLE, view(pay, "tv_stub").getVisibility());
        assertEquals(View.GONE, view(pay, "cb_common_coin").getVisibility());
        assertTrue(((CheckBox) view(pay, "cb_alipay")).isChecked());
        tap(pay, "btn_pay");
        idleMainUntil(() -> events.contains("pay 201"), 5000);
        assertEquals(20, wallet.commonCoin, 0.001);
    }

    @Test
    public void alipayStaysUnpaid() {
        wallet.coin = 0;
        PayActivity pay = pay("6", "1");
        // This path reports 201 yet keeps the screen open; the server log records the 6.00 sent.
        tap(pay, "iv_alipay");
        tap(pay, "btn_pay");
        idleMainUntil(() -> events.contains("pay 201"), 5000);
        assertFalse(pay.isFinishing());
        assertTrue(serverLog("hjy order").endsWith("sent to alipay_bank: 6.00"));
    }

    @Test
    public void refusedOrderIsToldAndCannotBePaid() throws Exception {
        // Replaces the static payKey by reflection (null target for a static field), so the
        // order's signature is refused and no order exists to pay.
        Field key = ConfigUtils.class.getDeclaredField("payKey");
        key.setAccessible(true);
        key.set(null, "wrong-key");
        PayActivity pay = pay("6", "1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("签名错误"));
        assertEquals("", text(pay, "tv_user_name"));
        tap(pay, "btn_pay");
        assertEquals("订单创建失败，无法进行支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAnswersUnpaid() {
        PayActivity pay = pay("6", "1");
        // Closing reports exactly one unpaid 201 and finishes the screen.
        tap(pay, "iv_close");
        assertEquals(List.of("pay 201"), events);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void webPayOpensThePage() {
        wallet.coin = 0;
        // With h5 on, the iv_alipay choice opens an ACTION_VIEW intent to the pay page, while
        // iv_wechat loads it inside a DialogWeb; both carry amount 6.00.
        wallet.h5 = true;
        PayActivity pay = pay("6", "1");
        tap(pay, "iv_alipay");
        tap(pay, "btn_pay");
        // peek leaves the intent queued so the next line can take it.
        idleMainUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("pay=alipay&amount=6.00"));

        tap(pay, "iv_wechat");
        tap(pay, "btn_pay");
        idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWeb, 5000);
        String url = shadowOf(((DialogWeb) ShadowDialog.getLatestDialog()).webView).getLastLoadedUrl();
        assertTrue(url, url.contains("pay=wechat&amount=6.00"));
    }
}
