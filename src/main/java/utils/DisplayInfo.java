/*
 * Keeps the screen's pixel size and density in static fields, so any code can read them or convert
 * between dp and px without a Context. init must run first; until then every getter returns 0.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by init. In LANDSCAPE mode the width is the longer side.
 */
public class DisplayInfo {

    public enum OrientationMode {
        LANDSCAPE
    }

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void init(Context context, OrientationMode mode) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sorting the two sides makes the result independent of the current rotation: a portrait
        // reading of 1080x1920 gives width 1920 and height 1080 in LANDSCAPE.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        boolean landscape = mode == OrientationMode.LANDSCAPE;
        screenWidth = landscape ? longSide : shortSide;
        screenHeight = landscape ? shortSide : longSide;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidthInDp() {
        return pxToDp(screenWidth);
    }

    public static float getScreenDensityRatio() {
        return density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /**
     * Rounds to the nearest value: at density 2.0, 301 px is 150.5 and becomes 151 dp.
     */
    public static int pxToDp(int px) {
        return Math.round(px / density);
    }
}
