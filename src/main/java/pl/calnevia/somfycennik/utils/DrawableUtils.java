package pl.calnevia.somfycennik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.calnevia.somfycennik.application.AppsCube;

/**
 * Colours from the config, the backgrounds built from them, and bitmap scaling.
 */
public class DrawableUtils {

    /** The strip of an unread item. */
    public static final int RED_COLOR = Color.RED;
    /** The strip of a read item. */
    public static final int BLUE_COLOR = Color.BLUE;

    /**
     * Parses a config colour, written with or without the leading '#', e.g. "#FF0000" or "FF0000".
     */
    public static int getColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /**
     * The config's text colour.
     */
    public static int getTextColor() {
        return getColor(AppsCube.getInstance().getAppInfo().getOthers().getTextColor());
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * A vertical gradient from top to bottom.
     */
    public static Drawable getGradient(String top, String bottom) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getColor(top), getColor(bottom)});
    }

    public static Drawable getGradientLeftRight(String left, String right) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getColor(left), getColor(right)});
    }

    /**
     * A vertical gradient with corners of the given radius and a one-pixel stroke.
     */
    public static Drawable getCircleShape(String top, String bottom, float radius, String stroke) {
        GradientDrawable drawable = (GradientDrawable) getGradient(top, bottom);
        drawable.setCornerRadius(radius);
        drawable.setStroke(1, getColor(stroke));
        return drawable;
    }

    /**
     * A shape filled with the colour, with corners of the given radius and a darker one-pixel
     * stroke.
     */
    public static Drawable getBackgroundWithStroke(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(1, Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4));
        return drawable;
    }

    public static Drawable getShape(int color, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(1, stroke);
        return drawable;
    }

    /**
     * Scales the bitmap to the screen's width, keeping its proportions.
     */
    public static Bitmap getResizetBitmap(Bitmap bitmap, Context context) {
        int width = DisplayUtils.getScreenWidth(context);
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales an icon to 30 dp high, keeping its proportions.
     */
    public static Bitmap getAdaptedBitmap(Bitmap bitmap, Context context) {
        int height = (int) convertDpToPixel(30, context);
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the file at a power-of-two scale that keeps it at least reqWidth x reqHeight; null
     * when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * As decodeScaledBitmapFromSdCard, for a stream, which it reads to its end but does not close.
     */
    public static Bitmap decodeScaledBitmapFromInputStream(InputStream inputStream, int reqWidth, int reqHeight) {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
