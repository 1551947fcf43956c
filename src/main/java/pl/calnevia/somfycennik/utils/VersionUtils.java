package pl.calnevia.somfycennik.utils;

import android.os.Build;

public class VersionUtils {

    /**
     * Method return current OS SDK version
     */
    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }


}
