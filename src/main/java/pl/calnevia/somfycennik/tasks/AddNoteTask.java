package pl.calnevia.somfycennik.tasks;

import android.util.Log;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.utils.Util;

import tech.concurrent.AsyncTask;

/**
 * Stores a new note with the given text, dated now (Unix seconds), in the module that is open.
 * The result carries the same text back.
 */
public class AddNoteTask extends AsyncTask<String, Void, AddNoteTask.Result> {

    private static final String TAG = "AddNoteTask";

    @Override
    protected Result doInBackground(String content) {
        Result result = new Result();
        result.content = content;
        try {
            AppsCube.getInstance().getAppsCubeManager().getdDatabase()
                    .putNoteIntoDatabase(content, String.valueOf(Util.getUnixTime()));
            result.status = Result.Status.SUCCESS;
        } catch (Exception e) {
            Log.e(TAG, "Cannot add the note: " + e);
            result.status = Result.Status.FAILED;
        }
        return result;
    }

    public static class Result {

        public enum Status {
            SUCCESS, FAILED;
        }

        public Status status;
        public String content;
    }
}
