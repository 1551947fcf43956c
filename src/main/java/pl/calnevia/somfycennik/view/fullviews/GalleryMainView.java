/*
 * Shows the gallery of one module. getView inflates an empty container and asks the information
 * manager to load that module's gallery. The listener registered in the constructor then puts the
 * loaded views into the container when a matching result arrives.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.tasks.GalleryLoader;

import tech.events.SignalListener;

public class GalleryMainView {

	private Context context;
	private int moduleId;
	private LinearLayout galleryWrapper;
	
	public GalleryMainView(Context _context, int _moduleId){
		context = _context;
		moduleId = _moduleId;
		// Only the newest gallery screen listens, and only to its own module's load.
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onGalleryLoaded.removeAll();
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onGalleryLoaded.add(new SignalListener<GalleryLoader.Result>() {

			@Override
			public void onSignal(GalleryLoader.Result result) {
				if (result.id == moduleId)
					addViews(result.views);
			}
		});
	}
	
	public View getView(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gallery_main, null);
		
		// The container is assigned before loadGallery is called, so a result for this module has
		// somewhere to go.
		galleryWrapper = (LinearLayout)view.findViewById(R.id.galleryWrapper);
		
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().loadGallery(moduleId);
		
		return view;
	}
	
	private void addViews(ArrayList<View> _views){
		// Clearing first makes a repeated load replace the gallery instead of appending to it.
		if(galleryWrapper.getChildCount() > 0){
			galleryWrapper.removeAllViews();
		}
		for(View v : _views){
			// A view can have only one parent, so a view still attached to an earlier container is
			// detached before it is added here.
			if(v.getParent() != null){
				((ViewGroup)v.getParent()).removeView(v);
			}
			galleryWrapper.addView(v);
		}
	}
}
