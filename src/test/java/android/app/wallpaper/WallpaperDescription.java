package android.app.wallpaper;

/**
 * Host shim: Robolectric's wallpaper shadow names this Android 16 class, which the SDK 35 jar the tests run
 * on lacks, so WallpaperManager could not load. Only its name is needed.
 */
public final class WallpaperDescription {
}
