/*
 * Tests GameSdk, the game-facing entry point, with an empty channel for its own login and H5 pay,
 * and with a configured TestChannel. setUp resets the singleton's PrefsStore, config, login flag
 * and the dialogs and floating lists holding its shown pages, and builds a fresh Activity whose
 * QCFX prefs the tests read and write. On first init the privacy page comes before the services
 * page and init reports only after both are agreed, while a login asked for meanwhile runs
 * afterwards from the main looper. Results from the SDK or a channel reach the game only through
 * the GameSdkCallback, recorded in heard.
 */
package com.torsatro.qcfx.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.base.BaseDialogFragment;
import com.torsatro.qcfx.sdk.config.GameConfig;
import com.torsatro.qcfx.sdk.dialog.AgreementDialog;
import com.torsatro.qcfx.sdk.ui.FloatingContentFragment;
import com.torsatro.qcfx.sdk.ui.agreement.PrivacyServicesFragment;
import com.torsatro.qcfx.sdk.ui.login.LoginFragment;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private final List<String> heard = new ArrayList<>();
    private final GameSdkCallback game = new GameSdkCallback() {
        @Override
        public void onInitResult(boolean isSuccess, String msg) {
            heard.add("init " + isSuccess);
        }

        @Override
        public void onLoginResult(LoginResult loginResult) {
            heard.add("login " + loginResult.getType());
        }

        @Override
        public void onLogout() {
            heard.add("logout");
        }

        @Override
        public void onPayResult(PayResult payResult) {
            // Pay entries include the message so the channel's "unpaid <order>" text can be
            // compared.
            heard.add("pay " + payResult.getType() + " " + payResult.getMsg());
        }

        @Override
        public void onReportRoleInfoResult(boolean isSuccess, String msg) {
            heard.add("role " + isSuccess);
        }

        @Override
        public void onExit() {
            heard.add("exit");
        }
    };
    private GameSdk sdk;
    private ActivityController<Activity> controller;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Reset so the store from an earlier test is not reused.
        PrefsStore.instance = null;
        sdk = GameSdk.getInstance();
        sdk.gameConfig = GameConfig.load(RuntimeEnvironment.getApplication());
        sdk.gameConfig.channel = ""; // the official login and H5 pay
        sdk.loggedIn = false;
        sdk.dialogs.clear();
        sdk.floating.clear();
        // The controller is kept so a test can take the activity through pause, stop and destroy.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        prefs = activity.getSharedPreferences("QCFX", Context.MODE_PRIVATE);
    }

    /**
     * Ids are resolved by name from the test activity's resources and package, whatever root is
     * searched.
     */
    private View find(View root, String name) {
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void click(BaseDialogFragment page, String name) {
        find(page.getView(), name).performClick();
    }

    /**
     * Both agreements recorded as accepted let init report without showing any agreement page.
     */
    private void agreedBefore() {
        prefs.edit().putBoolean("IS_AGREED_PRIVACY", true).putBoolean("IS_AGREED_SERVICES", true).commit();
    }

    /**
     * Marks a user as logged in by hand, a token in PrefsStore plus the flag; these tests call it
     * only after init, when PrefsStore.instance is set.
     */
    private void loggedIn() {
        PrefsStore.instance.putString("TOKEN", "t1");
        sdk.loggedIn = true;
    }

    @Test
    public void firstInitShowsPrivacyThenServicesThenInitsAndRunsTheWaitingLogin() throws Exception {
        // Only this test starts the server, whose address the agreement page URLs carry.
        TestSupport.startServer();
        sdk.init(activity, game);
        // A login asked for before the agreements are accepted is held, not dropped; the end of
        // the test shows it running.
        sdk.login(activity);
        PrivacyServicesFragment privacy = (PrivacyServicesFragment) sdk.floating.get(0);
        String url = shadowOf(privacy.webView).getLastLoadedUrl();
        // The privacy page's URL carries gameId 1001, sdkPlatform official and type=privacy.
        assertEquals("http://127.0.0.1:18090/qcfx/pages/standard/qc_public_file/agreement_v2?gameId=1001&sdkPlatform=official&type=privacy", url);

        View decor = privacy.getDialog().getWindow().getDecorView();
        // After the system UI is made visible, the page sets the fullscreen flag again when told
        // of the change.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertTrue("kept full screen", (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Agreeing to privacy saves only that flag, closes its page and opens the services page
        // (type=service); init still does not report.
        click(privacy, "tv_agree");
        assertTrue(prefs.getBoolean("IS_AGREED_PRIVACY", false));
        assertFalse(prefs.getBoolean("IS_AGREED_SERVICES", false));
        assertTrue("init waits for the services agreement", heard.isEmpty());
        PrivacyServicesFragment services = (PrivacyServicesFragment) sdk.floating.get(0);
        assertFalse(privacy.getDialog() != null && privacy.getDialog().isShowing());
        assertTrue(shadowOf(services.webView).getLastLoadedUrl().endsWith("&type=service"));

        click(services, "tv_agree");
        assertTrue(prefs.getBoolean("IS_AGREED_SERVICES", false));
        // Agreeing to services reports init and empties floating, and the waiting login is posted
        // to the main looper, so the LoginFragment appears only after the idle.
        assertEquals(List.of("init true"), heard);
        assertTrue(sdk.floating.isEmpty());
        assertTrue("the login waits for its turn", sdk.dialogs.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.dialogs.get(0) instanceof LoginFragment);
        assertTrue(sdk.dialogs.get(0).getDialog().isShowing());
    }

    @Test
    public void declinedAgreementStopsInitBackReturnsAndExitEndsTheGame() {
        sdk.init(activity, game);
        BaseDialogFragment privacy = sdk.floating.get(0);
        // Disagreeing opens an AgreementDialog and saves nothing; its back button closes the tip
        // and leaves the privacy page showing.
        click(privacy, "tv_disagree");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AgreementDialog && tip.isShowing());
        assertFalse(prefs.contains("IS_AGREED_PRIVACY"));
        assertTrue(heard.isEmpty());

        find(tip.getWindow().getDecorView(), "tv_back").performClick();
        assertFalse(tip.isShowing());
        assertTrue(privacy.getDialog().isShowing());

        // The back key is consumed by the page, which stays showing.
        privacy.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key does not skip the agreement", privacy.getDialog().isShowing());

        click(privacy, "tv_disagree");
        View exit = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_exit");
        // The tip's exit button finishes the activity and ends in a call that trapExit reports as
        // ExitTrapped; the game never hears init.
        assertThrows(TestSupport.ExitTrapped.class, () -> TestSupport.trapExit(exit::performClick));
        assertTrue(activity.isFinishing());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void laterInitsSkipTheAgreedPagesAndLoginOpensAtOnce() {
        prefs.edit().putBoolean("IS_AGREED_PRIVACY", true).commit();
        sdk.init(activity, game);
        // With privacy already agreed only the services page opens, which has agreementType 1.
        assertEquals("only the services agreement is left", 1, ((PrivacyServicesFragment) sdk.floating.get(0)).agreementType);
        assertTrue(heard.isEmpty());

        agreedBefore();
        sdk.init(activity, game);
        assertEquals(List.of("init true"), heard);
        sdk.login(activity);
        assertTrue(sdk.dialogs.get(0) instanceof LoginFragment);
    }

    @Test
    public void aNewGameActivityLogsInWhileTheFinishedOnesLoginPageIsStillListed() {
        agreedBefore();
        sdk.init(activity, game);
        sdk.login(activity);
        // After the first activity is destroyed, a login from a new activity leaves dialogs with
        // exactly one LoginFragment, and that one is showing.
        activity.finish();
        controller.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(next, game);
        sdk.login(next);
        assertEquals(1, sdk.dialogs.size());
        assertTrue(sdk.dialogs.get(0) instanceof LoginFragment);
        assertTrue(sdk.dialogs.get(0).getDialog().isShowing());
    }

    @Test
    public void floatingPanelClosesOrLogsOutHalfASecondLater() {
        agreedBefore();
        sdk.init(activity, game);
        loggedIn();
        sdk.showFloating();
        // tv_close closes the panel without logging out.
        click(sdk.floating.get(0), "tv_close");
        assertTrue(sdk.floating.isEmpty());
        assertTrue(sdk.loggedIn);

        sdk.showFloating();
        FloatingContentFragment panel = (FloatingContentFragment) sdk.floating.get(0);
        // tv_logout closes the panel at once but the logout runs 500 ms later: nothing at 400 ms,
        // then the game's logout and a dropped token after 100 ms more.
        click(panel, "tv_logout");
        assertFalse(panel.getDialog() != null && panel.getDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of("init true"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("init true", "logout"), heard);
        assertNull(PrefsStore.instance.getString("TOKEN"));
    }

    @Test
    public void logoutDropsTheTokenOnlyWhenLoggedIn() {
        agreedBefore();
        sdk.init(activity, game);
        // A logout with no one logged in tells the game nothing.
        sdk.logout();
        assertEquals(List.of("init true"), heard);
        loggedIn();
        sdk.showFloating();
        // The first logout also closes the shown floating panel; the second finds no user and
        // stays silent, so one logout entry is recorded.
        sdk.logout();
        assertTrue("the shown pages are told", sdk.floating.isEmpty());
        sdk.logout();
        assertEquals(List.of("init true", "logout"), heard);
        assertNull(PrefsStore.instance.getString("TOKEN"));
        assertFalse(sdk.loggedIn);
    }

    @Test
    public void exitTellsTheGame() {
        agreedBefore();
        sdk.init(activity, game);
        sdk.exit(activity);
        assertEquals(List.of("init true", "exit"), heard);
        // Exit only tells the game; the activity is not finished.
        assertFalse(activity.isFinishing());
    }

    /** A channel that answers each call at once, except init, which the test answers. */
    public static class TestChannel extends Channel {
        /**
         * initChannel with its config JSON and each login, in call order.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The callback from init, kept so the test can answer init itself.
         */
        ChannelCallBackListener listener;

        public TestChannel(Context context) {
            super(context);
        }

        @Override
        public void initChannel(String configJson) {
            calls.add("initChannel " + configJson);
        }

        @Override
        public boolean isNeedUploadRealNameInfo() {
            // Returns false, so this channel needs no real-name upload.
            return false;
        }

        @Override
        public void init(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener) {
            calls.add("login");
        }

        @Override
        public void logout(Activity activity, ChannelCallBackListener listener) {
            listener.onLogout();
        }

        @Override
        public void pay(Activity activity, String orderJson, ChannelCallBackListener listener) {
            // Pay fails with the order JSON echoed in the message.
            listener.onPayResult(new PayResult(PayResult.Type.FAILED, "unpaid " + orderJson));
        }

        @Override
        public void reportRoleInfo(Activity activity, String roleInfoJson, ChannelCallBackListener listener) {
            listener.onReportRoleInfo(false, "no role");
        }

        @Override
        public void exit(Activity activity, int flag, KeyEvent event, ChannelCallBackListener listener) {
            listener.onExit();
        }

        @Override
        public String getSdkPlatform(Context context) {
            return "test";
        }
    }

    /**
     * Configures the channel by full class name with a JSON config, inits, and returns sdk.channel
     * cast to TestChannel; when the class cannot be loaded sdk.channel is null and so is the
     * result.
     */
    private TestChannel initWithChannel(String className) {
        agreedBefore();
        sdk.gameConfig = new GameConfig();
        sdk.gameConfig.channel = className;
        sdk.gameConfig.json = "{\"channel\":\"test\"}";
        sdk.init(activity, game);
        return (TestChannel) sdk.channel;
    }

    @Test
    public void configuredChannelDoesTheWorkAndItsResultsReachTheGame() {
        TestChannel channel = initWithChannel(TestChannel.class.getName());
        // The platform comes from the channel's getSdkPlatform.
        assertEquals("test", sdk.sdkPlatform);
        // The login waits for the channel's init answer, which reaches the game at once; after the
        // idle the channel has had initChannel with the config JSON and then login, and no GameSdk
        // page has opened.
        sdk.login(activity);
        channel.listener.onInitResult(true, "");
        assertEquals(List.of("init true"), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initChannel {\"channel\":\"test\"}", "login"), channel.calls);
        assertTrue(sdk.dialogs.isEmpty());

        loggedIn();
        sdk.pay(activity, "{}");
        sdk.reportRoleInfo(activity, "{}");
        sdk.exit(activity);
        sdk.logout();
        // Each channel reply passes through to the game, and logout also drops the token.
        assertEquals(List.of("init true", "pay FAILED unpaid {}", "role false", "exit", "logout"), heard);
        assertNull(PrefsStore.instance.getString("TOKEN"));
    }

    @Test
    public void failedChannelInitOrUnknownChannelLeavesTheSdkUninitialized() throws Exception {
        TestChannel channel = initWithChannel(TestChannel.class.getName());
        sdk.login(activity);
        // A failed init answer is reported, and the waiting login is never sent to the channel.
        channel.listener.onInitResult(false, "down");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init false"), heard);
        assertFalse(channel.calls.contains("login"));

        // setUp runs again to reset the singleton for the second case in the same test.
        setUp();
        heard.clear();
        // A class name that cannot be loaded fails init directly, leaving initialized false and no
        // channel.
        initWithChannel("com.example.NoSuchChannel");
        assertEquals(List.of("init false"), heard);
        assertFalse(sdk.initialized);
        assertNull(sdk.channel);
    }
}
