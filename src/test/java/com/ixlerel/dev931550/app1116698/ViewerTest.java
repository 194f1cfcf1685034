/*
 * Opens the viewer the way the index does, by tapping the third grid item and replaying the intent
 * that tap started. The tests then check the pages, the caption toggle across pages and across
 * recreation, sharing from the action bar and from the long-press menu, the wallpaper permission
 * paths, and Up. Pages are read through the adapter's fragment references after the main looper is
 * idled, so neighbouring pages have views as well. The fake MediaStore is reset before each test,
 * as in the index tests.
 */
package com.ixlerel.dev931550.app1116698;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
 * The viewer as the index opens it, on the third photo: pages, captions, Share, Set as wallpaper
 * and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    /**
     * Kept so a test can recreate the activity and then read the new instance.
     */
    private ActivityController<Photogallery_1610233433_49e94e44ce_Content> controller;
    private Photogallery_1610233433_49e94e44ce_Content viewer;

    @Before
    public void openFromTheIndex() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.installLegacyMediaStore();
        Photogallery_1610233433_49e94e44ce index = Robolectric.buildActivity(Photogallery_1610233433_49e94e44ce.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The intent the tap started carries the position the viewer opens at.
        Intent open = shadowOf(index).getNextStartedActivity();
        // setup brings the viewer up to resumed and visible.
        controller = Robolectric.buildActivity(Photogallery_1610233433_49e94e44ce_Content.class, open).setup();
        viewer = controller.get();
    }

    private View page(int index) {
        // Lets pending fragment work finish before the page's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reaches a page through the adapter's fragmentRefs list rather than through the pager's
        // child views.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private TextView caption(int index) {
        return (TextView) page(index).findViewById(R.id.caption);
    }

    @Test
    public void pagesShowPhotoTitleAndCaptionAndUpLeadsToTheIndex() throws Exception {
        // Opened at index 2, the position tapped in the index.
        assertEquals(2, viewer.pager.getCurrentItem());
        final ImageView image = (ImageView) page(2).findViewById(R.id.image);
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle", caption(2).getText().toString());
        assertEquals(View.VISIBLE, caption(2).getVisibility());
        // The photo may come from a background decode, so the test waits for it.
        await(() -> image.getDrawable() != null);
        // The ad slot holds a single banner.
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());

        // After the move, page() idles the looper before page 3's view is read.
        viewer.pager.setCurrentItem(3);
        assertEquals("Orange", ((TextView) page(3).findViewById(R.id.title)).getText().toString());

        ActionBar bar = viewer.getSupportActionBar();
        // initActivity has turned Up on for this screen.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up relaunches the first activity class and finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Photogallery_1610233433_49e94e44ce.class.getName(), up.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnAllPagesAndSurviveRecreation() {
        // Both views are taken before the toggle, so the same view objects are checked after it.
        TextView current = caption(2);
        TextView next = caption(3);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The toggle is expected to fade only the page being shown.
        assertNotNull("the current page fades", current.getAnimation());
        assertNull("other pages switch at once", next.getAnimation());
        assertEquals(View.GONE, current.getVisibility());
        // Page 1, on the other side of the current page, is hidden too.
        assertEquals(View.GONE, caption(1).getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        // Page 0 had no view at the toggle; jumping to it without a scroll builds one, which must
        // come up hidden.
        viewer.pager.setCurrentItem(0, false);
        assertEquals(View.GONE, caption(0).getVisibility());

        // recreate destroys and rebuilds the activity and its fragments, so the hidden state must
        // survive through saved state.
        controller.recreate();
        viewer = controller.get();
        // After the rebuilt activity keeps the hidden state, a second toggle shows the captions
        // again.
        assertEquals(View.GONE, caption(viewer.pager.getCurrentItem()).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The controller hands back the new instance, and its current page shows its caption
        // again.
        assertEquals(View.VISIBLE, caption(viewer.pager.getCurrentItem()).getVisibility());
    }

    private void assertSharesThePhoto(String photo) throws Exception {
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A different authority from the one the index's share uses, so this share goes through
        // another provider.
        assertEquals("com.ixlerel.dev931550.app1116698.provider", uri.getAuthority());
        // Reading through the resolver must return the photo's bytes.
        assertTrue(Arrays.equals(asset(photo), read(app.getContentResolver().openInputStream(uri))));
    }

    @Test
    public void shareFromTheActionBarAndTheLongPressMenu() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Action-bar Share uses the current page, blue.jpg at index 2.
        assertSharesThePhoto("blue.jpg");

        // false skips the scroll animation, so page 1 becomes current at once.
        viewer.pager.setCurrentItem(1, false);
        viewer.onContextItemSelected(longPressItem(page(1).findViewById(R.id.image), R.string.photo_context_menu_share));
        assertSharesThePhoto("green.jpg");

        // Deleting the copies and putting a plain file where the files directory was makes the
        // next copy fail.
        File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) assertTrue(copy.delete());
        // delete succeeds only because the directory is now empty; createNewFile then takes its
        // path.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // A failed copy must start no chooser.
        assertNull("a failed copy shares nothing", shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperWithPermissionGranted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Blue is the current photo, so its bytes must be in the copy.
        assertAttachChooser(viewer, "blue.jpg");
    }

    @Test
    public void longPressWallpaperAsksForThePermissionAndGoesOnOnlyWhenGranted() throws Exception {
        // Long-press on page 2's image with nothing granted.
        viewer.onContextItemSelected(longPressItem(page(2).findViewById(R.id.image), R.string.photo_context_menu_wallpaper));
        assertSetOnlyWhenGranted(viewer, "blue.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOk() {
        // Rationale path: a dialog comes first, and no request is made yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handling run.
        shadowOf(Looper.getMainLooper()).idle();
        // OK leads to the request with code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToTakeThePhotoItIsSetDirectlyAndToastedOnce() throws Exception {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A change broadcast before any wallpaper is set must not toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no wallpaper pending, no toast", 0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(STORAGE);
        // Nothing can handle ACTION_ATTACH_DATA, so the app sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The same intent twice: only one toast follows the set.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
