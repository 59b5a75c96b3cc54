package android.app.wallpaper;

/** Empty on the test class path: Robolectric 4.18.1 needs the class for Context.setWallpaper at SDK 35. */
public class WallpaperDescription {
}
