/*
 * Reads the int under the key "index" from the private preferences file "PositionStore", giving 0
 * when nothing has been saved.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;

/**
 * The saved view/entity position of the index, kept in the app's preferences.
 */
public final class PositionStore {

    private PositionStore() {
    }

    public static int getIndex(Context context) {
        return context.getSharedPreferences("PositionStore", Context.MODE_PRIVATE).getInt("index", 0);
    }
}
