/*
 * Builds the full view of a news item: it loads the information record by id, colors and fills the
 * header, title and description on the shared offer layout, and shows the record's image or a
 * bundled placeholder.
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

public class MessageMainView {

	private int id;
	private Context context;
	
	public MessageMainView(int _id, Context _context){
		id = _id;
		context = _context;
	}
	
	public View getView(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.offert_main, null);
		final InformationForAll item = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(id);
		// The offer layout is reused here, and its header TextView is recolored with the title
		// color and given a fixed label. The item's own title uses the subtitle color.
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		((TextView)(view.findViewById(R.id.textView1))).setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		((TextView)(view.findViewById(R.id.textView1))).setText("Aktualności");
		TextView titleTv = (TextView)view.findViewById(R.id.offertTitle);
		TextView descTv = (TextView)view.findViewById(R.id.offertDesc);
		ImageView imageIv = (ImageView)view.findViewById(R.id.offertImage);
		
		titleTv.setTextColor(DrawableUtils.getColor(other.getSubtitleColor()));
		descTv.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		
		titleTv.setText(item.getTitle());
		descTv.setText(item.getDescription());
		// Links inside the description text become clickable.
		descTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The placeholder drawable is used both when there is no image path and when the file at
		// the path fails to decode, so the image slot always gets content.
		String path =  AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, item);
		if(path != null){
			Bitmap bmp =BitmapFactory.decodeFile(path);
			if(bmp != null){
				imageIv.setImageBitmap(DrawableUtils.getResizetBitmap(bmp, context));
			}else{
				imageIv.setImageDrawable(context.getResources().getDrawable(R.drawable.messages_image));
			}
		}else{
			imageIv.setImageDrawable(context.getResources().getDrawable(R.drawable.messages_image));
		}
		
		return view;
	}
}
