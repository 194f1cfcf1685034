/*
 * Starts the index activity the way the launcher does and drives it under Robolectric: the grid's
 * item count and column width, a tap that opens the viewer, and the long-press Share and Set as
 * wallpaper paths. Each test gets a fresh fake MediaStore from TestSupport before the activity
 * starts, so wallpaper copies from one test do not show up in the next. The wallpaper tests cover
 * three permission states (already granted, requested then answered, and a rationale dialog
 * first), plus the case where no app accepts ACTION_ATTACH_DATA.
 */
package com.ixlerel.dev931550.app1116698;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ixlerel.dev931550.app1116698.TestSupport.assertAttachChooser;
import static com.ixlerel.dev931550.app1116698.TestSupport.assertSetOnlyWhenGranted;
import static com.ixlerel.dev931550.app1116698.TestSupport.asset;
import static com.ixlerel.dev931550.app1116698.TestSupport.await;
import static com.ixlerel.dev931550.app1116698.TestSupport.longPressItem;
import static com.ixlerel.dev931550.app1116698.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The index as the launcher starts it: grid, tap, and the long-press Share and Set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * The only permission the wallpaper path asks for in these tests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    private Photogallery_1610233433_49e94e44ce index;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before the activity starts, so any MediaStore call reaches the fake.
        TestSupport.installLegacyMediaStore();
        // The package's launcher intent, so the test also checks which activity is the entry
        // point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the grid is laid out and
        // its view holders exist.
        index = Robolectric.buildActivity(Photogallery_1610233433_49e94e44ce.class, launch).setup().get();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    private View thumbnail(int position) {
        // Only laid-out positions have holders; a position outside the visible rows gives null
        // here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsEveryPhotoInColumnsThatFillTheWidthAndTheAd() throws Exception {
        assertEquals("Photo Gallery", index.getTitle().toString());
        int photos = app.getResources().getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_files).length;
        // One grid item for each entry of the photo file array.
        assertEquals(photos, grid.getAdapter().getItemCount());
        // 320 px wide: a third of the shorter side is 106, 3.02 columns round up to 4 of 80 px.
        assertEquals(320, grid.getWidth());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < photos; i++) {
            final ImageView image = (ImageView) thumbnail(i).findViewById(R.id.thumbnail);
            // 80 = 320 / 4: each column gets an equal share of the width.
            assertEquals(80, image.getLayoutParams().width);
            // The tag is cleared only once a decoded image is shown, so this waits for every
            // thumbnail to finish loading.
            await(() -> image.getDrawable() != null && image.getTag() == null);
        }
        // Loaded twice in onCreate, the slot holds one banner.
        assertEquals(1, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        // The tapped position, 2, should reach the viewer as the extra index_position.
        thumbnail(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1610233433_49e94e44ce_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes an absent extra fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheAssetThroughTheAppsProvider() throws Exception {
        // Drives the long-press menu on the second thumbnail without a real touch.
        index.onContextItemSelected(longPressItem(thumbnail(1), R.string.photo_context_menu_share));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 1 is green.jpg; the URI is the provider's authority followed by the asset path.
        assertEquals("content://com.ixlerel.dev931550.app1116698.provider.FileAssetProvider/Photogallery_1610233433_49e94e44ce/gallery_0/green.jpg", uri.toString());
        // Reading through the content resolver goes through FileAssetProvider.openAssetFile, so
        // the bytes must equal the asset's.
        assertTrue(Arrays.equals(asset("green.jpg"), read(app.getContentResolver().openInputStream(uri))));
    }

    @Test
    public void longPressWallpaperWithPermissionGrantedSetsThatPhoto() throws Exception {
        // Granted before the long-press, so no permission request is expected.
        shadowOf(app).grantPermissions(STORAGE);
        index.onContextItemSelected(longPressItem(thumbnail(3), R.string.photo_context_menu_wallpaper));
        assertAttachChooser(index, "orange.jpg");
    }

    @Test
    public void longPressWallpaperAsksForThePermissionAndGoesOnOnlyWhenGranted() throws Exception {
        index.onContextItemSelected(longPressItem(thumbnail(2), R.string.photo_context_menu_wallpaper));
        // Nothing is granted here: the helper checks the request, then a denial, then a grant.
        assertSetOnlyWhenGranted(index, "blue.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyOnOk() {
        // Forces the rationale path, so a dialog shows before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        index.onContextItemSelected(longPressItem(thumbnail(0), R.string.photo_context_menu_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog must not request the permission by itself.
        assertNull(shadowOf(index).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog without a request.
        assertNull(shadowOf(index).getLastRequestedPermission());

        index.onContextItemSelected(longPressItem(thumbnail(0), R.string.photo_context_menu_wallpaper));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK asks for the permission with request code 2, the same code assertSetOnlyWhenGranted
        // expects.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToTakeThePhotoItIsSetDirectlyAndToastedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that nothing resolves throws, so the app has
        // to fall back to setting the wallpaper itself.
        shadowOf(app).checkActivities(true);
        index.onContextItemSelected(longPressItem(thumbnail(0), R.string.photo_context_menu_wallpaper));
        // After the fallback, the shadow holds a system wallpaper bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Sent twice to check that only one toast follows one set.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Registered receivers run when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
