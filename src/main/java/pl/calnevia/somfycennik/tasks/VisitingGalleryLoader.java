package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.view.visitingCardViews.GalleryItemView;

import tech.concurrent.AsyncTask;

public class VisitingGalleryLoader extends AsyncTask<VisitingCard.Image, Void, VisitingGalleryLoader.Result> {

    @Override
    protected Result doInBackground(VisitingCard.Image gallery) {
        Context context = AppsCube.getInstance();
        GalleryItemView galleryItemView = new GalleryItemView(context, gallery);
        return createResult(gallery, galleryItemView.getView());
    }

    private Result createResult(VisitingCard.Image gallery, View view) {
        Result result = new Result();
        result.gallery = gallery;
        result.view = view;
        return result;
    }

    public class Result {
        public VisitingCard.Image gallery;
        public View view;
    }
}
