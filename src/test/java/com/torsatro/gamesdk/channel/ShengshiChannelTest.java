/*
 * Runs the game-facing GameSdk with the channel its config names, which hands login, pay and role
 * reports to the hjy SDK's own screens, and checks what reaches the game callback and StubServer.
 * setUp resets the GameSdk singleton's login flag, page lists and PrefsStore, reloads GameConfig,
 * marks both agreements accepted in the QCFX prefs and picks a random name so each test registers
 * a new hjy player. Helpers find views by resource name, build the activity the previous one
 * queued, and read the newest StubServer line with a prefix. Tests chain init(), login() and,
 * where they need the game's login result, waitLoginSuccess().
 */
package com.torsatro.gamesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.idleMainUntil;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.api.ApiService;
import com.torsatro.qcfx.sdk.config.AppConfig;
import com.torsatro.qcfx.sdk.config.GameConfig;
import com.torsatro.qcfx.sdk.core.GameSdk;
import com.torsatro.qcfx.sdk.core.GameSdkCallback;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;
import com.torsatro.qcfx.sdk.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import stubserver.StubServer;
import testing.TestSupport;

/** The game calls GameSdk; the config names ShengshiChannel, which runs the hjy SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShengshiChannelTest {
    /**
     * Each GameSdkCallback result as text; a login records its message when it has one, else uid
     * and token, e.g. "login SUCCESS <uid> <token>".
     */
    private final List<String> heard = new ArrayList<>();
    private final GameSdkCallback game = new GameSdkCallback() {
        public void onInitResult(boolean isSuccess, String msg) { heard.add("init " + isSuccess); }
        public void onLoginResult(LoginResult r) { heard.add("login " + r.getType() + " " + (r.getMsg() != null ? r.getMsg() : r.getUid() + " " + r.getToken())); }
        public void onLogout() { heard.add("logout"); }
        public void onPayResult(PayResult r) { heard.add("pay " + r.getType()); }
        public void onReportRoleInfoResult(boolean isSuccess, String msg) { heard.add("role " + isSuccess); }
        public void onExit() { heard.add("exit"); }
    };
    /**
     * GameSdk is a singleton shared by all tests, hence the resets in setUp.
     */
    private final GameSdk sdk = GameSdk.getInstance();
    private Activity activity;
    /**
     * Registration name: "s" plus a number from 10000000 to 99999999, the upper bound of nextInt
     * being exclusive; it is also typed as the phone.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Clearing PrefsStore.instance, the loggedIn flag and the page lists keeps one test's
        // login or open pages from reaching the next.
        PrefsStore.instance = null;
        sdk.loggedIn = false;
        sdk.dialogs.clear();
        sdk.floating.clear();
        sdk.gameConfig = GameConfig.load(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both agreements are pre-accepted so GameSdk shows none of its agreement pages; only the
        // hjy policy is left for init().
        activity.getSharedPreferences("QCFX", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_AGREED_PRIVACY", true).putBoolean("IS_AGREED_SERVICES", true).commit();
        name = "s" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
    }

    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) view(a.getWindow().getDecorView(), id)).setText(text);
    }

    private static void tap(Activity a, String id) {
        // performClick returns false when the view has no click listener, so the assertion,
        // labelled with the id, catches a tap on a view that does nothing.
        assertTrue(id, view(a.getWindow().getDecorView(), id).performClick());
    }

    /**
     * Waits up to 5000 ms for from to queue a start, takes that intent, checks its target class
     * and builds the activity from it, so each call uses up exactly one queued start.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Scans LOG backwards under its lock and returns the newest line with the prefix, or null; the
     * newest matters when a prefix is logged twice, as with the two role reports.
     */
    private static String serverLog(String prefix) {
        synchronized (StubServer.LOG) {
            for (int i = StubServer.LOG.size() - 1; i >= 0; i--) {
                if (StubServer.LOG.get(i).startsWith(prefix)) {
                    return StubServer.LOG.get(i);
                }
            }
        }
        return null;
    }

    /** GameSdk.init; the hjy policy is agreed; the game hears its init. */
    private void init() {
        // init must not call back before the hjy policy is agreed; after the looper idles, the
        // fragment tagged "policy" is clicked and exactly one successful init must follow.
        sdk.init(activity, game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("init waits for the hjy policy", heard.isEmpty());
        Fragment policy = activity.getFragmentManager().findFragmentByTag("policy");
        view(policy.getView(), "btn_agree").performClick();
        assertEquals(List.of("init true"), heard);
    }

    /** GameSdk.login: registers a new hjy player on the hjy login screen and binds an adult's real name. */
    private void login() {
        // Uses the register tab with name as the phone, then the adult dialog, and waits until the
        // server logs the qcfx channel login for this player's hjy uid.
        sdk.login(activity);
        LoginActivity login = started(activity, LoginActivity.class);
        tap(login, "tv_register");
        type(login, "et_register_phone", name);
        type(login, "et_register_password", "secret1");
        // The password text is typed into the code field as well.
        type(login, "et_phone_code", "secret1");
        tap(login, "register_check");
        tap(login, "register");
        AdultDialog adult = started(login, AdultDialog.class);
        type(adult, "real_name", "张三");
        type(adult, "idcard_number", "110105199001011232");
        tap(adult, "adult_button");
        idleMainUntil(() -> serverLog("qcfx channel login hjy uid=" + uid()) != null, 5000);
    }

    private String uid() {
        String line = serverLog("hjy registered " + name);
        // Returns "?" until the registration line exists, so the waits keep polling instead of
        // failing on a missing line.
        return line == null ? "?" : line.split("uid=")[1].split(" ")[0];
    }

    /** The game hears SUCCESS with the qcfx user id the stand-in server issued and its token. */
    private void waitLoginSuccess() {
        // The qcfx user id is taken from the server's channel-login line; the game's last entry
        // must carry it with the token PrefsStore saved, and PrefsStore's USER_ID must match.
        idleMainUntil(() -> heard.stream().anyMatch(h -> h.startsWith("login")), 5000);
        String userId = serverLog("qcfx channel login hjy uid=" + uid()).split("user_id=")[1].split(" ")[0];
        String result = heard.get(heard.size() - 1);
        assertEquals("login SUCCESS " + userId + " " + PrefsStore.instance.getString("TOKEN"), result);
        assertEquals(userId, PrefsStore.instance.getString("USER_ID"));
        assertTrue(sdk.loggedIn);
    }

    @Test
    public void initRunsTheHjyInitAfterItsPolicy() {
        init();
        // The configured channel reports its platform as shengshigame.
        assertTrue(sdk.initialized);
        assertEquals("shengshigame", sdk.sdkPlatform);
    }

    @Test
    public void loginUploadsTheChannelRealNameAndLaterLoginsAreRealNamed() {
        init();
        login();
        waitLoginSuccess();
        // The channel's real-name upload reaches the server for the new qcfx user.
        assertNotNull(serverLog("qcfx channel real name user_id=" + PrefsStore.instance.getString("USER_ID") + " type=3 value=10"));

        // After logout, logging in again through the login tab with the same name and password is
        // logged by the server with is_real=true.
        sdk.logout();
        heard.clear();
        sdk.login(activity);
        LoginActivity again = started(activity, LoginActivity.class);
        type(again, "et_login_phone", name);
        type(again, "et_login_pwd", "secret1");
        tap(again, "login");
        idleMainUntil(() -> !heard.isEmpty(), 5000);
        assertTrue(serverLog("qcfx channel login hjy uid=" + uid()).endsWith("is_real=true"));
        waitLoginSuccess();
    }

    @Test
    public void aFailedHjyLoginReachesTheGame() {
        init();
        // Code 500 from the hjy login callback reaches the game as a FAILED login with the SDK's
        // failure message.
        SDKManager.getCallBackListener().onLogin(500, null, null, null);
        assertEquals(List.of("init true", "login FAILED 登陆失败"), heard);
    }

    @Test
    public void notRealNamedIsCertifiedOnItsPageAndARefusalReachesTheGame() {
        init();
        // With cert_mode 0 GameSdk opens its own CertificationFragment after the channel login and
        // holds back the game's login result until the bind is done.
        sdk.config = new Gson().fromJson("{\"cert_mode\":0}", AppConfig.class);
        login();
        idleMainUntil(() -> !sdk.dialogs.isEmpty(), 5000);
        assertTrue(sdk.dialogs.get(0) instanceof CertificationFragment);
        assertTrue(heard.toString(), heard.equals(List.of("init true")));
        assertFalse(sdk.loggedIn);
        View page = sdk.dialogs.get(0).getView();
        ((EditText) page.findViewById(ApiService.getId(activity, "et_name"))).setText("张三");
        ((EditText) page.findViewById(ApiService.getId(activity, "et_id_card_number"))).setText("110101199003071233");
        page.findViewById(ApiService.getId(activity, "tv_bind")).performClick();
        idleMainUntil(() -> heard.size() == 2, 5000);
        assertEquals("login SUCCESS " + PrefsStore.instance.getString("USER_ID") + " " + PrefsStore.instance.getString("TOKEN"), heard.get(1));
        // A pay with a server name shows it passed through as the PayBean server; the screen is
        // closed straight away.
        pay("一区", "一区").finish();
        sdk.logout();
        assertEquals("logout", heard.get(heard.size() - 1));

        // A second hjy callback, code 200 with this player's uid and "someone-else" as last
        // argument, is refused, and the game hears the channel check failure as its fourth entry.
        SDKManager.getCallBackListener().onLogin(200, null, uid(), "someone-else");
        idleMainUntil(() -> heard.size() == 4, 5000);
        assertEquals("login FAILED 渠道账号验证失败", heard.get(3));
    }

    /** GameSdk.pay (650 fen): the hjy pay screen's PayBean is checked; the screen, once the server made its order. */
    private PayActivity pay(String serverName, String server) {
        // nanoTime makes the order number unique per call, so the server-log wait below matches
        // this order only.
        String orderNumber = "o" + System.nanoTime();
        sdk.pay(activity, "{\"serverId\":\"s1\",\"serverName\":\"" + serverName + "\",\"roleName\":\"勇者\","
                + "\"productId\":\"p1\",\"productName\":\"60钻石\",\"money\":650,\"orderNumber\":\"" + orderNumber
                + "\",\"extInfo\":\"x\"}");
        idleMainUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        // peek leaves the intent queued so that started() can still take it.
        PayBean bean = (PayBean) shadowOf(activity).peekNextStartedActivity().getSerializableExtra("paybean");
        // The bean's server is serverName, or serverId when serverName is empty (pay("", "s1")
        // expects s1); money 650 fen arrives as "6.5" yuan.
        assertEquals(List.of("1001", server, "勇者", "p1", "60钻石", "6.5", orderNumber, "x"), List.of(bean.getGameId(),
                bean.getServer(), bean.getRole(), bean.getGoodsId(), bean.getGoodsName(), bean.getMoney(), bean.getCpOrderId(), bean.getExt()));
        PayActivity screen = started(activity, PayActivity.class);
        // String.valueOf turns a missing line into "null", so contains can be called before the
        // server has logged any order.
        idleMainUntil(() -> String.valueOf(serverLog("hjy order")).contains("cpOrderId=" + orderNumber), 5000);
        return screen;
    }

    @Test
    public void payOpensTheHjyPayScreenInYuanAndItsResultReachesTheGame() {
        init();
        login();
        waitLoginSuccess();
        PayActivity closed = pay("", "s1");
        assertTrue(serverLog("hjy order").endsWith("money=6.5"));
        // Closing the pay screen reports FAILED to the game.
        tap(closed, "iv_close");
        assertEquals("pay FAILED", heard.get(heard.size() - 1));

        PayActivity paid = pay("一区", "一区");
        // Choosing the coin method and paying gives SUCCESS; the wait ends once that is the last
        // entry.
        tap(paid, "iv_common_coin");
        tap(paid, "btn_pay");
        idleMainUntil(() -> heard.get(heard.size() - 1).equals("pay SUCCESS"), 5000);
    }

    @Test
    public void roleReportIsSignedWithTheVipLevelAndCreateMarksANewRole() {
        init();
        login();
        // uploadType CREATE is logged as a created role with its level and vip; LEVELUP below is
        // logged as an update with the new values.
        sdk.reportRoleInfo(activity, "{\"serverId\":\"s1\",\"serverName\":\"0\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
                + "\"roleLevel\":\"10\",\"roleVip\":\"3\",\"roleCTime\":\"1700000000\",\"partyName\":\"帮\","
                + "\"balance\":\"5\",\"fightingCapacity\":\"900\",\"uploadType\":\"CREATE\"}");
        idleMainUntil(() -> heard.contains("role true"), 5000);
        assertEquals("hjy role created: uid=" + uid() + " server=s1 role=勇者 level=10 vip=3", serverLog("hjy role"));

        sdk.reportRoleInfo(activity, "{\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
                + "\"roleLevel\":\"11\",\"roleVip\":\"4\",\"roleCTime\":\"1700000000\",\"partyName\":\"帮\","
                + "\"balance\":\"5\",\"fightingCapacity\":\"950\",\"uploadType\":\"LEVELUP\"}");
        // The wait for level=11 is needed because serverLog returns the newest hjy role line,
        // which is the created one until the update lands.
        idleMainUntil(() -> serverLog("hjy role").contains("level=11"), 5000);
        assertEquals("hjy role updated: uid=" + uid() + " server=一区 role=勇者 level=11 vip=4", serverLog("hjy role"));
    }

    @Test
    public void logoutReachesTheGameOnlyWhenLoggedIn() {
        init();
        // A logout from the hjy side before any login is not passed to the game.
        SDKManager.logout(activity);
        assertEquals(List.of("init true"), heard);
        login();
        waitLoginSuccess();
        sdk.logout();
        assertEquals("logout", heard.get(heard.size() - 1));
        assertFalse(sdk.loggedIn);
        // Logout removes the saved token.
        assertNull(PrefsStore.instance.getString("TOKEN"));
    }

    @Test
    public void exitTellsTheGameAndTheLifecycleClosesTheHjyScreens() {
        init();
        // With onCreate called first, exit only tells the game and leaves the hjy login screen
        // open, while onDestroy finishes it.
        sdk.onCreate(activity, null);
        sdk.login(activity);
        LoginActivity login = started(activity, LoginActivity.class);
        sdk.exit(activity);
        assertEquals(List.of("init true", "exit"), heard);
        assertFalse(login.isFinishing());
        sdk.onDestroy(activity);
        assertTrue(login.isFinishing());
    }
}
