/*
 * Walks a player through the hjy SDK on a plain activity and prints each screen's views. The steps
 * are init with its policy dialog, the login screen, a guest login with real-name binding, and the
 * pay screen for one order. Robolectric only records started activities, so each screen is built
 * from the intent its opener recorded. The two static helpers resolve view ids by name in the
 * app's package and dump a view tree; HjyMenuStart reuses both.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.LoginManager;
import com.ixnetia.hjyGameSs.SDKInitInfo;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.LoginActivity;
import com.ixnetia.hjyGameSs.ui.PayActivity;
import com.ixnetia.hjyGameSs.utils.AdultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;
import testing.TestSupport;

/** Starts the hjy SDK as a game does (init, then the login screen) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class HjyStart {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(game, new SDKInitInfo(), new CallbackListener() {
            public void onInitSDK(int code, Object obj) { System.out.println("hjy: onInitSDK(" + code + ", " + obj + ")"); }
            public void onLogin(int code, Object obj, String uid, String name) { System.out.println("hjy: onLogin(" + code + ", uid " + uid + ", " + name + ")"); }
            public void onUploadInformation(int code, Object obj) { }
            public void onLogout(int code) { }
            public void onRegister(int code, Object obj) { }
            public void onPay(int code) { System.out.println("hjy: onPay(" + code + ")"); }
            public void onExit(int code) { }
        });
        // Runs the init work queued on the main looper so the "policy" fragment is attached before
        // the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        View policy = game.getFragmentManager().findFragmentByTag("policy").getView();
        System.out.println("hjy: init shows the policy dialog:");
        print(policy, "  ");
        System.out.println("hjy: the player taps 同意");
        policy.findViewById(id(game, "btn_agree")).performClick();

        SDKManager.showLoginUI(game);
        // The recorded LoginActivity intent is consumed here, so later reads see only later
        // starts.
        Intent intent = shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        System.out.println("hjy: showLoginUI opens " + login.getClass().getSimpleName() + ":");
        print(login.getWindow().getDecorView(), "  ");

        System.out.println("hjy: the player taps 游客 and gives an adult's real name");
        login.findViewById(id(game, "youke")).performClick();
        // The guest tap starts the real-name screen asynchronously, so the looper is idled until a
        // start is recorded. peek leaves that start in place for the read below.
        TestSupport.idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        Activity adult = Robolectric.buildActivity(AdultDialog.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) adult.findViewById(id(game, "real_name"))).setText("张三");
        ((EditText) adult.findViewById(id(game, "idcard_number"))).setText("110105199001011232");
        adult.findViewById(id(game, "adult_button")).performClick();
        // Login counts as done when LoginManager reports logged in, after the real-name form is
        // submitted.
        TestSupport.idleMainUntil(LoginManager.getInstance()::isLogined, 5000);

        // A fresh nanoTime value in the order fields keeps each run's order distinct.
        SDKManager.showPayUI(game, new PayBean("1001", "s1", "勇者", "1", "60元宝", "6", "cp" + System.nanoTime(), ""));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The user name text is filled asynchronously. Waiting for it and then one more second
        // lets the rest of the pay screen settle before printing.
        TestSupport.idleMainUntil(() -> ((TextView) pay.findViewById(id(game, "tv_user_name"))).length() > 0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("hjy: showPayUI opens PayActivity with the order:");
        print(pay.getWindow().getDecorView(), "  ");
        System.out.println("hjy: the player closes it");
        pay.findViewById(id(game, "iv_close")).performClick();
    }

    /**
     * getIdentifier returns 0 when no id of that name exists in the activity's package, and
     * findViewById then finds nothing.
     */
    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The visible texts, fields (by hint) and ids of the view tree. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, so views without an id print no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof EditText) {
            System.out.println(indent + "[field " + name + ": " + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(indent + (name == null ? "" : name + ": ") + (text.length() > 60 ? text.substring(0, 60) + "…" : text));
        } else if (name != null && !(view instanceof ViewGroup)) {
            System.out.println(indent + "(" + name + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
