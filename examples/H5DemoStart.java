/*
 * Launches the H5 demo's splash activity and lets two seconds of main-looper time pass so its
 * delayed start can run. It then builds whichever activity the splash asked to start and prints it
 * with the splash's finishing state.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torritor.h5.demo.am.quick.H5QuickSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the H5 demo app from its launcher and prints the screen it ends on. */
@RunWith(RobolectricTestRunner.class)
public class H5DemoStart {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(H5QuickSplashActivity.class).setup().get();
        System.out.println("H5 demo: showing " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records started activities rather than running them, so the next one is
        // taken from the splash's shadow and built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("H5 demo: splash finished=" + splash.isFinishing() + ", now showing " + shown.getClass().getName());
    }
}
