/*
 * Drives the hjy SDK end to end under Robolectric against StubServer. Each test calls init, opens
 * screens through SDKManager, and fills and taps views found by resource name. Results are checked
 * through the lines the CallbackListener records, the latest toast, the dialogs shown and the
 * lines StubServer logs. The helpers pump the main looper until a condition holds, because answers
 * arrive later and are handled there. register and bindAdult chain into the real-name step that
 * these tests' logins go through, and exitStatus traps the SDK's process exit so that declining or
 * skipping can be asserted.
 */
package com.ixnetia.hjyGameSs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.idleMainUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.PlayerBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.ChangePwdActivity;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.MD5Util;
import com.ixnetia.hjyGameSs.utils.MinorIdentifyDialog;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ShareUtils;
import com.ixnetia.hjyGameSs.utils.URLString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import stubserver.StubServer;
import testing.TestSupport;

/** The hjy SDK's jobs as a game and a player start them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HjySdkTest {
    /**
     * An ID number that the adult dialog accepts; bindAdult uses it so the login completes.
     */
    static final String ADULT_ID = "110105199001011232";
    /**
     * An ID number that leads to MinorIdentifyDialog instead of a login.
     */
    static final String MINOR_ID = "110105202001011237";
    /**
     * Each callback appends one line, for example "login 200 u13912345678"; the tests match these
     * exact strings.
     */
    final List<String> events = new ArrayList<>();
    Activity game;

    /**
     * Only init, login, upload and logout are recorded, and a login keeps the name rather than the
     * uid.
     */
    final CallbackListener listener = new CallbackListener() {
        public void onInitSDK(int code, Object obj) { events.add("init " + code); }
        public void onLogin(int code, Object obj, String uid, String name) { events.add("login " + code + " " + name); }
        public void onUploadInformation(int code, Object obj) { events.add("upload " + code + " " + obj); }
        public void onLogout(int code) { events.add("logout " + code); }
        public void onRegister(int code, Object obj) { }
        public void onPay(int code) { }
        public void onExit(int code) { }
    };

    @Before
    public void setUp() {
        TestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** SDKManager.init; the policy dialog when it shows. */
    View init() {
        SDKManager.init(game, new SDKInitInfo(), listener);
        // Runs the posted work so the policy fragment is added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment policy = game.getFragmentManager().findFragmentByTag("policy");
        // Null when init adds no policy fragment, as happens once the policy has been agreed to.
        return policy == null ? null : policy.getView();
    }

    static View view(View root, String id) {
        // Ids are resolved by name with ResourceUtil, so the tests name views as the layouts do.
        return root.findViewById(ResourceUtil.getIdResIDByName(root.getContext(), id));
    }

    static View view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    static void tap(Activity a, String id) {
        // performClick returns true only when a click listener ran; the id is the failure message,
        // so it names a view that had no listener.
        assertTrue(id, view(a, id).performClick());
    }

    static void waitToast(String text) {
        // Pumps the main looper until the newest toast has this exact text, with 5000 passed as
        // idleMainUntil's limit.
        idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    void waitEvent(String event) {
        idleMainUntil(() -> events.contains(event), 5000);
    }

    /**
     * Returns the status that trapped the action's exit, or -1 when the action returned without
     * exiting, so assertEquals(0, ...) fails when no exit happens.
     */
    static int exitStatus(Runnable action) {
        try {
            TestSupport.trapExit(action);
        } catch (TestSupport.ExitTrapped e) {
            return e.status;
        }
        return -1;
    }

    /** The screen `from` starts next, created. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // The SDK may start the screen from posted work, so the test waits for the start first.
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        // getNextStartedActivity removes the intent from the queue, so each start is used only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the same intent, so any extras the SDK set reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    LoginActivity openLogin() {
        SDKManager.showLoginUI(game);
        return started(game, LoginActivity.class);
    }

    static String phone() {
        // nextInt returns 10000000 to 99999999, so the result always has eleven digits, for
        // example 13912345678.
        return "139" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
    }

    static String serverLog(String prefix) {
        // The log is locked while it is scanned, so lines appended meanwhile cannot disturb the
        // walk.
        synchronized (StubServer.LOG) {
            // Walks from the end so the newest matching line wins; returns null when no line
            // matches.
            for (int i = StubServer.LOG.size() - 1; i >= 0; i--) {
                if (StubServer.LOG.get(i).startsWith(prefix)) {
                    return StubServer.LOG.get(i);
                }
            }
        }
        return null;
    }

    /** Registers name (no code) on the login screen; the login that follows asks for the real name. */
    AdultDialog register(String name, String password) {
        LoginActivity login = openLogin();
        tap(login, "tv_register");
        type(login, "et_register_phone", name);
        type(login, "et_register_password", password);
        // For a plain account the code field serves as the password confirmation; the register
        // test gets the mismatch toast when the two values differ.
        type(login, "et_phone_code", password);
        // Ticks the agreement box; without it, register stops at the agreement toast.
        tap(login, "register_check");
        tap(login, "register");
        // A successful register goes straight to AdultDialog, and the login callback waits for the
        // real name.
        return started(login, AdultDialog.class);
    }

    /** Binds an adult's real name in the dialog; the login completes. */
    void bindAdult(AdultDialog adult, String name) {
        type(adult, "real_name", "张三");
        type(adult, "idcard_number", ADULT_ID);
        tap(adult, "adult_button");
        // The login callback carries the account name, which proves the bind finished the login.
        waitEvent("login 200 " + name);
        assertTrue(adult.isFinishing());
    }

    @Test
    public void policyUntilAgreedOnceThenInit() {
        View policy = init();
        assertTrue("no init before agreeing", events.isEmpty());
        TextView content = (TextView) view(policy, "tv_policy_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The policy text holds exactly two links, and each one opens a DialogWeb on an agreement
        // page.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(content);
            // The dialog from each click is the latest one, so it is checked before the next link
            // opens another.
            Dialog web = ShadowDialog.getLatestDialog();
            assertTrue(web instanceof DialogWeb && web.isShowing());
            assertTrue(shadowOf(((DialogWeb) web).webView).getLastLoadedUrl().endsWith("_agreement.html"));
        }
        // Declining exits with status 0; exitStatus traps the exit so the test can go on.
        assertEquals("declining ends the app", 0, exitStatus(() -> view(policy, "btn_disagree").performClick()));

        // A fresh game activity for the second round, after the trapped exit.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        view(init(), "btn_agree").performClick();
        assertEquals(List.of("init 200"), events);
        // The agreement is remembered: a second init shows no policy but still reports init 200.
        assertEquals("agreed once: no dialog again", null, init());
        assertEquals(List.of("init 200", "init 200"), events);
    }

    @Test
    public void registerWithoutCodeThenRealNameBindsAndLogsIn() {
        init();
        // A name that is not a phone number makes a plain account, so no code is needed.
        String name = "u" + phone();
        LoginActivity login = openLogin();
        tap(login, "tv_register");
        type(login, "et_register_phone", name);
        type(login, "et_register_password", "secret1");
        type(login, "et_phone_code", "secret2");
        // A password mismatch is reported before the missing agreement.
        tap(login, "register");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, "et_phone_code", "secret1");
        tap(login, "register");
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(login, "user_agreement_tv");
        assertTrue(((DialogWeb) ShadowDialog.getLatestDialog()).webView.getUrl().endsWith("register_agreement.html"));
        tap(login, "register_check");
        tap(login, "register");

        AdultDialog adult = started(login, AdultDialog.class);
        assertFalse("not logged in before the real name", events.contains("login 200 " + name));
        // The dialog checks for empty fields first, then the name, then the ID number, each with
        // its own toast.
        tap(adult, "adult_button");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        type(adult, "real_name", "Tom");
        type(adult, "idcard_number", ADULT_ID);
        tap(adult, "adult_button");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        type(adult, "real_name", "张三");
        type(adult, "idcard_number", "110105199013011232");
        tap(adult, "adult_button");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // Back is sent as a full down and up pair, and the dialog must stay open.
        adult.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        adult.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back keeps the dialog", adult.isFinishing());

        bindAdult(adult, name);
        // After the bind, the SDK is logged in and the login screen has closed as well.
        assertTrue(LoginManager.getInstance().isLogined());
        assertTrue(login.isFinishing());
    }

    @Test
    public void minorIsStoppedAtTheMinorDialog() {
        init();
        String name = "m" + phone();
        AdultDialog adult = register(name, "secret1");
        type(adult, "real_name", "李四");
        type(adult, "idcard_number", MINOR_ID);
        tap(adult, "adult_button");
        // Waited for, since the minor dialog does not appear at once.
        idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof MinorIdentifyDialog, 5000);
        assertFalse(events.contains("login 200 " + name));
        Dialog minor = ShadowDialog.getLatestDialog();
        // Confirming the minor dialog exits with status 0, while the adult dialog stays open.
        assertEquals(0, exitStatus(() -> minor.findViewById(ResourceUtil.getIdResIDByName(adult, "btn_confirm")).performClick()));
        assertFalse(adult.isFinishing());
        assertEquals("skipping ends the app", 0, exitStatus(() -> tap(adult, "adult_skip")));
    }

    @Test
    public void accountLoginAutoLoginAndLogout() {
        init();
        String name = "a" + phone();
        bindAdult(register(name, "secret1"), name);

        String server = ConfigUtils.getServerUrl();
        // Points the SDK at port 1 on the local host, where no connection is expected, so the
        // saved login cannot complete.
        ReflectionHelpers.setStaticField(ConfigUtils.class, "serverUrl", "http://127.0.0.1:1/hjy/");
        LoginActivity offline = openLogin();
        idleMainUntil(() -> view(offline, "login_layout").getVisibility() == View.VISIBLE, 5000);
        // After the failure the login form is shown again and the logging-in view is hidden.
        assertEquals("no connection: the form is back", View.GONE, view(offline, "logining").getVisibility());
        // Restored before the next open; otherwise the auto login below would fail too.
        ReflectionHelpers.setStaticField(ConfigUtils.class, "serverUrl", server);

        LoginActivity auto = openLogin();
        // With a saved login the screen finishes by itself, without any input.
        idleMainUntil(auto::isFinishing, 5000);
        // Two successes so far, the bind and this auto login; the offline attempt added none.
        assertEquals(2, events.stream().filter(e -> e.startsWith("login 200")).count());
        assertTrue("the real name stays out of the log", ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(ADULT_ID)));

        SDKManager.logout(game);
        assertTrue(events.contains("logout 200"));
        assertFalse(LoginManager.getInstance().isLogined());
        // Logout stores islogin as an empty string; the default "x" would come back only if the
        // key were missing.
        assertEquals("no auto login after a logout", "", SPDataUtils.getInstance().getString("islogin", "x"));

        LoginActivity login = openLogin();
        assertEquals(View.VISIBLE, view(login, "login_layout").getVisibility());
        tap(login, "login");
        // An empty account is rejected with a toast at once, with no waiting.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "et_login_phone", name);
        type(login, "et_login_pwd", "wrong1");
        tap(login, "login");
        // The wrong-password toast comes later, so the test waits for it.
        waitToast("密码错误");
        type(login, "et_login_pwd", "secret1");
        tap(login, "login");
        // The third success, after the bind and the auto login.
        idleMainUntil(() -> events.stream().filter(e -> e.equals("login 200 " + name)).count() == 3, 5000);
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.getInstance().isLogined());
        // The latest launch stat line must count three starts and carry gameId 1001 and channelId
        // 88.
        idleMainUntil(() -> serverLog("hjy launch stat").endsWith("startingTimes=3"), 5000);
        assertTrue(serverLog("hjy launch stat").contains("gameId=1001 channelId=88"));
    }

    @Test
    public void registerWithPhoneCode() {
        init();
        LoginActivity login = openLogin();
        tap(login, "tv_register");
        type(login, "et_register_phone", "player1");
        // A name that is not a phone number gets a toast and no code.
        tap(login, "tv_phone_code");
        assertEquals("普通账号注册无需验证码", ShadowToast.getTextOfLatestToast());
        String phone = phone();
        type(login, "et_register_phone", phone);
        tap(login, "tv_phone_code");
        waitToast("发送验证码成功");
        // StubServer logs the SMS, and the line's last six characters are the code.
        String sms = serverLog("hjy SMS to " + phone);
        // A code certain to differ from the real one: 111111 if the real code is 000000, otherwise
        // 000000.
        type(login, "et_phone_code", "000000".equals(sms.substring(sms.length() - 6)) ? "111111" : "000000");
        type(login, "et_register_password", "secret1");
        tap(login, "register_check");
        tap(login, "register");
        waitToast("验证码错误");
        type(login, "et_phone_code", sms.substring(sms.length() - 6));
        tap(login, "register");
        // A phone register also goes through the real-name bind, and the login name is the phone
        // number.
        bindAdult(started(login, AdultDialog.class), phone);
    }

    @Test
    public void guestRegistersAndLogsIn() {
        init();
        LoginActivity login = openLogin();
        // Guest login registers an account first and then asks for the real name.
        tap(login, "youke");
        AdultDialog adult = started(login, AdultDialog.class);
        // The third word of the server's register line is the guest name, which must be jy
        // followed by six digits.
        String guest = serverLog("hjy registered jy").split(" ")[2];
        assertTrue(guest, guest.matches("jy\\d{6}"));
        bindAdult(adult, guest);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        init();
        String phone = phone();
        // An account with the old password is bound and logged in, then logged out so the form
        // shows.
        bindAdult(register(phone, "oldpw1"), phone);
        SDKManager.logout(game);
        LoginActivity login = openLogin();
        tap(login, "reset_password");
        ChangePwdActivity reset = started(login, ChangePwdActivity.class);
        type(reset, "change_phone", "12345");
        tap(reset, "tv_getCode");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(reset, "change_phone", phone);
        tap(reset, "reset_password");
        waitToast("发送验证码成功");
        String sms = serverLog("hjy SMS to " + phone);
        type(reset, "change_code", sms.substring(sms.length() - 6));
        type(reset, "change_password", "newpw1");
        type(reset, "second_password", "newpw2");
        tap(reset, "reset_password");
        // The two new passwords must match.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, "second_password", "newpw1");
        tap(reset, "reset_password");
        waitToast("密码修改成功");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the success dialog closes the reset screen.
        idleMainUntil(reset::isFinishing, 5000);

        // Back on the same login screen, which stayed open.
        type(login, "et_login_phone", phone);
        type(login, "et_login_pwd", "oldpw1");
        tap(login, "login");
        // The old password no longer works.
        waitToast("密码错误");
        type(login, "et_login_pwd", "newpw1");
        tap(login, "login");
        // The second success for this name; the first came from the bind.
        idleMainUntil(() -> events.stream().filter(e -> e.equals("login 200 " + phone)).count() == 2, 5000);
    }

    @Test
    public void roleUploadIsSignedWithTheGameKeyAndShareIsReported() {
        init();
        String name = "r" + phone();
        bindAdult(register(name, "secret1"), name);
        // The uid is the text that follows uid= in the server's login line.
        String uid = serverLog("hjy login " + name).split("uid=")[1];
        // Pairs in key order with empty values kept, ending in key=; the sign is the MD5 of this
        // string followed by the game key, so changing any value or the order changes the sign.
        String signed = "gameId=1001&gameRoleGender=no&gameRoleMoney=&gameRolePower=900&partyId=&partyName=帮&"
                + "roleCreateTime=1700000000&serverId=s1&serverName=一区&uid=" + uid + "&userRoleBalance=5&userRoleId=r1"
                + "&userRoleLevel=10&userRoleName=勇者&vipLevel=2&key=";
        SDKManager.Upload(role(uid, name, MD5Util.getMD5(signed + ConfigUtils.getGameKey())));
        // The upload callback must report 200 and also carry the server's code 200 in its object.
        idleMainUntil(() -> events.stream().anyMatch(e -> e.startsWith("upload 200") && e.contains("\"code\":200")), 5000);
        // The server's role line shows what it stored from the upload.
        assertTrue(serverLog("hjy role created").contains("uid=" + uid + " server=一区 role=勇者 level=10 vip=2"));

        ShareUtils.getShare(ConfigUtils.getServerUrl(), URLString.CHECKSHARE, "wechat");
        // The server's latest share line must name this uid and the wechat type.
        idleMainUntil(() -> ("hjy share uid=" + uid + " type=wechat").equals(serverLog("hjy share")), 5000);
    }

    static PlayerBean role(String uid, String name, String sign) {
        // The fields are positional, and sign is the eighteenth argument.
        return new PlayerBean("true", "1001", "1700000000", uid, name, "s1", "一区", "r1", "勇者", "5", "2", "10",
                "", "", "帮", "no", "900", sign, "", "", "", "");
    }
}
