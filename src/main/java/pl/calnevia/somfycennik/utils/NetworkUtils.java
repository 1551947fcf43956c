package pl.calnevia.somfycennik.utils;

import android.os.Build;

public class NetworkUtils {
    private static int ApiLevelSocket = 9;
    private static int ApiLevelDoOutput = 15;

    /**
     * Checking if the API version has more than 9
     */
    public static boolean checkSocketSSL() {
        int androidOS = Build.VERSION.SDK_INT;
        if (androidOS > ApiLevelSocket) return true;
        return false;
    }

    public static boolean checkDoOutput() {
        int androidOS = Build.VERSION.SDK_INT;
        if (androidOS < ApiLevelDoOutput) return true;
        return false;
    }
}
