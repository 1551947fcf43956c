/*
 * Renders the given text as a square QR code bitmap sized from the screen height, and returns the
 * bitmap together with the text.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.QRCodeUtils;

import tech.concurrent.AsyncTask;

public class QRCodeLoader extends AsyncTask<String, Void, QRCodeLoader.Result> {

    @Override
    protected Result doInBackground(String text) {
        Context context = AppsCube.getInstance();

        // The side is 60% of the screen height, truncated: a screen 1920 px tall gives a 1152 ×
        // 1152 px code.
        int width = (int) (DisplayUtils.getScreenHeight(context) * 0.6f);
        Bitmap bitmap = QRCodeUtils.getQRCode(text, width, width);

        // The Result's bitmap is null when QRCodeUtils returns none, so callers must check it.
        if (bitmap != null) {
            return createResult(text, bitmap);
        }
        return createResult(text, null);
    }

    private Result createResult(String text, Bitmap bitmap) {
        Result result = new Result();
        result.text = text;
        result.bitmap = bitmap;
        return result;
    }

    public static class Result {
        public String text;
        public Bitmap bitmap;
    }
}
