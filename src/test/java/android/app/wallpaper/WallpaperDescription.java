/*
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the SDK 35 android-all
 * lacks; the empty class lets setWallpaper run under the host. Not part of the app.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
