package android.app.wallpaper;

/**
 * The host's part, not the app's: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class,
 * which the SDK 35 runtime lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
