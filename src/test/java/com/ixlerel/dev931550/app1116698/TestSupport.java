/*
 * Shared helpers for the Robolectric tests. await polls a condition while real background threads
 * and the main looper run; longPressItem builds a context menu the way a long-press does; read and
 * asset load bytes for comparison; the two assert helpers follow the wallpaper flow from the
 * chooser to the copied file's contents. installLegacyMediaStore must be called before an activity
 * starts, since it registers the fake MediaStore and empties its shared path list.
 */
package com.ixlerel.dev931550.app1116698;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the background image loads, the long-press menu, reading a
 * stream, and the device's legacy MediaStore.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Lets background tasks and the main looper run until the condition holds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds; the condition is checked before each
        // sleep, so one that already holds returns at once.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            // Idling runs main-thread callbacks, such as AsyncTask.onPostExecute, that the
            // background threads posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails with an assertion instead of returning quietly.
        assertTrue(condition.call());
    }

    /**
     * Builds the context menu as a long-press does and picks the entry with the given title.
     */
    static MenuItem longPressItem(View view, int titleRes) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu calls the view's registered context-menu handlers, filling the builder
        // as a real long-press would.
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by title text, and the first matching title wins.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        // Fails the test when the menu has no entry with that title.
        throw new AssertionError("no menu entry " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at end of stream (-1); each read may return fewer bytes than the buffer holds.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // The caller's stream is closed once its end is reached.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        // All test photos are read from this asset folder.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Photogallery_1610233433_49e94e44ce/gallery_0/" + name));
    }

    /**
     * Checks that the activity started the ACTION_ATTACH_DATA chooser for the photo copied to
     * Pictures, and that the copy holds the photo's bytes.
     */
    static void assertAttachChooser(Activity activity, String photo) throws IOException {
        // Takes the next started activity, so two calls check two separate starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The id in the attach URI is 1-based, because LegacyMediaStore.insert returns the list
        // size: for the first insert, id 1 maps to paths.get(0).
        String path = LegacyMediaStore.paths.get((int) ContentUris.parseId(attach.getData()) - 1);
        // The copy's path must end in the fixed folder and file name that the wallpaper path
        // writes.
        assertTrue(path, path.endsWith("/randy orton wallpaper/wallpaper.jpg"));
        // A byte-for-byte check that the copy is the chosen photo.
        assertTrue(Arrays.equals(asset(photo), read(new FileInputStream(path))));
    }

    /**
     * Checks that the activity asked for the storage permission, and sets the photo as wallpaper
     * once it is granted, not when it is denied.
     */
    static void assertSetOnlyWhenGranted(Activity activity, String photo) throws IOException {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(Arrays.equals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Request code 2 is the code the activity passes; the replays below send it back.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The system's permission screen.
        shadowOf(activity).getNextStartedActivity();

        // A denial must start nothing.
        activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Replaying a grant must finish the flow and start the chooser.
        activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(activity, photo);
    }

    static void installLegacyMediaStore() {
        // The list is static, so it is emptied for each test; otherwise ids left from earlier
        // tests would shift.
        LegacyMediaStore.paths.clear();
        // Registers the fake under MediaStore's authority, so resolver calls from the app reach
        // it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The host's part, not the app's: a MediaStore that accepts the _data column, as devices with
     * legacy storage do.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Row id i + 1 stands for paths.get(i); inserts only append, so ids stay fixed within a
         * test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Takes the first selection argument as a file path and expects exactly that; indexOf
            // gives -1 when the path is absent, which makes id 0 and adds no row.
            int id = paths.indexOf(selectionArgs[0]) + 1;
            if (id > 0) {
                // At most one row, holding only the _ID column.
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the _data path as given; inserting the same path again gives it a new id.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // For the third insert the returned URI is the given URI with /3 appended.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
