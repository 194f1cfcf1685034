/*
 * Stand-in for the ad service's configuration, which is not part of this project: the places a
 * banner can go.
 */
package com.ixlerel.dev931550.app1116698;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
