/*
 * Produces the gallery view for one image of a visiting card. It builds the item view holder from
 * the application context and the image, then returns the image with its view.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.view.visitingCardViews.GalleryItemView;

import tech.concurrent.AsyncTask;

public class VisitingGalleryLoader extends AsyncTask<VisitingCard.Image, Void, VisitingGalleryLoader.Result> {

    @Override
    protected Result doInBackground(VisitingCard.Image image) {
        Context context = AppsCube.getInstance();
        GalleryItemView galleryItemView = new GalleryItemView(context, image);
        return createResult(image, galleryItemView.getView());
    }

    private Result createResult(VisitingCard.Image image, View view) {
        Result result = new Result();
        result.image = image;
        result.view = view;
        return result;
    }

    /**
     * Result is an inner, non-static class, so each one keeps a reference to the loader that
     * created it and can only be made through a loader instance.
     */
    public class Result {
        public VisitingCard.Image image;

        public View view;
    }
}
