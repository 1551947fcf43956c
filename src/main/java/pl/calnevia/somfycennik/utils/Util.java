/*
 * Small static helpers used across the app for debug logging, time, text trimming and hashing URLs
 * into file names.
 */
package pl.calnevia.somfycennik.utils;

import android.os.Build;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    public static String PACKAGE_NAME = "";

    /**
     * Custom log method
     */
    public static void log(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Frame 0 is log itself, so frame 1 is the caller. Its class name, with PACKAGE_NAME
            // removed, becomes the log tag.
            String className = new Throwable().getStackTrace()[1].getClassName();

            if (className != null)
                Log.d(className.replace(PACKAGE_NAME, ""), text);
        }
    }

    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000L;

    }

    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        // For example, for ab followed by two spaces, i stops at 1 and the result is ab. Input
        // that is all whitespace leaves i at -1 and gives an empty sequence.
        return source.subSequence(0, i + 1);
    }


    /**
     * Converting url to md5 hash
     */
    public static String getMdForUrl(String url) {
        MessageDigest md = null;
        String hashtext = "";
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(url.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);
            hashtext = number.toString(16);
            // zero pad to the full 32 chars
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashtext;
    }
}
