/*
 * Fixed answers about how a wallpaper is set: the attach-intent route is always preferred and
 * hasPicker always reports false, while openPicker still starts the system's ACTION_SET_WALLPAPER
 * chooser when called.
 */
package com.ixlerel.dev931550.app1116698;

import android.app.Activity;
import android.content.Intent;

/**
 * How this app sets a wallpaper: it hands the photo to another app through ACTION_ATTACH_DATA, and
 * when none takes it, it sets the photo itself rather than opening the system's picker.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean prefersAttachIntent() {
        return true;
    }

    public static boolean hasPicker() {
        return false;
    }

    public static void openPicker(Activity activity) {
        // A null title lets the chooser use its default heading.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
