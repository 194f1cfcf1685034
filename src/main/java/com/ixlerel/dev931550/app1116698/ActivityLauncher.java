/*
 * Holds one static helper that starts an activity from the given one with the given intent; the
 * class is never instantiated.
 */
package com.ixlerel.dev931550.app1116698;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens of the app.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
