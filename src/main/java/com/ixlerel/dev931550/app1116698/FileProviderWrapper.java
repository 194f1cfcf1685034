/*
 * Static pass-through to the support library's FileProvider: maps a file to a content URI under
 * the given authority, which must match a FileProvider the app declares, with the file inside one
 * of its configured paths.
 */
package com.ixlerel.dev931550.app1116698;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's own files, through the support library's FileProvider.
 */
public final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
