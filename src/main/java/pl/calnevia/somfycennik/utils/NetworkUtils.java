/*
 * Two API-level checks: the SSL socket check is true on any SDK above 9, and the do-output check
 * is true on any SDK below 15.
 */
package pl.calnevia.somfycennik.utils;

import android.os.Build;

public class NetworkUtils {
    private static int ApiLevelSocket = Build.VERSION_CODES.GINGERBREAD;
    private static int ApiLevelDoOutput = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    /**
     * Checking if the API version has more than 9
     */
    public static boolean checkSocketSSL() {
        if (Build.VERSION.SDK_INT > ApiLevelSocket) return true;
        return false;
    }

    public static boolean checkDoOutput() {
        if (Build.VERSION.SDK_INT < ApiLevelDoOutput) return true;

        return false;
    }
}
