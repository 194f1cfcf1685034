/*
 * Abstract ContentProvider base; each thread gets its own Boolean flag slot.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
