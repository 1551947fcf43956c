package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView;

import tech.concurrent.AsyncTask;

/**
 * Builds the thumbnail rows of a gallery module, three photos a row, from the module's synced
 * photos. Photos whose file was not downloaded are left out; each photo's position is its index
 * among the rest, as GalleryFullLoader counts them.
 */
public class GalleryLoader extends AsyncTask<Integer, Void, GalleryLoader.Result> {

    @Override
    protected Result doInBackground(Integer moduleId) {
        Context context = AppsCube.getInstance();
        List<InformationForAll.Image> photos = new ArrayList<InformationForAll.Image>();
        for (InformationForAll.Image image : AppsCube.getInstance().getAppsCubeManager().getdDatabase().getPhotosList(moduleId)) {
            if (AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathByHash(context, image.src) != null) {
                image.position = photos.size();
                photos.add(image);
            }
        }

        Result result = new Result();
        result.id = moduleId;
        result.views = new ArrayList<View>();
        for (int i = 0; i < photos.size(); i += 3) {
            ModuleGalleryItemView row = new ModuleGalleryItemView(context, moduleId, moduleId);
            result.views.add(row.getView(photos.get(i),
                    i + 1 < photos.size() ? photos.get(i + 1) : null,
                    i + 2 < photos.size() ? photos.get(i + 2) : null));
        }
        return result;
    }

    public static class Result {
        public int id;
        public ArrayList<View> views;
    }
}
