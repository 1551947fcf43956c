/*
 * Reports screen and window sizes in pixels from a context or an activity. Screen width and height
 * come from the default display: getSize on API 13 and later, the older getWidth or getHeight
 * before it. The ratio helpers divide an image dimension by those sizes. The available sizes
 * instead measure the visible frame of the activity's window, which leaves out areas such as the
 * status bar.
 */
package pl.calnevia.somfycennik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int Measuredwidth;
        // getSize exists only from API 13, so older devices fall back to the deprecated per-axis
        // getters; the lint suppressions cover both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
        } else {
            Measuredwidth = display.getWidth();
        }
        return Measuredwidth;

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int Measuredheight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            Measuredheight = size.y;
        } else {
            Measuredheight = display.getHeight();
        }
        return Measuredheight;
    }

    public static float getWidthRatio(int imageWidth, Context c) {
        // The cast to float keeps the fraction: a 540 px image on a 1080 px wide screen gives 0.5,
        // where integer division would give 0.
        return (float) imageWidth / getScreenWidth(c);
    }

    public static float getHeightRatio(int imageheight, Context c) {

        return (float) imageheight / getScreenHeight(c);

    }

    /**
     * The part of the window left to the activity's content; 0 before its window is laid out.
     */
    public static int getAvailableWidth(Activity activity) {
        return getVisibleFrame(activity).width();
    }

    public static int getAvailableHeight(Activity activity) {
        return getVisibleFrame(activity).height();
    }

    private static Rect getVisibleFrame(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame;
    }

}
