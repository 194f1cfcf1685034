/*
 * A plain ViewPager with the two constructors the framework uses for code and XML inflation, plus
 * a public field that holds a view; it has no logic of its own.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activeView is the view of the page in use; a page change clears it.
 */
public class PhotoViewPager extends ViewPager {
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
