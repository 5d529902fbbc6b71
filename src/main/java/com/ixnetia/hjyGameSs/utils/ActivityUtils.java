/*
 * Process-wide registry of open SDK activities: screens attach and detach themselves, and
 * finishAll closes whatever is still registered.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens that are open.
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activities.add(activity);
    }

    public void detach(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open SDK screen. */
    public void finishAll() {
        // Loops over a copy, because a finishing activity may detach itself and change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
