/*
 * Shows a swipeable pager of photos stored as app assets, with one PhotoViewerFragment per entry
 * of the photo_files string array, and menus to toggle captions, share the current photo or set it
 * as wallpaper. Sharing copies the asset into the app's files directory and hands out a
 * FileProvider URI. The wallpaper path either streams the asset into WallpaperManager or copies it
 * into public Pictures storage, registers it in MediaStore and offers it through
 * ACTION_ATTACH_DATA. Caption visibility is one activity-wide flag that is saved across recreation
 * and pushed to live pages through the adapter's weak-reference map. wallpaperPending links a
 * direct wallpaper write to the receiver's success toast.
 */
package com.ixlerel.dev931550.app1116698;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1610233433_49e94e44ce_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one ThemeHelper serves every instance of this activity; usesCustomTheme queries
     * it with the key "none".
     */
    private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();

    /**
     * Request code the rationale dialog passes to requestPermissions; setWallpaperWithPermission
     * sets it to 2, the only code onRequestPermissionsResult handles itself.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean usesCustomTheme() {
        return helper.isCustomTheme(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned counterpart, e.g.
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other theme
        // id from the superclass passes through unchanged.
        int themeResId = super.getThemeResId();

        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
            themeResId = R.style.DetailOverrides_PinnedNoImage;

        return themeResId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1610233433_49e94e44ce_activity_title);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo";
    }

    /**
     * When true, onCreate opens the pager at the index_position extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int currentIndex = -1;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper options item is removed,
     * no wallpaper context entry is added, and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled      = !AdsPolicy.isWallpaperDisabled();
    private boolean shareEnabled          = true;
    private boolean captionsAvailable     = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the same instance must be used for
     * both calls so unregisterReceiver matches.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write; cleared either by the receiver after its
     * success toast or by the IOException handler.
     */
    private boolean wallpaperPending = false;

    /**
     * Only a starting value; onCreate overwrites it from saved state (default true) or from
     * captionsAvailable.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Assigned in onCreate before the adapter is built, because getItem hands it to every new
     * fragment.
     */
    private GalleryPreferences settings = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initActivity();

        // A recreated activity keeps the user's caption toggle; the key CaptionState matches
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        settings = GalleryPreferences.getInstance(this);

        // Every wallpaper change reaches this receiver, but it only shows a toast while
        // wallpaperPending is set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // A 16dp gap between pages, converted to pixels for the screen density, e.g. 32 pixels at
        // a density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // A missing extra or an index of -1 leaves the pager on page 0; passing false jumps to
            // the page without a scroll animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Requests a fresh banner for the same layout and placement that onCreate used.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Copies the asset into getFilesDir under a name made of currentTimeMillis plus the asset's
     * extension, e.g. 123456789.jpg, and returns an ACTION_SEND intent that carries a FileProvider
     * URI for that copy. Returns null when sharing is off, when the index has no photo, or when
     * any exception occurs during the copy or the URI lookup.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String imgPath = getPhotoPath(index);
        if (imgPath != "") {
            // The extension keeps its dot, e.g. gallery_0/b.png gives .png; a name with no dot
            // makes substring throw, which the catch below turns into a null result.
            String extension = imgPath.substring(imgPath.lastIndexOf("."));

            String outputFileName = System.currentTimeMillis() + extension;

            File outputFile = new File(getFilesDir(), outputFileName);

            InputStream in;
            try {
                in = getAssets().open(imgPath);
                int size;
                byte[] buffer = new byte[1024];
                FileOutputStream output = new FileOutputStream(outputFile);
                // Copies in 1 KB chunks until read reports 0 or -1.
                while ((size = in.read(buffer, 0, buffer.length)) > 0) {
                    output.write(buffer, 0, size);
                }
                output.close();
                in.close();

                // The authority is the package name plus .provider; the read grant lets the
                // receiving app open the content URI.
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                return shareIntent;
            } catch(Exception ignored) {}
        }
        }

        return null;
    }

    /**
     * Wraps createShareIntent in a system chooser titled with share_using, passing its null result
     * through.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null)
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }

    /**
     * Maps a pager index to an asset path under the gallery folder, e.g. index 1 with the array
     * entry b.jpg gives Photogallery_1610233433_49e94e44ce/gallery_0/b.jpg. An out-of-range index
     * or a blank array entry yields an empty result, which every caller checks before it opens the
     * asset.
     */
    private String getPhotoPath(int index) {
        String[] photoNames = getResources().getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_files);
        if (index >= 0 && index < photoNames.length) {
            if (!"".equals(photoNames[index])) {
                return "Photogallery_1610233433_49e94e44ce/gallery_0/" + photoNames[index];
            }
        }
        return "";
    }

    /**
     * instantiateItem returns the fragment already attached at that position or creates it, and
     * refreshes fragmentRefs as a side effect; the bounds check lets callers pass i + 1 beyond the
     * last page.
     */
    private void updateFragmentCaption(int index, boolean visible, boolean animateIfNeeded) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animateIfNeeded);
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // During a drag, page i and page i + 1 can both be on screen, so both get the current
        // caption state without animation.
        updateFragmentCaption(i, captionsVisible, false);
        updateFragmentCaption(i + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Clears the pager's activeView on every page change, then syncs the newly selected page's
        // caption.
        pager.activeView = null;
        updateFragmentCaption(i, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Entries are removed after inflation, so the captions and wallpaper items disappear when
        // those features are off.
        if (menu != null) {
            if (!captionsAvailable){
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code with the id R.id.share, which onOptionsItemSelected matches,
            // and is always shown as an action.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);

            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int currentItem = pager.getCurrentItem();
        switch(item.getItemId()) {
            case R.id.captions:
            {
                // Only the current page animates its caption change. Every other fragment still
                // reachable through fragmentRefs switches at once, and pages created later read
                // captionsVisible in getItem.
                captionsVisible = !captionsVisible;

                updateFragmentCaption(currentItem, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Positions may have no entry or a cleared reference after destroyItem, so a
                    // null fragment is skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment otherFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && otherFragment != null) {
                        otherFragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                result = true;
            }
            break;
            case R.id.share:
            {
                // A null chooser leaves the tap with no visible effect, but the item still counts
                // as handled.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                result = true;
            }
            break;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                result = true;
                break;
            default:
            result = super.onOptionsItemSelected(item);
        }
        // End of switch

        return result;
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE because the intent path writes into public Pictures storage. If
     * the permission is already granted, the current page is set as wallpaper at once; otherwise
     * the system is asked, first through a rationale dialog when one is recommended, and
     * onRequestPermissionsResult finishes the job for code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener, and only the positive button triggers
                        // the permission request.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1610233433_49e94e44ce_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                };

                showPermissionRationale(getString(R.string.file_save_permission_request), clickListener);
            } else {
                // Uses the literal 2, the same value permissionRequestCode holds, so both request
                // paths reach the same case.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * One dialog with OK and Cancel buttons, both wired to the caller's listener, so the listener
     * must check which button was pressed.
     */
    private void showPermissionRationale(String permissionRationaleMsg, DialogInterface.OnClickListener clickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(permissionRationaleMsg)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, as for an interrupted request, or a denial ends here
                // without any message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Items are told apart only by group id (WALLPAPER_CONTEXT_GROUP, SHARE_CONTEXT_GROUP), all
     * with item id 0, as onContextItemSelected reads them.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(WALLPAPER_CONTEXT_GROUP, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(SHARE_CONTEXT_GROUP, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Group ids that onContextItemSelected switches on; group 2 is also matched there and consumed
     * without action.
     */
    private static final int WALLPAPER_CONTEXT_GROUP = 1;
    private static final int SHARE_CONTEXT_GROUP = 3;
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Unlike the options menu, each context action checks its enabled flag again before
        // acting.
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case SHARE_CONTEXT_GROUP: {
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
                case WALLPAPER_CONTEXT_GROUP: {
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                }
                case 2:
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Below Gingerbread, when WallpaperSupport prefers no attach intent, the asset is streamed straight
     * into WallpaperManager. Every other case is handed to another app. wallpaperPending is raised
     * before setStream so the resulting ACTION_WALLPAPER_CHANGED broadcast shows the success
     * toast. On IOException it is cleared and a failure toast is shown instead.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
        // GINGERBREAD is API 9, so the direct stream write only runs on API 8 and below.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersAttachIntent()) {
            String imgPath = getPhotoPath(index);
            if (imgPath != "") {
                wallpaperPending = true;
                try {
                    InputStream is = getResources().getAssets().open(imgPath);
                    WallpaperManager.getInstance(Photogallery_1610233433_49e94e44ce_Content.this).setStream(is);
                    is.close();
                } catch(IOException ignored) {
                    wallpaperPending = false;
                    Toast.makeText(Photogallery_1610233433_49e94e44ce_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaIntent(index);
        }
        }
    }

    /**
     * Copies the asset into public Pictures storage, resolves a MediaStore content URI for the
     * copy, and offers that URI through an ACTION_ATTACH_DATA chooser so another app can apply it.
     * If no app can handle the chooser, it opens WallpaperSupport's picker when one exists, or
     * else writes the asset straight to WallpaperManager and uses wallpaperPending the same way
     * setWallpaper does.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
        String imgPath = getPhotoPath(index);

        if (imgPath != "") {
            final Uri dataUri = createWallpaperFile(index, wallpaperEnabled);
            final Uri contentUri = findMediaStoreUri(this, new File(dataUri.getPath()));
            // With no MediaStore row and no file on disk there is nothing to share, so nothing is
            // shown.
            if (contentUri == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grants let the chosen app read the content URI and write to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as a separate task from this activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooser);
            } catch(ActivityNotFoundException e) {
                if (WallpaperSupport.hasPicker()) {
                    WallpaperSupport.openPicker(this);
                } else {
                    try {
                        if (imgPath != "") {
                            wallpaperPending = true;
                            try {
                                InputStream is = getResources().getAssets().open(imgPath);
                                WallpaperManager.getInstance(Photogallery_1610233433_49e94e44ce_Content.this).setStream(is);
                                is.close();
                            } catch (IOException ignored) {
                                wallpaperPending = false;
                                Toast.makeText(Photogallery_1610233433_49e94e44ce_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
        }
    }

    /**
     * Queries for the image row whose DATA column equals the file's absolute path and builds
     * EXTERNAL_CONTENT_URI plus its id, e.g. id 42 gives .../images/media/42. If no row matches
     * but the file exists, it inserts a row holding only DATA and returns the inserted URI; if the
     * file is missing it returns null. The cursor is closed on both branches.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        final String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri createWallpaperFile(int index, boolean wallpaper) {
        String imgPath = getPhotoPath(index);
        if (imgPath != "") {
            AssetManager am = getResources().getAssets();

            Uri assetUri = Uri.parse(imgPath);
            if (assetUri != null) {
                // Only the last path segment is kept, e.g.
                // Photogallery_1610233433_49e94e44ce/gallery_0/b.png gives b.png and the extension
                // .png.
                final String originalFileName = assetUri.getLastPathSegment();
                String extension = originalFileName.substring(originalFileName.lastIndexOf("."));

                String wallpaperFileName = "";
                if (wallpaper) {
                    if (originalFileName != null && !"".equals(originalFileName)) {
                        extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                        wallpaperFileName = "wallpaper";
                    } else {
                        wallpaperFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (originalFileName != null && !"".equals(originalFileName))
                        wallpaperFileName = originalFileName;
                    else {
                        wallpaperFileName = "image";
                        extension = ".jpg";
                    }
                }

                File wallpaperDirectory;
                // FROYO is API 8; both branches build the same subfolder under the Pictures
                // directory, only through different APIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "randy orton wallpaper");
                } else {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "randy orton wallpaper");
                }

                // Creates the folder and any missing parents on first use.
                if (!wallpaperDirectory.exists())
                    wallpaperDirectory.mkdirs();

                String dir = wallpaperDirectory.getAbsolutePath();
                if (dir != null)
                    dir = uniqueFileName(dir, wallpaperFileName, extension);

                Uri wallpaperUri = null;
                if (dir != null) {
                    wallpaperUri = Uri.parse(dir);
                }

                File wallpaperFile = null;

                if (wallpaperUri != null)
                    wallpaperFile = new File(wallpaperUri.getPath());

                if (wallpaperFile != null) {
                    try {
                        AssetFileDescriptor afd = am.openFd(imgPath);
                        copyAssetToFile(afd, wallpaperFile);
                        // Asks the media scanner to index the new file; findMediaStoreUri, called
                        // right after this, inserts a row itself if no indexed row exists yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return wallpaperUri;
            }
        }
        return null;
    }

    private static String uniqueFileName(String dir, String fileName, String extension) {
        String filePath = fileName + extension;
        File file = new File(dir, filePath);
        int i = 0;
        while (file.exists()) {
            i++;
            filePath = fileName + i + extension;
            file = new File(dir, filePath);
        }
        return "file://" + dir + File.separator + filePath;
    }

    /**
     * Streams the asset descriptor's content in 8 KB chunks into destination, replacing any
     * existing file. Failures are printed and rethrown; both streams are closed in finally, input
     * first.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destination)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            int length;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * An inner class, so it reads and clears the activity's own wallpaperPending; wallpaper
     * changes from other sources show no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key CaptionState is read back both in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key that onCreate already read, so the flag ends up holding the same
        // value before the superclass restores state.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    
    /**
     * A FragmentStatePagerAdapter with one PhotoViewerFragment per entry of the photo_files array.
     * fragmentRefs maps each position to a weak reference to the fragment last returned by
     * instantiateItem, so the caption toggle can reach live pages without keeping destroyed ones
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment> > fragmentRefs = new HashMap<Integer, WeakReference<Fragment> >();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public final int getCount() {
            // Read from resources on every call, so the page count always equals the length of
            // photo_files.
            return getResources().getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_files).length;
        }
        
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoNames = res.getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_captions);
                
                // Titles and captions are indexed by the same position as photo_files, so the
                // three arrays need equal lengths; each fragment is handed captionsVisible as it
                // stands when the fragment is created.
                if (photoNames != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1610233433_49e94e44ce/gallery_0/" + photoNames[position], 
                        photoTitles[position], photoCaptions[position], captionsVisible, settings);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but leaves the map entry in place, so lookups for that position
            // then return null from get().
            WeakReference<Fragment> frag = fragmentRefs.get(position);
            if (frag != null) {
                frag.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                // Any earlier reference for this position is cleared before it is replaced, so
                // each position holds at most one live reference.
                WeakReference<Fragment> old = fragmentRefs.get(position);
                if (old != null) {
                    old.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return fragment;
        }
    }
}
