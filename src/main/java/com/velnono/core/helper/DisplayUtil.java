/*
 * Gives the screen size in pixels and converts between dp and px. A single shared instance from
 * getInstance holds the WindowManager, and initDisplay must be called on it with a context before
 * any screen-size getter, which read mWindowManager and mContext. The size getters use
 * Display.getSize on API 13 and later and the older getWidth/getHeight before that. The static
 * dp/px conversions use only densityDpi and need no initialisation.
 */
package com.velnono.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    private static final String TAG = DisplayUtil.class.getSimpleName();

    // Android status bar size is 25dp
    public static final int STATUS_BAR_SIZE_DP = 25;
    /**
     * Returns the status bar size in pixel
     * @param ctx
     * @return
     */
    public static int getStatusBarSizePx(Context ctx){
        // Fixed 25dp estimate, not a measured bar; e.g. 50 px at 320 dpi, truncated by the int
        // cast.
        return (int) DisplayUtil.dpToPx(STATUS_BAR_SIZE_DP, ctx);
    }

    private Context mContext;

    private WindowManager mWindowManager;

    private static DisplayUtil sInstance;

    /**
     * Public, so separate instances can exist; each one needs its own initDisplay before its
     * getters work.
     */
    public DisplayUtil() {

    }

    public void initDisplay(Context context) {

        // Kept for the dp conversion in getScreenHeightWithNoStatusBar.
        mContext = context;

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Fills the resources' metrics object; nothing from it is kept in this class's fields.
        display.getMetrics(outMetrics);
    }

    public static DisplayUtil getInstance() {
        if (sInstance == null)
            sInstance = new DisplayUtil();
        return sInstance;
    }

    @SuppressLint("NewApi")
    public int getScreenHeight() {
        Display display = mWindowManager.getDefaultDisplay();

        int height;
        // Display.getSize exists from HONEYCOMB_MR2 (API 13); older releases use the
        // getHeight/getWidth calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * Gets the screen height minus the status bar pixel size.
     * @return
     */
    @SuppressLint("NewApi")
    public int getScreenHeightWithNoStatusBar() {
        Display display = mWindowManager.getDefaultDisplay();

        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            // e.g. a 1920 px tall screen at 480 dpi loses 75 px, giving 1845.
            height = size.y - getStatusBarSizePx(mContext);
        } else {
            height = display.getHeight() - getStatusBarSizePx(mContext);
        }
        return height;
    }

    @SuppressLint("NewApi")
    public int getScreenWidth() {
        Display display = mWindowManager.getDefaultDisplay();

        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so 10dp at 320 dpi gives 20 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of dpToPx, e.g. 15 px at 240 dpi gives 10dp.
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

}
