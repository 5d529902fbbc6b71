/*
 * Runs QcfxStart's GameActivity with the channel from the shipped config, so the qcfx screens hand
 * over to hjy screens. The steps are both agreements, the hjy policy, registering a new account,
 * real-name binding, a role report, a 650-fen order paid with the common coin, logout and exit.
 * Each hjy screen is built from the intent its opener recorded. Stub-server progress is detected
 * by the prefix of the server's latest log line. Small helpers type into and tap views found by id
 * name on an activity's window.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torsatro.qcfx.sdk.config.GameConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.ui.agreement.PrivacyServicesFragment;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testing.TestSupport;

/**
 * QcfxStart's game with the shipped config, which names ShengshiChannel: the hjy SDK does
 * the init, login, role report, pay, logout and exit underneath.
 */
@RunWith(RobolectricTestRunner.class)
public class ShengshiStart {
    /**
     * The view found must be an EditText; any other view type fails the cast.
     */
    private static void type(Activity screen, String id, String text) {
        ((EditText) QcfxStart.find(screen.getWindow().getDecorView(), id)).setText(text);
    }

    private static void tap(Activity screen, String id) {
        QcfxStart.find(screen.getWindow().getDecorView(), id).performClick();
    }

    /**
     * Every wait here uses the same 5000 limit.
     */
    private static void idleUntil(BooleanSupplier done) {
        TestSupport.idleMainUntil(done, 5000);
    }

    /** The SDK screen `from` opened, created. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the recorded intent in place so the following get can consume it. Consuming
        // it keeps the next opened call from seeing this start again.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("hjy SDK: opens " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        PrefsStore.instance = null; // the starts share one JVM: this app's own stored values, not the last start's
        GameSdk sdk = GameSdk.getInstance();
        sdk.gameConfig = GameConfig.load(RuntimeEnvironment.getApplication());
        // Printed before the activity exists, since the activity's onCreate calls init with this
        // config.
        System.out.println("config: channel " + sdk.gameConfig.channel);
        ActivityController<QcfxStart.GameActivity> controller = Robolectric.buildActivity(QcfxStart.GameActivity.class).setup();
        QcfxStart.GameActivity game = controller.get();
        // Both agreement pages are read from index 0 of floating, as in QcfxStart.
        for (int i = 0; i < 2; i++) {
            PrivacyServicesFragment page = (PrivacyServicesFragment) sdk.floating.get(0);
            System.out.println("qcfx SDK: " + page.titleView.getText() + " page; the player agrees");
            QcfxStart.find(page.getView(), "tv_agree").performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("hjy SDK: policy dialog; the player agrees");
        // The hjy policy fragment sits in the game activity's fragment manager under the tag
        // "policy".
        QcfxStart.find(game.getFragmentManager().findFragmentByTag("policy").getView(), "btn_agree").performClick();

        com.ixnetia.hjyGameSs.ui.LoginActivity login = opened(game, com.ixnetia.hjyGameSs.ui.LoginActivity.class);
        // The name takes the last eight digits of the millis clock, with leading zeros dropped.
        // For example 1700000123456 gives "p123456", so reruns register a new account.
        String name = "p" + System.currentTimeMillis() % 100000000;
        System.out.println("player: registers " + name + " on the login screen");
        tap(login, "tv_register");
        type(login, "et_register_phone", name);
        type(login, "et_register_password", "secret1");
        type(login, "et_phone_code", "secret1");
        // The agreement box is ticked before tapping register.
        tap(login, "register_check");
        tap(login, "register");
        com.ixnetia.hjyGameSs.utils.AdultDialog adult = opened(login, com.ixnetia.hjyGameSs.utils.AdultDialog.class);
        System.out.println("player: binds an adult's real name");
        type(adult, "real_name", "张三");
        type(adult, "idcard_number", "110105199001011232");
        tap(adult, "adult_button");
        // The game's flag turns true only when the SDK reports a SUCCESS login.
        idleUntil(() -> game.loggedIn);

        System.out.println("qcfx game: reportRoleInfo CREATE");
        sdk.reportRoleInfo(game, "{\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
                + "\"roleLevel\":\"1\",\"roleVip\":\"0\",\"roleCTime\":\"1700000000\",\"partyName\":\"\","
                + "\"balance\":\"0\",\"fightingCapacity\":\"100\",\"uploadType\":\"CREATE\"}");
        // The role report has reached the stub server once its newest log line starts with "hjy
        // role"; the idle then runs the answer posted back.
        idleUntil(() -> StubServer.LOG.get(StubServer.LOG.size() - 1).startsWith("hjy role"));
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("qcfx game: pay 650 fen");
        // The orderNumber uses nanoTime so each run's order is new.
        sdk.pay(game, "{\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleName\":\"勇者\",\"productId\":\"p1\","
                + "\"productName\":\"60钻石\",\"money\":650,\"orderNumber\":\"o" + System.nanoTime() + "\",\"extInfo\":\"\"}");
        com.ixnetia.hjyGameSs.ui.PayActivity pay = opened(game, com.ixnetia.hjyGameSs.ui.PayActivity.class);
        // Waits for the stub server's "hjy order" line before reading the price and amount the
        // screen shows.
        idleUntil(() -> StubServer.LOG.get(StubServer.LOG.size() - 1).startsWith("hjy order"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("hjy SDK: price " + ((TextView) QcfxStart.find(pay.getWindow().getDecorView(), "tv_product_price")).getText()
                + ", to pay " + ((TextView) QcfxStart.find(pay.getWindow().getDecorView(), "tv_amount")).getText());
        System.out.println("player: pays the rest with the common coin");
        tap(pay, "iv_common_coin");
        tap(pay, "btn_pay");
        // The wait ends once PayActivity is finishing.
        idleUntil(pay::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("qcfx game: logout");
        sdk.logout();
        System.out.println("qcfx game: exit");
        sdk.exit(game);
        // Tears down the game activity so its pause and destroy hooks reach the SDK.
        controller.pause().stop().destroy();
    }
}
