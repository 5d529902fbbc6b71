/*
 * Drives the game007 adapter through a whole session against a local stub server. Every notifier
 * line is recorded in a list, so each step can wait for its own answer. The QuickSDK notifiers are
 * registered first. Then the adapter's application hook, init, login, role report, pay, an extend
 * call, logout and exit run in that order on one Robolectric activity. Each asynchronous step
 * takes the list size before the call and idles the main looper until the list grows. The exit
 * step also presses the confirm dialog's positive button so its notifier can fire.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.game007.AdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testing.TestSupport;

/**
 * Does QuickSDK's part for the game007 channel: sets the notifiers and calls init, login, role
 * report, pay, real-name query, logout and exit through AdapterFactory; prints what each heard.
 */
@RunWith(RobolectricTestRunner.class)
public class Game007Start {
    /**
     * Every line any notifier or callback reports, in arrival order. Its size is the mark each
     * wait compares against.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Builds a notifier for init, logout or exit that tags each line with the given name, e.g.
     * "logout: onSuccess". The trace argument of onFailed is not recorded.
     */
    private QuickSDK.Notifier notifier(String name) {
        return new QuickSDK.Notifier() {
            public void onSuccess() {
                say(name + ": onSuccess");
            }

            public void onFailed(String message, String trace) {
                say(name + ": onFailed " + message);
            }
        };
    }

    /**
     * Records the line for the waits and echoes it with a "game007: " prefix.
     */
    private void say(String line) {
        heard.add(line);
        System.out.println("game007: " + line);
    }

    /** Runs the main looper until a notifier has heard something new. */
    private void awaitNotifier(int seen) {
        // The condition is strictly greater, so a wait started with seen equal to the current size
        // needs at least one new line; 5000 is the limit handed to the helper.
        TestSupport.idleMainUntil(() -> heard.size() > seen, 5000);
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        System.out.println("game007: application " + RuntimeEnvironment.getApplication().getClass().getName());
        // All five notifiers are registered before any adapter call; the waits below depend on
        // lines these notifiers add.
        QuickSDK.getInstance().setInitNotifier(notifier("init")).setLogoutNotifier(notifier("logout"))
                .setExitNotifier(notifier("exit"))
                .setLoginNotifier(new QuickSDK.LoginNotifier() {
                    public void onSuccess(UserInfo user) {
                        say("login: onSuccess uid=" + user.getUID() + " token=" + user.getToken());
                    }

                    public void onCancel() {
                        say("login: onCancel");
                    }

                    public void onFailed(String message, String trace) {
                        say("login: onFailed " + message);
                    }
                })
                .setPayNotifier(new QuickSDK.PayNotifier() {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        say("pay: onSuccess " + cpOrderID);
                    }

                    public void onCancel(String cpOrderID) {
                        say("pay: onCancel " + cpOrderID);
                    }

                    public void onFailed(String cpOrderID, String message, String trace) {
                        say("pay: onFailed " + cpOrderID + " " + message);
                    }
                });
        AdapterFactory factory = new AdapterFactory();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with the Robolectric application before init.
        factory.adtActivity().onApplicationInit(RuntimeEnvironment.getApplication());

        factory.adtSdk().init(game);
        // Taken after init, so the wait below counts only lines heard from login onward.
        int seen = heard.size();
        factory.adtUser().login(game);
        awaitNotifier(seen);

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("S1");
        role.setGameRoleID("r100");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("12");
        // The role is reported once and its result is not awaited.
        factory.adtUser().setGameRoleInfo(game, role, false);

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-20261217-1");
        order.setGoodsID("gem60");
        order.setGoodsName("60 gems");
        order.setAmount(6.0);
        seen = heard.size();
        // The second argument is built from "1007" and the current millis, so each run passes a
        // different value; the empty string goes as the third argument.
        factory.adtPay().pay(game, "1007" + System.currentTimeMillis(), "", order, role);
        awaitNotifier(seen);

        // The result arrives through its own lambda, which is not awaited here.
        factory.adtExtend().callFunctionWithParamsCallBack(game, 105, result -> say("real-name 105: " + result));

        seen = heard.size();
        factory.adtUser().logout(game);
        awaitNotifier(seen);
        // Printed after logout to show what the adapter still returns as the user info.
        say("after logout getUserInfo=" + factory.adtUser().getUserInfo(game));

        seen = heard.size();
        factory.adtSdk().exit(game);
        // exit only shows the dialog. The latest dialog Robolectric saw is read so its message and
        // button can be printed and pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("game007: exit dialog shows \"" + shadowOf(dialog).getMessage() + "\"; pressing "
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Pressing the positive button is what produces the exit notifier line awaited below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNotifier(seen);
    }
}
