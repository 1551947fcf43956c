/*
 * Builds a title layout for one transport heading from the application context, sets the given
 * text on it, and returns the text together with the finished view. Pairing the two in Result lets
 * the receiver know which heading each view belongs to when several loaders run.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.layouts.VisitingCardTitleLayout;

import tech.concurrent.AsyncTask;

public class TransportTitleLoader extends AsyncTask<String, Void, TransportTitleLoader.Result> {

    @Override
    protected Result doInBackground(String transportTitle) {
        Context context = AppsCube.getInstance();
        VisitingCardTitleLayout visitingCardTitleLayout = new VisitingCardTitleLayout(context);
        visitingCardTitleLayout.setTitle(transportTitle);
        return createResult(transportTitle, visitingCardTitleLayout);
    }

    private Result createResult(String title, View view) {
        Result result = new Result();
        result.title = title;

        result.view = view;
        return result;
    }

    public static class Result {
        public String title;
        public View view;
    }
}
