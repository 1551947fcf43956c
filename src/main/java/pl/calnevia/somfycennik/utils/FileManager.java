/*
 * Builds paths inside the app's private files directory, all under a main folder that holds an
 * images subfolder for cached pictures. The image lookups return an absolute path only when the
 * file already exists, and null otherwise. They name files by the item's image name, by an MD5 of
 * an extra's value, or by a given hash. Asking for the images folder, the main folder or a JSON
 * path creates the folders if they are missing, so callers can write to the returned location
 * directly.
 */
package pl.calnevia.somfycennik.utils;

import android.content.Context;

import java.io.File;

import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.model.InformationForAll;

public class FileManager {

    // Files & directories to application
    public static final String MAIN_DIR = "addme";
    public static final String IMAGES_DIRECTORY = "images";

    public static final String INFORMATION_DIR = "informations";

    public FileManager(Context c) {

    }

    /**
     * @param context
     * @return String with saved absolute image directory path
     */
    public String getImagesSavePath(Context context) {

        String dir = get_path(context);
        // The returned path ends with a separator, <files dir>/addme/images/, so a file name can
        // be appended straight to it.
        String path = dir + File.separator + MAIN_DIR + File.separator + IMAGES_DIRECTORY + File.separator;

        File imagesPath = new File(path);
        if (!imagesPath.exists())
            imagesPath.mkdirs();
        return path;
    }


    public String get_path(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }


    public String getImagePathForInformation(Context context, InformationForAll information) {
        String image = information.getMainImage();

        Util.log("Loading image for information: " + information.getMainImage());
        if (image != null) {
            if (image.length() > 0) {

                File dir = new File(getImagesSavePath(context));
                File f = new File(dir, image);
                if (f.exists()) return f.getAbsolutePath();
            }
        }
        return null;
    }


    public String getImagePathForDynamic(Context context, Extra extra) {

        Util.log("Loading image by dynamic: " + extra.getValue());

        // The extra's value is hashed with MD5, the same naming PathUtils uses when it looks for a
        // saved card image.
        String md5_url = Util.getMdForUrl(extra.getValue());

        if (md5_url != null) {
            if (md5_url.length() > 0) {

                File dir = new File(getImagesSavePath(context));
                File f = new File(dir, md5_url);
                if (f.exists()) return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Resolves main.json in the main folder. Only the folder is created here; the file itself may
     * not exist.
     */
    public String getAppInfoPath(Context context) {
        File dir = new File(getMainDir(context));
        File f = new File(dir, "main.json");
        return f.getAbsolutePath();
    }

    private String getMainDir(Context context) {
        String dir = get_path(context);

        String path = dir + File.separator + MAIN_DIR + File.separator;

        File mainDir = new File(path);
        if (!mainDir.exists())
            mainDir.mkdirs();
        return path;

    }


    public String getVisitingJsonPath(Context context) {
        File dir = new File(getMainDir(context));

        File f = new File(dir, "card.json");
        return f.getAbsolutePath();
    }

    public String getImagePathByHash(Context context, String hash){
        Util.log("Loading image by hash: "+hash);

                File dir = new File(getImagesSavePath(context));
                File f = new File(dir, hash);
                if (f.exists()) return f.getAbsolutePath();
        return null;

    }

}
