/*
 * Converts a gap from dp to pixels once, at construction, and gives every item the same inset on
 * all four sides, so the outer edge of the grid also gets half a gap.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts an even gap, given in dp, around each item of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    /**
     * The cast truncates: on a 1.5-density screen 8 dp gives 4 × 1.5 = 6 px per side, while 5 dp
     * gives 3.75, which becomes 3 px.
     */
    public SpacingItemDecoration(Context context, float dp) {
        // Each item takes half the gap on each side, so neighbours are a whole gap apart.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp / 2, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The inset is the same for every position, including the first and last items.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
