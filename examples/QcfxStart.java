/*
 * Plays a game built on the qcfx GameSdk against the stub server with the channel cleared. The
 * steps are both agreement pages, a phone login with an SMS code read back from the stub server's
 * log, the pay page and its JavaScript bridge, then logout and exit. GameActivity is the game: it
 * forwards its lifecycle to the SDK and chains login onto init. The test reaches into the SDK
 * singleton's floating and dialog lists to find and drive each page. ShengshiStart reuses
 * GameActivity and find.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.GameConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.core.GameSdkCallback;
import com.torsatro.qcfx.sdk.payjs.PayJsBridge;
import com.torsatro.qcfx.sdk.ui.agreement.PrivacyServicesFragment;
import com.torsatro.qcfx.sdk.ui.login.LoginFragment;
import com.torsatro.qcfx.sdk.ui.payment.PaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testing.TestSupport;

/** A game that uses the qcfx SDK: init (agreeing to both agreements), phone login, the pay page, logout, exit. */
@RunWith(RobolectricTestRunner.class)
public class QcfxStart {
    /** The game's Activity, calling GameSdk as a game does. */
    public static class GameActivity extends Activity implements GameSdkCallback {
        /**
         * Set by onLoginResult: true only for a SUCCESS result, false for any other type.
         */
        boolean loggedIn;

        /**
         * init is called before the SDK's onCreate hook, with this activity as the callback.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GameSdk.getInstance().init(this, this);
            GameSdk.getInstance().onCreate(this, savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            GameSdk.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            // The SDK hears pause and destroy before the framework's own handling, and resume
            // after it.
            GameSdk.getInstance().onPause(this);
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            GameSdk.getInstance().onDestroy(this);
            super.onDestroy();
        }

        @Override
        public void onInitResult(boolean isSuccess, String msg) {
            System.out.println("qcfx game: onInitResult(" + isSuccess + ", " + msg + ")");
            // Login starts as soon as init reports, whether init succeeded or not.
            GameSdk.getInstance().login(this);
        }

        @Override
        public void onLoginResult(LoginResult loginResult) {
            System.out.println("qcfx game: onLoginResult(" + loginResult.getType() + ", uid " + loginResult.getUid()
                    + ", token " + loginResult.getToken() + ")");
            loggedIn = loginResult.getType() == LoginResult.Type.SUCCESS;
        }

        @Override
        public void onLogout() {
            System.out.println("qcfx game: onLogout()");
        }

        @Override
        public void onPayResult(PayResult payResult) {
            System.out.println("qcfx game: onPayResult(" + payResult.getType() + ", " + payResult.getMsg() + ")");
        }

        @Override
        public void onReportRoleInfoResult(boolean isSuccess, String msg) {
            System.out.println("qcfx game: onReportRoleInfoResult(" + isSuccess + ", " + msg + ")");
        }

        @Override
        public void onExit() {
            System.out.println("qcfx game: onExit() -> the game closes");
            // Finishing here is what makes isFinishing true after the SDK's exit call.
            finish();
        }
    }

    /**
     * Resolves the id through the root view's resources and context package, so it works for views
     * inside SDK fragments as well as activities. An unknown name gives id 0 and a null view.
     */
    static View find(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The config is set on the singleton before the activity is built, since the activity's
        // onCreate calls init.
        GameSdk.getInstance().gameConfig = GameConfig.load(RuntimeEnvironment.getApplication());
        GameSdk.getInstance().gameConfig.channel = ""; // the official login and H5 pay
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        GameSdk sdk = GameSdk.getInstance();
        // Two agreement pages come one after another, and each is read from index 0 of the
        // floating list. Agreeing to the first therefore leaves the second in that slot.
        for (int i = 0; i < 2; i++) {
            PrivacyServicesFragment page = (PrivacyServicesFragment) sdk.floating.get(0);
            System.out.println("qcfx SDK: showing " + page.titleView.getText() + " page " + shadowOf(page.webView).getLastLoadedUrl());
            System.out.println("qcfx game: the player taps " + ((TextView) find(page.getView(), "tv_agree")).getText());
            find(page.getView(), "tv_agree").performClick();
        }
        // Runs the work queued after agreeing, after which the login page is read from index 0 of
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialogFragment login = sdk.dialogs.get(0);
        System.out.println("qcfx SDK: showing " + login.getClass().getSimpleName() + " (" + login.getLayoutName()
                + "), its login button: " + ((TextView) find(login.getView(), "tv_login")).getText());
        LoginFragment loginPage = (LoginFragment) login;
        System.out.println("qcfx game: the player types 13900000001 and taps " + loginPage.getCodeText.getText());
        loginPage.phoneNumberInput.setText("13900000001");
        loginPage.getCodeText.performClick();
        // "59s" on the button shows the countdown has begun after the tap.
        TestSupport.idleMainUntil(() -> "59s".contentEquals(loginPage.getCodeText.getText()), 5000);
        // Stopping the countdown keeps it from ticking on while the test continues.
        loginPage.countdownTask.cancel();
        // The code is read from the stub server's last log line. The regex keeps the digits after
        // "code " that are followed by a space, so "sms to 13900000001 code 123456 sent" gives
        // "123456". With no match, the whole line would be typed.
        String smsCode = StubServer.LOG.get(StubServer.LOG.size() - 1).replaceAll(".*code (\\d+) .*", "$1");
        System.out.println("qcfx game: the button shows " + loginPage.getCodeText.getText() + "; the player types the code " + smsCode
                + ", ticks the agreement box and taps " + loginPage.loginButton.getText());
        loginPage.verificationCodeInput.setText(smsCode);
        loginPage.agreementCheckBox.performClick();
        loginPage.loginButton.performClick();
        // Waits on the SDK's own logged-in flag rather than the game's field.
        TestSupport.idleMainUntil(() -> sdk.loggedIn, 5000);
        System.out.println("qcfx game: pay {\"order_id\":\"g-1\",\"money\":600}");
        sdk.pay(game, "{\"order_id\":\"g-1\",\"money\":600}");
        PaymentFragment pay = (PaymentFragment) sdk.dialogs.get(0);
        // The bridge is the object registered on the pay page's web view under the JavaScript name
        // "android"; its getters show what the page would read.
        PayJsBridge bridge = (PayJsBridge) shadowOf(pay.webView).getJavascriptInterface("android");
        System.out.println("qcfx SDK: showing the pay page " + shadowOf(pay.webView).getLastLoadedUrl() + "; it reads the order "
                + bridge.getOfficialOrderInfo() + " and the token " + bridge.getToken() + ", then the player closes it");
        // Closing through the bridge is how the page itself would close, and the idle runs
        // whatever that posts.
        bridge.closeOfficialPayWindow();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("qcfx game: logout");
        sdk.logout();
        System.out.println("qcfx game: exit");
        sdk.exit(game);
        System.out.println("qcfx game: finishing=" + game.isFinishing());
        // Runs the remaining lifecycle so onPause and onDestroy reach the SDK.
        controller.pause().stop().destroy();
    }
}
