/*
 * Stand-in for the ad service, which is not part of this project: a banner is a plain placeholder
 * view put into the given ad slot. No network, no real ads.
 */
package com.ixlerel.dev931550.app1116698;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Fills the slot with one placeholder banner, however often it is loaded.
     */
    public static void loadBanner(Activity activity, LinearLayout slot, AdConfig.Placement placement) {
        if (slot == null || slot.getChildCount() > 0) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + placement.name());
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        slot.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
