/*
 * Drives the game007 adapter end to end under Robolectric: every test gets the SDK, user, pay,
 * extend and activity adapters from one AdapterFactory and checks what the QuickSDK notifiers
 * report. setUp starts the test server, registers notifiers that turn each callback into a short
 * text in the shared heard list, builds an Activity and runs init, so "init ok" is always the
 * first entry. Asynchronous results are awaited with next(), which idles the main looper until
 * heard grows, and with serverLogged(), which waits for a matching StubServer log line. Tests that
 * need a user call login() first and match its uid against server log lines.
 */
package com.quicksdk.apiadapter.game007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.TestSupport.idleMainUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.galnolix.lib.app.HeZiPluginPath;
import com.galnolix.lib.core.res.ResourceUtils;
import com.galnolix.lib.hezi.GameConfig007;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testing.TestSupport;

/** The game007 adapter driven as QuickSDK drives it: through AdapterFactory, with its notifiers set. */
@RunWith(RobolectricTestRunner.class)
public class Game007AdapterTest {
    /**
     * All adapter calls in a test go through this one factory.
     */
    private final AdapterFactory factory = new AdapterFactory();
    /**
     * Ordered record of every notifier callback as text, e.g. "init ok", then "login <uid>
     * <token>"; tests read it by index or compare its toString as a whole.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /** An Activity whose assets hold no jsq007_config.json. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // No asset path is added to this AssetManager, so the adapter's lookup of
            // jsq007_config.json finds nothing.
            return new AssetManager();
        }
    }

    /** An Activity whose jsq007_config.json is broken JSON (from the test plug-in APK's assets). */
    public static class BrokenConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            AssetManager assets = new AssetManager();
            // The plug-in APK bundled with the test resources is the only asset path, so init
            // reads that APK's config file.
            assets.addAssetPath(Game007AdapterTest.class.getResource("/sdk007-plugin-res.apk").getPath());
            return assets;
        }
    }

    @Before
    public void setUp() {
        // Started before any adapter call so that logins, orders and role reports have a server to
        // reach.
        TestSupport.startServer();
        // Notifiers go on the QuickSDK singleton before init runs, so the init result lands in
        // heard as its first entry.
        QuickSDK.getInstance().setInitNotifier(notifier("init")).setLogoutNotifier(notifier("logout"))
                .setExitNotifier(notifier("exit"))
                .setLoginNotifier(new QuickSDK.LoginNotifier() {
                    public void onSuccess(UserInfo user) {
                        // Uid and token are recorded so login() can compare them with what
                        // getUserInfo returns afterwards.
                        heard.add("login " + user.getUID() + " " + user.getToken());
                    }

                    public void onCancel() {
                        heard.add("login cancel");
                    }

                    public void onFailed(String message, String trace) {
                        heard.add("login failed " + message);
                    }
                })
                .setPayNotifier(new QuickSDK.PayNotifier() {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        heard.add("pay " + cpOrderID);
                    }

                    public void onCancel(String cpOrderID) {
                        heard.add("pay cancel");
                    }

                    public void onFailed(String cpOrderID, String message, String trace) {
                        // The cpOrderID is part of the text because the pay test tells its
                        // failures apart by it; the cancel case records no id.
                        heard.add("pay failed " + cpOrderID + " " + message);
                    }
                });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(activity);
    }

    /**
     * Builds a notifier that prefixes each result with name, e.g. notifier("logout") records
     * "logout ok" or "logout failed <message>"; the trace is dropped.
     */
    private QuickSDK.Notifier notifier(String name) {
        return new QuickSDK.Notifier() {
            public void onSuccess() {
                heard.add(name + " ok");
            }

            public void onFailed(String message, String trace) {
                heard.add(name + " failed " + message);
            }
        };
    }

    /** Waits for what a notifier hears next and returns it. */
    private String next() {
        // Only an entry added after this call counts: seen is taken first, the looper is idled
        // until the list grows (up to 5000 ms), and the entry at index seen is returned, so each
        // expected callback needs its own next().
        int seen = heard.size();
        idleMainUntil(() -> heard.size() > seen, 5000);
        return heard.get(seen);
    }

    /**
     * Logs in, waits for the login notifier, checks that the uid and token it reported equal
     * getUserInfo's, and returns the uid for matching server log lines.
     */
    private String login() {
        factory.adtUser().login(activity);
        String said = next();
        UserInfo user = factory.adtUser().getUserInfo(activity);
        assertEquals("login " + user.getUID() + " " + user.getToken(), said);
        return user.getUID();
    }

    /**
     * Waits up to 5000 ms for a StubServer log line starting with start and returns the first such
     * line in LOG order.
     */
    private static String serverLogged(String start) {
        idleMainUntil(() -> StubServer.LOG.stream().anyMatch(l -> l.startsWith(start)), 5000);
        return StubServer.LOG.stream().filter(l -> l.startsWith(start)).findFirst().get();
    }

    @Test
    public void manifestStartsChannelApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
    }

    @Test
    public void initReadsConfigAndFailsWithoutIt() {
        // Only setUp's init has been recorded at this point.
        assertEquals("[init ok]", heard.toString());
        factory.adtSdk().init(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        // A missing config and a broken config give the same failure text; the entries are read
        // without waiting, so these failures are reported before init returns.
        assertEquals("init failed jsq007_config.json配置错误", heard.get(1));
        factory.adtSdk().init(Robolectric.buildActivity(BrokenConfigActivity.class).setup().get());
        assertEquals("init failed jsq007_config.json配置错误", heard.get(2));
    }

    @Test
    public void loginHandsThe007UserToTheGameOrTheServersRefusal() {
        String uid = login();
        assertTrue(factory.adtUser().getUserInfo(activity).getToken().length() > 0);
        // The server's login line carries the uid the notifier reported; the trailing space keeps
        // one uid from matching a longer one that starts with it.
        serverLogged("007 login: user_id=" + uid + " ");

        // With the static app id set to 404 the server refuses the game, and its refusal text,
        // including the app_id, reaches the login failure notifier.
        GameConfig007.appId = "404";
        factory.adtUser().login(activity);
        assertEquals("login failed 游戏不存在: app_id=404", next());
    }

    @Test
    public void logoutClearsTheUser() {
        login();
        // The first logout succeeds and clears the user; the second, with no user left, gets the
        // adapter's not-logged-in failure.
        factory.adtUser().logout(activity);
        assertEquals("logout ok", next());
        assertNull(factory.adtUser().getUserInfo(activity));
        factory.adtUser().logout(activity);
        assertEquals("logout failed 未登录", next());
    }

    @Test
    public void roleReportSendsCreateThenEnterThenUpdateWithEmptyFieldsFilled() {
        String uid = login();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        // Actions 1, 2 and 3 are sent in that order; only action 1 is flagged as creating a role
        // through the third argument.
        String[] actions = {"1", "2", "3"};
        for (String action : actions) {
            factory.adtUser().setGameRoleInfo(activity, role, action.equals("1"));
            // role_level=0 is expected although no level was set, so an unset level is sent as 0.
            assertEquals("007 role report: user_id=" + uid + " role_action=" + action
                            + " server_id=s1 role_id=r1 role_name=Hero role_level=0",
                    serverLogged("007 role report: user_id=" + uid + " role_action=" + action));
        }
        // The adapter writes its defaults back into the caller's GameRoleInfo: the empty server
        // name becomes "0" and the empty friend list "{}".
        assertEquals("0", role.getServerName());
        assertEquals("{}", role.getFriendlist());
    }

    @Test
    public void payChecksTheOrderThenPlacesItInFenAndReportsItUnpaid() {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsID("g1");
        order.setGoodsName("Gem");
        // 0.29 is placed as money=29 below, i.e. 0.29 × 100 fen.
        order.setAmount(0.29);
        // With no OrderInfo the failure carries an empty cpOrderID, hence the two spaces in the
        // expected text; this runs before any login.
        factory.adtPay().pay(activity, "1007001", "", null, null);
        assertEquals("pay failed  没有订单信息", heard.get(1));
        // Id 2007001 gets the order-creation failure even with an order given; the notifier
        // reports it under the OrderInfo's cp-1.
        factory.adtPay().pay(activity, "2007001", "", order, null);
        assertEquals("pay failed cp-1 订单生成失败", heard.get(2));

        String uid = login();
        // After login the order reaches the server, which logs the cp order id 1007001, money=29
        // and unpaid, and the notifier reports that unpaid order as a pay failure.
        factory.adtPay().pay(activity, "1007001", "", order, new GameRoleInfo());
        String said = next();
        String placed = serverLogged("007 order: ");
        assertTrue(placed, placed.endsWith(" user_id=" + uid + " cp_order_id=1007001 money=29 unpaid"));
        // The server-made order id is cut from the log line between "order_id=" and the next space
        // and must appear in the failure message together with 29.
        String orderId = placed.split("order_id=")[1].split(" ")[0];
        assertEquals("pay failed cp-1 code : 2\tmsg : 订单" + orderId + "未支付(29分)", said);
    }

    @Test
    public void exitAsksFirst() {
        // Each pass opens the exit dialog and clicks one button: positive gives "exit ok",
        // negative the cancel failure; next() waits for each before the next dialog opens.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            factory.adtSdk().exit(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            next();
        }
        assertEquals("[init ok, exit ok, exit failed 取消退出]", heard.toString());
    }

    @Test
    public void realNameQueryAnswersTheCallbackAndThePlugin() {
        String uid = login();
        // Function 105 is supported and 106 is not.
        assertTrue(factory.adtExtend().isFunctionSupported(105));
        assertFalse(factory.adtExtend().isFunctionSupported(106));
        List<Object> answers = new ArrayList<>();
        // The callback gets a JSONObject with the uid, age -1, realName false and resumeGame true,
        // and the same state is written onto the UserInfo as "0" and "-1".
        factory.adtExtend().callFunctionWithParamsCallBack(activity, 105, answers::add);
        JSONObject info = (JSONObject) answers.get(0);
        assertEquals(uid, info.optString("uid"));
        assertEquals(-1, info.optInt("age"));
        assertFalse(info.optBoolean("realName"));
        assertTrue(info.optBoolean("resumeGame"));
        UserInfo user = factory.adtUser().getUserInfo(activity);
        assertEquals("0", user.getRealName());
        assertEquals("-1", user.getAge());
        // The query is also passed to the plug-in with code 10086, seen here only as a QuickSDK
        // log line.
        assertTrue(ShadowLog.getLogsForTag("QuickSDK").stream().anyMatch(l -> l.msg.startsWith("callPlugin 10086 ")));
        // Without a callback, callFunction for 105 returns an empty string.
        assertEquals("", factory.adtExtend().callFunction(activity, 105));
    }

    @Test
    public void activityAdapterTagsFindsResourcesAndForwardsResults() {
        // onApplicationInit sets the static tag checked next.
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());
        assertEquals("channel.game007", ActivityAdapter.tag);
        assertEquals("H5 Demo", activity.getString(ActivityAdapter.getResId("app_name", "string")));
        // getResId gives 0 for a name that is not among the resources.
        assertEquals(0, ActivityAdapter.getResId("no_such_name", "string"));
        // Null data is accepted; the call is checked through its SDK007 log line.
        factory.adtActivity().onActivityResult(activity, 7, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("SDK007").stream().anyMatch(l -> l.msg.startsWith("onActivityResult requestCode=7 ")));
    }

    @Test
    public void injectResourceSwapsInThePluginResources() throws Exception {
        // The plug-in APK is copied to the path HeZiPluginPath gives for this activity, where
        // injectResource reads it.
        File apk = HeZiPluginPath.getApkPluginRes(activity);
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/sdk007-plugin-res.apk")) {
            Files.copy(in, apk.toPath());
        }
        // Before injection the activity cannot resolve the plug-in's string.
        assertEquals(0, activity.getResources().getIdentifier("sdk007_plugin_label", "string", "com.galnolix.plugin"));
        // After injection the activity and its base context share one Resources that resolves both
        // the plug-in's string and the app's own app_name.
        ResourceUtils.getInstance().injectResource(activity, activity.getClassLoader());
        Resources swapped = activity.getResources();
        assertSame(swapped, activity.getBaseContext().getResources());
        assertEquals("007 plug-in", swapped.getString(swapped.getIdentifier("sdk007_plugin_label", "string", "com.galnolix.plugin")));
        assertEquals("H5 Demo", swapped.getString(swapped.getIdentifier("app_name", "string", activity.getPackageName())));
    }
}
