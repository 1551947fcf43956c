package pl.calnevia.somfycennik.tasks;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView;

import tech.concurrent.AsyncTask;

/**
 * Finds the files of a gallery module's photos for the full-screen gallery, in the order and with
 * the same photos as GalleryLoader's thumbnails, so a thumbnail's position is its page. The
 * photos are read from their paths; no stream is opened, so inputStreams stays empty.
 */
public class GalleryFullLoader extends AsyncTask<ModuleGalleryItemView.ModuleIdWithPosition, Void, GalleryFullLoader.Result> {

    @Override
    protected Result doInBackground(ModuleGalleryItemView.ModuleIdWithPosition moduleIdWithPosition) {
        Context context = AppsCube.getInstance();
        Result result = new Result();
        result.moduleIdWithPosition = moduleIdWithPosition;
        result.paths = new ArrayList<String>();
        result.inputStreams = new ArrayList<InputStream>();
        for (InformationForAll.Image image : AppsCube.getInstance().getAppsCubeManager().getdDatabase().getPhotosList(moduleIdWithPosition.moduleId)) {
            String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathByHash(context, image.src);
            if (path != null) {
                result.paths.add(path);
            }
        }
        return result;
    }

    public static class Result {
        public List<String> paths;
        public List<InputStream> inputStreams;
        public ModuleGalleryItemView.ModuleIdWithPosition moduleIdWithPosition;
    }
}
