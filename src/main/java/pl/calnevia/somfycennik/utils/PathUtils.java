/*
 * Loads pictures and streams from the app's assets and cached files. The bitmap loaders fall back
 * to a default asset when the name is null, empty, none, or the text null, and decode the result
 * scaled to a screen-width bound. Visiting-card images first look for a file saved under the MD5
 * of their name and only then read the bundled card asset. Failures to open a file are logged or
 * swallowed and come back as a null result rather than an exception.
 */
package pl.calnevia.somfycennik.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pl.calnevia.somfycennik.application.AppsCube;

public class PathUtils {

    public static String getFileFromAssets(String path, Context context)
            throws IOException {
        // Only builds the asset URL form that a WebView understands; it neither opens nor checks
        // the file.
        return "file:///android_asset/" + path;
    }

    /**
     * Loads bitmap from asset file to Bitmap object
     *
     * @param strName      Image name
     * @param defaultImage Default name of image
     */
    public static Bitmap getBitmapFromAsset(String strName, String defaultImage, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            if (strName != null && !strName.equals("none") && !strName.equals("null") && strName.length() > 0) {
                // Only the last path segment is kept and looked up under images, so a/b/photo.png
                // becomes images/photo.png.
                strName = "images/" + strName.substring(strName.lastIndexOf('/') + 1, strName.length());
                istr = assetManager.open(strName);

            } else {
                istr = assetManager.open("default/" + defaultImage);
            }
            Util.log("Image:" + strName + " Default: " + defaultImage);

        } catch (IOException e) {
            Log.e("Helper", "Nie mozna załadować pliku z folderu assets: " + e.getMessage());
        }

        Bitmap bitmap = null;
        int size = DisplayUtils.getScreenWidth(context);
        if (istr != null) {
            try {
                // Both bounds are the screen width, so the image is scaled against a square as
                // wide as the screen.
                bitmap = DrawableUtils.decodeScaledBitmapFromInputStream(istr, size, size);
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;

    }


    public static Bitmap getBitmapVisitingFromAsset(String strName, String defaultImage, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        int size = DisplayUtils.getScreenWidth(context);

        try {
            if (strName != null && !strName.equals("none") && !strName.equals("null") && strName.length() > 0) {

                FileManager fileManager = AppsCube.getInstance().getAppsCubeManager().getFileManager();
                // The images folder path already ends with a separator, so the MD5 of the name is
                // appended as the file name.
                String path = fileManager.getImagesSavePath(context) + Util.getMdForUrl(strName);

                File f = new File(path);
                if (f.exists()) {

                    return DrawableUtils.decodeScaledBitmapFromSdCard(path, size, size);
                }

                // Unlike getBitmapFromAsset, this uses the whole name under card and does not
                // strip its directory part.
                istr = assetManager.open("card/" + strName);


            } else {
                istr = assetManager.open("default/" + defaultImage);
            }
        } catch (IOException e) {
            Log.e("Helper", "Nie mozna załadować pliku z folderu assets: " + e.getMessage());
        }


        Bitmap bitmap = null;

        if (istr != null) {
            bitmap = DrawableUtils.decodeScaledBitmapFromInputStream(istr, size, size);
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;

    }

    /**
     * Loads image to inputstream file from asset file
     *
     * @param strName Image name
     */
    public static InputStream getInputStream(String strName, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            // Any failure, such as a null name or a missing asset, is swallowed and leaves the
            // result null.
            istr = assetManager.open("images/" + strName.substring(strName.lastIndexOf('/') + 1, strName.length()));
        } catch (Exception e) {
        }
        return istr;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because a directory must be empty before delete succeeds.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }
}
