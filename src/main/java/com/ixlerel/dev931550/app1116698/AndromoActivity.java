/*
 * Gives every screen the same creation order: the theme chosen by usesCustomTheme is applied, the
 * base class creates the window, the subclass sets its layout, then the title comes from
 * getActivityTitle. Subclasses fill in the abstract hooks, and the hooks decide both the look and
 * the Up behaviour. The Up action reads getActivityClasses and relaunches its first entry by class
 * name; when that name cannot be loaded, the screen just closes. initActivity has no effect when
 * there is no support action bar or navigation is off.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the layout and title, turns on Up and
 * reloads ads through the hooks that each screen fills in.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Read in onCreate before super.onCreate, so its answer must not depend on the window or any
     * view.
     */
    protected abstract boolean usesCustomTheme();

    /**
     * Fully qualified class names; onOptionsItemSelected loads entry 0 by reflection, so the array
     * must not be empty.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /**
     * Called right after super.onCreate and before the title is set.
     */
    protected abstract void setMainLayout();

    /**
     * Consulted on every Up press as well as in initActivity, so its answer is read again each
     * time.
     */
    protected abstract boolean isNavigationEnabled();

    protected abstract String getAnalyticsName();

    /**
     * A custom theme shows a background image; the default theme has none. Public, as the
     * platform's own getThemeResId that this overrides.
     */
    public int getThemeResId() {
        return usesCustomTheme() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the base class creates the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists when the subclass sets its content.
        setMainLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Shows the Up arrow when the screen allows navigation.
     */
    protected void initActivity() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isNavigationEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void reloadAds() {
    }

    /**
     * Final, so every caller reaches the same reloadAds while subclasses still override reloadAds
     * itself.
     */
    protected final void reloadAdsHelper() {
        reloadAds();
    }

    /**
     * Up leads back to the first screen of the app, the first entry of getActivityClasses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isNavigationEnabled()) {
            try {
                // The name is resolved at run time; an empty array throws here, outside the catch.
                Intent intent = new Intent(this, Class.forName(getActivityClasses()[0]));
                // If an instance of that screen is already in the task, the activities above it
                // are finished instead of another copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException ex) {
                // An unloadable class name still closes this screen, so Up always leaves it.
                finish();
            }
            // Up is consumed whether or not the relaunch worked; other items, and Up with
            // navigation off, go to the base class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ThemeHelper {
        /**
         * A theme name of "none" (or none at all) means the app's default theme.
         */
        public boolean isCustomTheme(Context context, String themeName) {
            // The comparison is case-sensitive, so "None" counts as a custom theme; the context is
            // not read.
            return themeName != null && !"none".equals(themeName);
        }
    }
}
