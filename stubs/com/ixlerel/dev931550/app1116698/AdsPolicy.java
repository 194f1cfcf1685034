/*
 * Stand-in for the ad service's content policy, which is not part of this project: it restricts
 * nothing.
 */
package com.ixlerel.dev931550.app1116698;

public final class AdsPolicy {

    private AdsPolicy() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
