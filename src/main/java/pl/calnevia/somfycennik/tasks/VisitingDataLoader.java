/*
 * Builds the data view for a visiting card. The work step creates the view holder from the
 * application context alone, takes its view, and returns it paired with the card that was passed
 * in. The card goes to the result untouched, so the receiver knows which card the view was built
 * for.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.view.visitingCardViews.VisitingDataView;

import tech.concurrent.AsyncTask;

public class VisitingDataLoader extends AsyncTask<VisitingCard, Void, VisitingDataLoader.Result> {

    @Override
    protected Result doInBackground(VisitingCard visitingCard) {
        Context context = AppsCube.getInstance();
        VisitingDataView visitingDataView = new VisitingDataView(context);
        return createResult(visitingCard, visitingDataView.getView());
    }

    private Result createResult(VisitingCard visitingCard, View view) {
        Result result = new Result();
        result.visitingCard = visitingCard;
        result.view = view;
        return result;
    }

    public static class Result {
        public VisitingCard visitingCard;
        public View view;
    }
}
