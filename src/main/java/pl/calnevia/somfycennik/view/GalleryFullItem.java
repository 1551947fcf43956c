/*
 * Builds the full-screen, one-image-per-page gallery and feeds it from the full gallery loader's
 * result. The constructor clears the loaded signal and subscribes this instance to it. When a
 * result arrives, loadViews keeps its file paths, sizes the gallery to them and scrolls to the
 * position the user chose. The gallery then calls back into loadImage for each index it shows,
 * decoding that path from disk. getView must run before the result arrives, because loadViews uses
 * the gallery widget that only getView assigns.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.tasks.GalleryFullLoader;

import tech.events.SignalListener;
import tech.view.Gallery;

public class GalleryFullItem implements Gallery.ImageLoader {

	/**
	 * Assigned only in getView; loadViews dereferences it, so a result that arrives before getView
	 * has run would fail.
	 */
	private Gallery gallery;
	private Context context;
	private List<InputStream> list;
	/**
	 * Index i here is image i of the gallery; loadImage reads this list, not the stream list.
	 */
	private List<String> paths;

	private ModuleGalleryItemView.ModuleIdWithPosition moduleIdWithPosition;

	public GalleryFullItem(Context context, int localId, ModuleGalleryItemView.ModuleIdWithPosition moduleIdWithPosition) {
		this.context = context;
		this.moduleIdWithPosition = moduleIdWithPosition;
		// Only the newest full gallery listens; earlier ones are dropped.
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onGalleryFullLoaded.removeAll();
		AppsCube.getInstance()
				.getAppsCubeManager()
				.getInformationManager().onGalleryFullLoaded.add(new SignalListener<GalleryFullLoader.Result>() {

					@Override
					public void onSignal(GalleryFullLoader.Result result) {
						loadViews(result.inputStreams, result.paths);
					}
				});
	}

	/**
	 * Runs from the loaded signal, replacing the lists from any earlier result.
	 */
	protected void loadViews(List<InputStream> _list, List<String> _paths) {
		this.list = _list;
		this.paths = _paths;

		gallery.init(_paths.size(), 0);
		// Opens on the image that was tapped, using the position carried in from the thumbnail
		// row.
		gallery.scrollToIndex(moduleIdWithPosition.position);

	}

	@SuppressLint("InflateParams")
	public View getView() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fullgallery = inflater.inflate(R.layout.gallery_ful_item, null);
		gallery = (Gallery) fullgallery.findViewById(R.id.gallery);
		gallery.backgroundColor = Color.BLACK;
		gallery.setImageLoader(this);
		// One image per page, so each index fills the whole screen.
		gallery.imagesPerPage = 1;

		return fullgallery;
	}

	@Override
	public Bitmap loadImage(int index) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// Decodes the full file at its native size.
		Bitmap imageBitmap = BitmapFactory.decodeFile(this.paths.get(index));
		// DENSITY_NONE draws the bitmap at its pixel size, with no density scaling. A missing or
		// unreadable file gives null, which the gallery leaves blank.
		if (imageBitmap != null)
			imageBitmap.setDensity(Bitmap.DENSITY_NONE);
		return imageBitmap;
	}
}
