/*
 * Opens the float menu's screens with the Intents the menu would send, under Robolectric: the
 * SuspendBoxActivity gifts, server calendar, news and switch-account screens, then ShareActivity,
 * WebActivity and PersonalActivity. setUp starts the server, initializes the SDK and agrees to the
 * policy fragment; only tests that need a user call logIn. The helpers find views by resource name
 * through ResourceUtil, wait for a list adapter to reach a row count and lay the list out, and
 * fake a slow upward drag to the list's end to trigger paging. settle() waits for the HTTP
 * client's running calls to finish and then runs their main-thread callbacks.
 */
package com.ixnetia.hjyGameSs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.idleMainUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.LoginManager;
import com.ixnetia.hjyGameSs.SDKInitInfo;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import okhttp3.OkHttpClient;
import testing.TestSupport;

/** The float box, share, support and personal screens, opened by Intent as the float menu does, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Gets init, login and logout codes; logIn waits on "login 200" and switchAccountLogsOut
     * checks "logout 200".
     */
    final List<String> events = new ArrayList<>();
    Activity game;

    @Before
    public void setUp() {
        TestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(game, new SDKInitInfo(), new CallbackListener() {
            public void onInitSDK(int code, Object obj) { events.add("init " + code); }
            public void onLogin(int code, Object obj, String uid, String name) { events.add("login " + code); }
            public void onUploadInformation(int code, Object obj) { }
            public void onLogout(int code) { events.add("logout " + code); }
            public void onRegister(int code, Object obj) { }
            public void onPay(int code) { }
            public void onExit(int code) { }
        });
        // Idling lets init put up the policy fragment before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        view(game.getFragmentManager().findFragmentByTag("policy").getView(), "btn_agree").performClick();
    }

    /** Registers a player on the login screen and binds an adult's real name: logged in. */
    void logIn() {
        SDKManager.showLoginUI(game);
        LoginActivity login = started(game, LoginActivity.class);
        tap(login, "tv_register");
        // An 8-digit random suffix (10000000 to 99999999) makes a new account each run, so
        // registration does not meet an existing phone.
        type(login, "et_register_phone", "p" + ThreadLocalRandom.current().nextInt(10000000, 100000000));
        type(login, "et_register_password", "secret1");
        type(login, "et_phone_code", "secret1");
        // register_check is ticked before register is tapped.
        tap(login, "register_check");
        tap(login, "register");
        AdultDialog adult = started(login, AdultDialog.class);
        type(adult, "real_name", "张三");
        type(adult, "idcard_number", "110105199001011232");
        tap(adult, "adult_button");
        idleMainUntil(() -> events.contains("login 200"), 5000);
    }

    /**
     * Waits up to 5 s for the next Intent started from `from`, then builds that activity from it;
     * getNext consumes the Intent, so a later call waits for a new one.
     */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The type extra picks the box's screen: 1 hides ln_Task (gifts) and 2 shows it (calendar and
     * news), as the tests assert.
     */
    static SuspendBoxActivity box(int type) {
        Intent intent = new Intent(SDKManager.getContext(), SuspendBoxActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SuspendBoxActivity.class, intent).setup().get();
    }

    static View view(View root, String id) {
        return root.findViewById(ResourceUtil.getIdResIDByName(root.getContext(), id));
    }

    static View view(Activity a, String id) {
        return view(a.getWindow().getDecorView(), id);
    }

    static void tap(Activity a, String id) {
        assertTrue(id, view(a, id).performClick());
    }

    static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The visible texts under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    static ListView list(Activity box) {
        return (ListView) view(box, "suspend_review");
    }

    /** The list's rows once it shows count of them, laid out. */
    static ListView rows(Activity box, int count) {
        ListView list = list(box);
        idleMainUntil(() -> list.getAdapter().getCount() == count, 5000);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    /** A finger drags the list up slowly and lets go (no fling), as a player scrolls to its end. */
    static void swipeUp(ListView list) {
        // All three events share downTime t; the 200 px drag over 1000 ms is slow enough to scroll
        // without a fling, and the release is 1000 ms later at the same point.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Waits until the SDK's calls have answered, and runs their callbacks. */
    static void settle() {
        // Reads the SDK's static OkHttp client by reflection; once its dispatcher has no running
        // calls, idling the main looper runs the posted callbacks.
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpRequestUtil.class, "CLIENT");
        idleMainUntil(() -> client.dispatcher().runningCallsCount() == 0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in each row of the list, as its adapter makes the rows. */
    static List<String> column(ListView list, String id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    @Test
    public void giftsClaimShowsTheCodeAndCopiesIt() {
        logIn();
        SuspendBoxActivity box = box(1);
        assertEquals(View.GONE, view(box, "ln_Task").getVisibility());
        // Three gifts, all offering the btn_receive action; the third is already at 100%.
        ListView gifts = rows(box, 3);
        assertEquals(List.of("新手礼包", "每日礼包", "限量礼包"), column(gifts, "tv_gift_name"));
        assertEquals(List.of("已领取25%", "已领取0%", "已领取100%"), column(gifts, "tv_gift_percent"));
        assertEquals(List.of("领取", "领取", "领取"), column(gifts, "btn_receive"));

        view(gifts.getChildAt(0), "btn_receive").performClick();
        // rows is called on each poll so the list is laid out again before the first row's button
        // text is read; claiming turns it into the copy action, and the percent goes from 25% to
        // 50%.
        idleMainUntil(() -> "复制".equals(text(rows(box, 3).getChildAt(0), "btn_receive")), 5000);
        View row = gifts.getChildAt(0);
        assertEquals("礼包码：XS-9M4T", text(row, "tv_gift_code"));
        assertEquals("已领取50%", text(row, "tv_gift_percent"));

        // Claiming the gift at 100% only raises a toast; its button keeps the claim label.
        view(gifts.getChildAt(2), "btn_receive").performClick();
        idleMainUntil(() -> "该礼包已领完".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("领取", text(gifts.getChildAt(2), "btn_receive"));

        // Dragging to the end asks for more, and the reply repeats the same gifts, so the count
        // stays 3.
        swipeUp(rows(box, 3));
        settle();
        assertEquals("the same list again adds nothing", 3, list(box).getAdapter().getCount());
        // Once claimed, the button copies the code: the toast and the clipboard both hold it.
        view(gifts.getChildAt(0), "btn_receive").performClick();
        assertEquals("复制成功：XS-9M4T", ShadowToast.getTextOfLatestToast());
        assertEquals("XS-9M4T", ((ClipboardManager) box.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void serverCalendarSwitchesAndPagesByFive() {
        SuspendBoxActivity box = box(2);
        assertEquals(View.VISIBLE, view(box, "ln_Task").getVisibility());
        // The calendar loads five servers per page: the open view shows 1 to 5, the closed view 8
        // and 9, and dragging the open view loads 6 and 7 as rows 5 and 6.
        assertEquals(List.of("1服 青龙", "2服 白虎", "3服 朱雀", "4服 玄武", "5服 麒麟"), column(rows(box, 5), "tv_server_name"));
        tap(box, "tv_closeservice_select");
        assertEquals(List.of("8服 饕餮", "9服 混沌"), column(rows(box, 2), "tv_server_name"));
        tap(box, "tv_openservice_select");
        swipeUp(rows(box, 5));
        assertEquals(List.of("6服 凤凰", "7服 貔貅"), column(rows(box, 7), "tv_server_name").subList(5, 7));

        // A further drag gets the last page again, and no duplicate rows are added.
        swipeUp(list(box));
        settle();
        assertEquals("the repeated last page adds nothing", 7, rows(box, 7).getAdapter().getCount());
    }

    @Test
    public void calendarTabComesBackAtItsFirstPageInTheChosenView() {
        SuspendBoxActivity box = box(2);
        rows(box, 5);
        // The closed view is chosen, then the notice tab is paged to six rows; coming back to the
        // calendar shows the closed view's first page, and switching to open starts again from its
        // first five.
        tap(box, "tv_closeservice_select");
        tap(box, "ln_notice");
        swipeUp(rows(box, 5));
        rows(box, 6);
        tap(box, "ln_openservice");
        assertEquals(List.of("8服 饕餮", "9服 混沌"), column(rows(box, 2), "tv_server_name"));
        tap(box, "tv_openservice_select");
        assertEquals(List.of("1服 青龙", "2服 白虎", "3服 朱雀", "4服 玄武", "5服 麒麟"), column(rows(box, 5), "tv_server_name"));
    }

    @Test
    public void newsTabsLoadTheirCidAndShowDetails() {
        SuspendBoxActivity box = box(2);
        rows(box, 5);
        // The VIP tab hides the open/closed selector and lists one item; the activity tab lists
        // two; the notice tab pages from five rows to six.
        tap(box, "ln_vip");
        assertEquals(View.GONE, view(box, "ln_openservice_select").getVisibility());
        assertEquals(List.of("VIP特权说明"), column(rows(box, 1), "tv_notice_title"));
        assertEquals("VIP", column(list(box), "tv_notice_type").get(0));
        tap(box, "ln_activity");
        assertEquals(List.of("双旦充值活动", "周末双倍经验"), column(rows(box, 2), "tv_notice_title"));
        tap(box, "ln_notice");
        swipeUp(rows(box, 5));
        assertEquals("开服公告", column(rows(box, 6), "tv_notice_title").get(5));

        // Tapping row 1 hides the list and fills suspend_detail: title, date, a number and the
        // body, in that order.
        assertTrue(list(box).getChildAt(1).performClick());
        assertEquals(View.GONE, list(box).getVisibility());
        assertEquals(List.of("新服9服开启预告", "2026-12-14", "210", "9服将于12月27日开启。"),
                texts(view(box, "suspend_detail")));
        // goback hides the detail and shows the notice list again from its first page of five.
        tap(box, "goback");
        assertEquals(View.GONE, view(box, "suspend_detail").getVisibility());
        assertEquals(View.VISIBLE, list(box).getVisibility());
        assertEquals("公告", column(rows(box, 5), "tv_notice_type").get(0));
    }

    @Test
    public void switchAccountLogsOut() {
        logIn();
        assertFalse(SPDataUtils.getInstance().getString("uid", "").isEmpty());
        SuspendBoxActivity box = box(2);
        // Default "x" tells a stored empty value from a missing key: switching account writes ""
        // for uid and islogin, reports logout 200 and finishes the box.
        tap(box, "tv_switch_account");
        assertEquals("", SPDataUtils.getInstance().getString("uid", "x"));
        assertEquals("", SPDataUtils.getInstance().getString("islogin", "x"));
        assertTrue(events.contains("logout 200"));
        assertFalse(LoginManager.getInstance().isLogined());
        assertTrue(box.isFinishing());
    }

    @Test
    public void shareMenuShowsTheItemsWithTheServersSettings() {
        // ShareActivity shows its menu dialog at once; the wait lasts until the server's settings
        // have filled the title, then the texts are the title plus four share targets. Cancelling
        // the dialog finishes the activity after an idle.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View content = menu.getWindow().getDecorView();
        idleMainUntil(() -> texts(content).get(0).equals("一起来玩吧"), 5000);
        assertEquals(List.of("一起来玩吧", "微信好友", "朋友圈", "QQ好友", "QQ空间"), texts(content));
        menu.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void supportPageChoosesAnImageOrAnswersNull() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        WebActivity web = controller.get();
        DialogWeb page = (DialogWeb) ShadowDialog.getLatestDialog();
        // The support page opens in a DialogWeb that loads the init_web address for game 1001.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("ac=init_web&source=android&gameId=1001"));
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An image type shows a two-item picker; item 1 starts ACTION_PICK for a result, and a
        // cancelled result answers the callback with null exactly once.
        assertTrue(chrome.onShowFileChooser(page.webView, callback, chooser("image/*")));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertArrayEquals(new CharSequence[]{"拍摄", "从相册中选择"}, shadowOf(pick).getItems());
        shadowOf(pick).clickOnItem(1);
        Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(web).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // A non-image type gets no picker: the callback is answered with null straight away.
        assertTrue(chrome.onShowFileChooser(page.webView, callback, chooser("video/*")));
        assertEquals("another type is answered null at once", 2, answers.size());
        assertNull(answers.get(1));

        assertTrue(chrome.onShowFileChooser(page.webView, callback, chooser("image/*")));
        // Item 0 starts the camera Intent; the activity is recreated before the result arrives,
        // and the result goes to the new instance, whose latest dialog is again a DialogWeb.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        web = controller.recreate().get();
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        page = (DialogWeb) ShadowDialog.getLatestDialog();

        // The close label is the second child of the WebView's parent; tapping it finishes the
        // activity.
        TextView close = (TextView) ((ViewGroup) page.webView.getParent()).getChildAt(1);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    /**
     * Params whose accept types hold only the given type, in open mode, with no capture.
     */
    static WebChromeClient.FileChooserParams chooser(String type) {
        return new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return new String[]{type}; }
            public int getMode() { return MODE_OPEN; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void personalScreenOpens() {
        // Opening the personal screen without a login does not finish it at once.
        assertFalse(Robolectric.buildActivity(PersonalActivity.class).setup().get().isFinishing());
    }
}
