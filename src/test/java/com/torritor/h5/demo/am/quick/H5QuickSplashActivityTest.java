/*
 * Checks the demo's splash screen under Robolectric: nothing is started at first, and once the
 * main looper has advanced two seconds the splash starts MainActivity, finishes, and starts
 * nothing more.
 */
package com.torritor.h5.demo.am.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torritor.h5.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class H5QuickSplashActivityTest {
    @Test
    public void splashLeadsToMainActivityAndFinishes() {
        H5QuickSplashActivity splash = Robolectric.buildActivity(H5QuickSplashActivity.class).setup().get();
        assertNull("the splash stays until its time is up", shadowOf(splash).getNextStartedActivity());

        // Two seconds of virtual time let the splash's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second poll returning null shows that only one start was queued.
        assertNull("onSplashStop runs once", shadowOf(splash).getNextStartedActivity());
        assertNotNull("MainActivity is declared", splash.getPackageManager().resolveActivity(next, 0));
        // Building MainActivity from the same intent confirms it can be created from what the
        // splash sends.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
