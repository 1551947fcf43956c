/*
 * Builds the full view of an offer from the information record with the given id, filling the
 * title, description and image on the offer layout with the app's configured colors.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class OffertMainView {

	private int id;
	private Context context;
	
	public OffertMainView(int _id, Context _context){
		id = _id;
		context = _context;
	}
	
	public View getView(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.offert_main, null);
		final InformationForAll item = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(id);
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		TextView titleTv = (TextView)view.findViewById(R.id.offertTitle);
		TextView descTv = (TextView)view.findViewById(R.id.offertDesc);
		ImageView imageIv = (ImageView)view.findViewById(R.id.offertImage);
		
		// Unlike the news view that shares this layout, the title here uses the title color rather
		// than the subtitle color.
		titleTv.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		
		titleTv.setText(item.getTitle());
		descTv.setText(item.getDescription());
		descTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// With no image path the ImageView is hidden. When a path exists but the file does not
		// decode, the ImageView stays visible with the layout's own content.
		String path =  AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, item);
		if(path != null){
			Bitmap bmp =BitmapFactory.decodeFile(path);
			if(bmp != null){
				imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp, context));
			}
		}else{
			imageIv.setVisibility(View.GONE);
		}
		
		return view;
	}
}
