/*
 * Shows the gallery's bundled asset photos as a grid or list of square thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate works out the thumbnail size from the display, then builds the layout manager and a
 * PhotoAdapter whose view holders call back into onPhotoClick and build context menus whose item
 * ids carry the adapter position. onContextItemSelected sends wallpaper requests through the
 * storage-permission check, keeping the position in pendingItemId so onRequestPermissionsResult
 * can finish the job later. A wallpaper is set either by streaming the asset into
 * WallpaperManager, or by copying it into public Pictures storage, looking it up in MediaStore and
 * offering an attach-data chooser. The wallpaperPending flag links the direct paths to
 * WallpaperReceiver, which shows a toast once the system reports the change.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener itself, so the activity is the listener handed to PhotoAdapter and
 * to every view holder.
 */
public class Photogallery_1610233433_49e94e44ce extends AndromoActivity implements PhotoClickListener {

    /**
     * Position of the photo waiting for the storage permission.
     */
    private int pendingItemId;
    /**
     * Final so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoAdapter adapter;
    /**
     * An identifier for the permission request.
     */
    int permissionRequestCode;
    /**
     * -1 means no position has been restored yet; onCreate then reads the stored one from
     * PositionStore.
     */
    int currentIndex = -1;
    private int lastPosition = -1;
    /**
     * Static and computed once from AdsPolicy. It gates the wallpaper menu entry, whether holders
     * get a context menu at all, and both wallpaper-setting methods.
     */
    private static boolean wallpaperEnabled = !AdsPolicy.isWallpaperDisabled();

    /**
     * Static so the static nested PhotoViewHolder can read it when deciding which menu entries to
     * add.
     */
    private static boolean shareEnabled = true;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both are set in onCreate from the display size; thumbSize is then handed to the adapter and
     * on to every holder.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();

    @Override
    protected final boolean usesCustomTheme() {
        return helper.isCustomTheme(this, "none");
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
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Register the broadcast receiver
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        //Restore the saved view/entity position
        if (currentIndex == -1) {
            currentIndex = PositionStore.getIndex(this);
        }

        //Load Ads
        reloadAdsHelper();

        //Grid settings
        recycler = findViewById(R.id.recycler);
        if (recycler != null) {
            // Calculate ideal thumbnail size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The starting guess is a third of the shorter screen side, e.g. min(1080/3, 1920/3) =
            // 360 on a 1080x1920 portrait display.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Setup thumbnail grid to be responsive to thumbnail size
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width is not an exact multiple, e.g. width 1000
            // with guess 333 gives 1000/333 = 3, but 3 < 3.003, so 4 columns.
            if (columnCount < (((double) display.getWidth()) / thumbSize)) {
                columnCount++;
            }
            // Recomputes the size so the columns fill the width exactly: 1000/4 = 250 in the
            // example above, or 1080/3 = 360 when the first division was exact.
            thumbSize = display.getWidth() / columnCount;

            recycler.setHasFixedSize(true);
            // Setup thumbnail grid
            switch (this.layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The grid uses the column count computed above, so each cell matches the
                    // square thumbnail size set in PhotoViewHolder.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recycler.setLayoutManager(layoutManager);

            //Setup grid & click listeners
            adapter = new PhotoAdapter(this, thumbSize, this);
            // Setup spacing
            if (this.layoutMode == 1) {
                // Use default grid spacing
                recycler.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            // The adapter receives this activity as its PhotoClickListener, which ties taps to
            // onPhotoClick.
            recycler.setAdapter(adapter);
        }

        //Setup native ad helper for views that contain Ads Viewgroup
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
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

    @Override
    public final void reloadAds() {
        super.reloadAds();

        //Reload native ad helper for views that contain the Ads Viewgroup
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Context menu callback.
     */
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position, because onCreateContextMenu adds each entry
        // with the position as its id. NO_POSITION means the holder was not bound to any row, so
        // the item is passed on.
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // The group id chooses the action and matches the groups used in onCreateContextMenu: 1 is
        // wallpaper and 3 is share. Group 2 is consumed without doing anything.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Stored so the rationale dialog's listener requests with the same code that
                    // onRequestPermissionsResult switches on.
                    permissionRequestCode = 2;
                    // Remembers which photo to use, because the permission answer arrives later in
                    // onRequestPermissionsResult.
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the permission is requested
                            // again once the user accepts it.
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button starts the request; Cancel closes the
                            // dialog and the wallpaper is not set.
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1610233433_49e94e44ce.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, permissionListener)
                                    .setNegativeButton(android.R.string.cancel, permissionListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed; request the permission
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission has already been granted
                        setWallpaper(pendingItemId);
                    }
                    // The item is consumed whether the wallpaper was set at once or is waiting on
                    // the permission. With wallpaper disabled, the break still reaches the final
                    // return true.
                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent share = null;
                    if (shareEnabled) {
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // An empty array entry makes getPhotoPath return an empty string, and then
                        // no share intent is started.
                        final String strFilePath = getPhotoPath(position);
                        if (strFilePath != "") {
                            // The asset path is appended to the app's FileAssetProvider authority;
                            // an entry "a.jpg" yields
                            // .../FileAssetProvider/Photogallery_1610233433_49e94e44ce/gallery_0/a.jpg.
                            Uri uri = Uri.parse("content://com.ixlerel.dev931550.app1116698.provider.FileAssetProvider/" + strFilePath);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            // Wrapping the send intent in a chooser lets the user pick the target
                            // app with the share_using title.
                            share = Intent.createChooser(share, getString(R.string.share_using));
                        } else {
                            share = null;
                        }
                    }
                    if (null != share) {
                        startActivity(share);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Provides a callback for permission requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2, the storage request made for wallpaper, is handled here; other codes go to
        // the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, set the pending wallpaper.
                    setWallpaper(pendingItemId);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Gets the Android asset path of the photo with the specified position.
     */
    private String getPhotoPath(int pos) {
        // Reads photo_files, while the adapter counts rows from photo_index_files. The adapter
        // position indexes this array too, so it needs an entry at every adapter position.
        String arr[] = getResources().getStringArray(R.array.Photogallery_1610233433_49e94e44ce_photo_files);
        if ("".equals(arr[pos])) {
            return "";
        }
        // Builds a path inside the assets folder, e.g. entry "a.jpg" becomes
        // "Photogallery_1610233433_49e94e44ce/gallery_0/a.jpg", which AssetManager.open and openFd
        // accept.
        return "Photogallery_1610233433_49e94e44ce/" + "gallery_0" + "/" + arr[pos];
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Streams the asset directly only below Gingerbread, and only when WallpaperSupport
            // does not prefer the attach intent; in every other case the intent path is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersAttachIntent()) {
                final String strFilePath = getPhotoPath(position);
                if (strFilePath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it and shows the success toast; the catch clears it again.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(strFilePath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(in);
                        in.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    /**
     * Shared by both wallpaper methods and WallpaperReceiver. Only the direct WallpaperManager
     * paths set it, so a wallpaper set by another app through the chooser gets no toast from here.
     */
    private boolean wallpaperPending = false;

    private void setWallpaperViaIntent(int position) {
        if (wallpaperEnabled) {
            final String strFilePath = getPhotoPath(position);
            if (strFilePath != "") {
                //Obtain a MediaStore Uri to set the wallpaper using the Attach Intent
                final Uri fileUri = createWallpaperFile(position, wallpaperEnabled);
                // The attach intent is given a MediaStore content Uri rather than the file Uri;
                // when no Uri can be found or inserted, nothing happens.
                Uri mediaStoreUri = findMediaStoreUri(this, new File(fileUri.getPath()));
                if (null != mediaStoreUri) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app picked in the chooser read (and write) the MediaStore item
                    // without holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app open in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // When no app handles ATTACH_DATA, the system wallpaper picker is tried
                        // first, and the asset is streamed into WallpaperManager only if there is
                        // no picker.
                        if (WallpaperSupport.hasPicker()) {
                            WallpaperSupport.openPicker(this);
                        } else {
                            // No app can handle the intent, set the wallpaper directly
                            try {
                                if (strFilePath != "") {
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(strFilePath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(in);
                                    in.close();
                                    // Returns right after the direct set succeeds; the success
                                    // toast comes later from WallpaperReceiver.
                                    return;
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ex1) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. If there is no row
     * and the file exists, it inserts one; otherwise it returns null.
     */
    private static Uri findMediaStoreUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        // Get an uri of file path
        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID
                }, MediaStore.Images.Media.DATA + "=? ", new String[]{
                        filePath
                }, null);

        if (cur != null && cur.moveToFirst()) {
            // Uses the first matching row's _ID; the cursor is closed on both this path and the
            // no-match path below.
            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
            cur.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cur != null) {
            cur.close();
        }

        // Needed when the media scanner has not yet indexed the copy; the scan broadcast sent by
        // createWallpaperFile may not have been handled by the time this runs.
        if (imageFile.exists()) {
            // Add image. will return such as "content://media/external/images/media/233"
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Creates a new file based on the asset with the specified position
     */
    private Uri createWallpaperFile(int pos, boolean createAsSingleFile) {
        //Retrieve the file path of the asset to be moved
        String strFilePath = getPhotoPath(pos);

        File dst = null;
        if (strFilePath != "") {
            //Parse the file row into a Uri so we can retrieve the last file path segment
            Uri assetUri = Uri.parse(strFilePath);
            Uri result = null;
            if (assetUri != null) {
                //Construct the path to the pictures folder
                File dir = null;

                //Construct file name based on last file path segment
                String fileName = assetUri.getLastPathSegment();
                // The extension is taken from the last dot, so "a.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // With createAsSingleFile the copy is named "wallpaper" plus the asset's
                // extension, so repeated calls produce wallpaper.jpg, wallpaper1.jpg and so on.
                if (createAsSingleFile) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    // Otherwise the asset's own name is kept, and "image.jpg" is used only when no
                    // name could be found.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                // From Froyo on, the public Pictures directory comes from the platform API; older
                // builds join the same path by hand. Both end in the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "randy orton wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "randy orton wallpaper");
                }

                //Make sure the subfolders are created
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //Build a unique destination path in the folder
                String dstPath = dir.getAbsolutePath();
                if (dstPath != null) {
                    dstPath = uniqueFileName(dstPath, fileName, fileExtension);
                }
                result = null;
                if (dstPath != null) {
                    result = Uri.parse(dstPath);
                    if (result != null) {
                        dst = new File(result.getPath());
                    }
                }

                //Copy the asset to the destination folder
                if (dst != null) {
                    try {
                        // openFd gives a descriptor over the asset's bytes, which copyAssetToFile
                        // streams into the destination file.
                        copyAssetToFile(getResources().getAssets().openFd(strFilePath), dst);
                        //Let the media scanner add the new file to the Gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Returns a unique file name at the specified location
     */
    private static String uniqueFileName(String baseFldrPath, String fileName, String fileExtension) {
        int index = 0;
        //Construct the file name and check if it exists:
        //If a file already exists with the same name, append an index to the file name
        String search = fileName + fileExtension;
        File file = new File(baseFldrPath, search);
        while (file.exists()) {
            search = fileName + (++index) + fileExtension;
            file = new File(baseFldrPath, search);
        }
        return "file://" + baseFldrPath + File.separator + search;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown, so
     * createWallpaperFile's catch sees them.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Transfer bytes from the inputfile to the outputfile.
            byte[] b = new byte[8192];
            inputStream = new BufferedInputStream(in.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            for (int read = inputStream.read(b); -1 != read; read = inputStream.read(b)) {
                outputStream.write(b, 0, read);
            }
        } catch (IOException reason) {
            reason.printStackTrace();
            throw reason;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes the last buffered bytes to the file;
                    // without it the copy could be cut short.
                    outputStream.close();
                }
            } catch (IOException reason) {
                reason.printStackTrace();
                throw reason;
            }
        }
    }

    /**
     * BroadcastReceiver that receives a notification after setting a wallpaper.
     * Pops up a Toast if wallpaperPending to indicate that the wallpaper was set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shows a toast only for wallpapers this activity set directly, and clears the flag so
            // one change gives one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        WallpaperReceiver() {
        }
    }

    /**
     * Static, so it holds no reference to the activity. Row count and file names come from
     * photo_index_files, and bitmaps come through the GalleryPreferences cache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The LayoutInflater for the Activity containing the grid.
         */
        private final LayoutInflater inflater;

        /**
         * The Gallery image cache, used for retrieving images.
         */
        private GalleryPreferences imageCache = null;

        /**
         * The resources/R.java id for the array of file names for this gallery.
         */
        int filesArrayId = R.array.Photogallery_1610233433_49e94e44ce_photo_index_files;

        /**
         * The size of the thumbnails in the grid.
         */
        private int thumbSize;

        /**
         * Given to every holder it creates, so taps and context menus reach the activity.
         */
        private PhotoClickListener listener;

        /**
         * The array of file names.
         */
        String[] photoFiles;
        /**
         * The Resources for the Activity containing the grid.
         */
        Resources resources;

        @SuppressWarnings({"unused"})
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                // Get the view to put the image into.
                ImageView imageView = photoHolder.thumbnail;
                if (imageView != null) {
                    // Set the bitmap for the view.
                    final String assetFolder = "Photogallery_1610233433_49e94e44ce";
                    final String imageFilepath = assetFolder + "/" + "gallery_0" + "/" + photoFiles[position];
                    ThumbnailTask task = new ThumbnailTask(imageView, imageFilepath);
                    // The tag records which path the view currently expects. It is cleared when
                    // the cache returns a drawable at once; otherwise the view is left to the
                    // ThumbnailTask passed in.
                    imageView.setTag(imageFilepath);
                    // The path here is built the same way as getPhotoPath builds it, but from the
                    // index array.
                    BitmapDrawable drawable = imageCache.getBitmap(imageFilepath, task);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        imageView.setTag(null);
                    }
                }
            }
        }

        /**
         * Creates a new PhotoAdapter. Takes the parent Activity and the thumbnail size as parameters.
         */
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);

            // Load the Gallery image cache.
            imageCache = GalleryPreferences.getInstance(context);

            // Load the Resources.
            resources = context.getResources();

            // Load the array of file names.
            photoFiles = resources.getStringArray(this.filesArrayId);

            // Store the thumbnail size.
            this.thumbSize = thumbSize;

            this.listener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder receives the size computed in onCreate, so all thumbnails are the same
            // square.
            return new PhotoViewHolder(view, thumbSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // Holders get a context menu only while at least one of the two static actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                // Locate the thumbnail ImageView and set its size.
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbSize pixels, the column width computed
                    // in onCreate.
                    android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(param);
                }
            }

            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                    // rebound; that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of every entry, which is how
                // onContextItemSelected learns which photo was pressed.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                //Add menu item for wallpaper
                if (wallpaperEnabled) {
                    // Group 1 is wallpaper and group 3 is share; these are the group ids
                    // onContextItemSelected switches on.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                //Add menu item for sharing photos
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    @Override
    public final void onPhotoClick(int position) {
        Class content;
        try {
            // The detail activity is looked up by name, so if that class cannot be loaded the tap
            // does nothing.
            content = Class.forName("com.ixlerel.dev931550.app1116698.Photogallery_1610233433_49e94e44ce_Content");
            Intent intent = new Intent(Photogallery_1610233433_49e94e44ce.this, content);
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
            //Do nothing
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        // Turns off the navigation that the AndromoActivity base class would otherwise provide for
        // this screen.
        return false;
    }

    @Override
    protected final String getAnalyticsName() {
        // The name under which this screen is reported to analytics.
        return "Photo Index";
    }
}
