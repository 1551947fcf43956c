package pl.calnevia.somfycennik.tasks;

import android.util.Log;

import pl.calnevia.somfycennik.application.AppsCube;

import tech.concurrent.AsyncTask;

/**
 * Reads the app's configuration (the header, menu, content and footer that the screens are built
 * from; a synced main.json wins over the bundled one) and the synced visiting card before the
 * splash ends. FAILED when the configuration cannot be read; the one already loaded then stays.
 */
public class CustomViewParserTask extends AsyncTask<Void, Void, CustomViewParserTask.Result> {

    private static final String TAG = "CustomViewParserTask";

    @Override
    protected Result doInBackground(Void param) {
        Result result = new Result();
        try {
            AppsCube.getInstance().getAppInfo(true);
            AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().parseVisitingCard();
            result.status = Result.Status.SUCCESS;
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse the configuration: " + e);
            result.status = Result.Status.FAILED;
        }
        return result;
    }

    public static class Result {

        public enum Status {
            SUCCESS, FAILED;
        }

        public Status status;
    }
}
