/*
 * Initializes the hjy SDK on a plain activity and agrees to its policy dialog. It then opens the
 * float box activity twice with different type extras and prints each screen's views once its list
 * has rows. Only onInitSDK prints anything; the other callbacks are empty.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixnetia.hjyGameSs.SDKInitInfo;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.listener.CallbackListener;
import com.ixnetia.hjyGameSs.ui.SuspendBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testing.TestSupport;

/** Opens the hjy float box as a game does (gifts, then the server calendar) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class HjyMenuStart {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(game, new SDKInitInfo(), new CallbackListener() {
            public void onInitSDK(int code, Object obj) { System.out.println("hjy: onInitSDK(" + code + ", " + obj + ")"); }
            public void onLogin(int code, Object obj, String uid, String name) { }
            public void onUploadInformation(int code, Object obj) { }
            public void onLogout(int code) { }
            public void onRegister(int code, Object obj) { }
            public void onPay(int code) { }
            public void onExit(int code) { }
        });
        // Runs the queued main-looper work so the "policy" fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The box screens are opened only after the policy has been agreed.
        game.getFragmentManager().findFragmentByTag("policy").getView()
                .findViewById(HjyStart.id(game, "btn_agree")).performClick();
        open(game, 1, "the gift list");
        open(game, 2, "the server calendar");
    }

    /** Starts the float box with this type, waits for its list and prints the screen. */
    static void open(Activity game, int type, String what) {
        // The intent carries the type as an int extra. Robolectric records the start without
        // running it, so the recorded intent is read back and the activity is built from it.
        game.startActivity(new Intent(game, SuspendBoxActivity.class).putExtra("type", type));
        Intent intent = shadowOf(game).getNextStartedActivity();
        SuspendBoxActivity box = Robolectric.buildActivity(SuspendBoxActivity.class, intent).setup().get();
        ListView list = box.findViewById(HjyStart.id(box, "suspend_review"));
        // Idles the main looper until the list has at least one child view, up to the 5000 limit
        // given to the helper.
        TestSupport.idleMainUntil(() -> list.getChildCount() > 0, 5000);
        System.out.println("hjy: the float box with type " + type + " shows " + what + ":");
        // Prints from the window's root view so the whole screen is shown, not only the list.
        HjyStart.print(box.getWindow().getDecorView(), "  ");
    }
}
