/*
 * Turns one transport entry of a visiting card into its view. The work step creates the item view
 * holder from the application context and the entry, then hands back both the entry and the view
 * it produced. Keeping the source entry in Result lets the receiver match views to entries.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.view.visitingCardViews.TransportItemView;

import tech.concurrent.AsyncTask;

public class TransportViewLoader extends AsyncTask<VisitingCard.Transport, Void, TransportViewLoader.Result> {

    @Override
    protected Result doInBackground(VisitingCard.Transport transport) {
        Context context = AppsCube.getInstance();
        TransportItemView transportItemView = new TransportItemView(context, transport);
        return createResult(transport, transportItemView.getView());
    }

    private Result createResult(VisitingCard.Transport transport, View view) {
        Result result = new Result();
        result.transport = transport;
        result.view = view;
        return result;
    }

    public static class Result {
        public VisitingCard.Transport transport;
        public View view;
    }
}
