/*
 * Reads the screen size in pixels from the display metrics and converts it to dp by dividing by
 * the density.
 */
package tai.compress.videopicture.ad;

import android.content.Context;

/**
 * Screen sizes for the ad slots.
 */
public class ScreenUtils {
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float pxToDp(Context context, float px) {
        // At density 3.0, 1080 px is 360 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }
}
