/*
 * Binds search result rows from a Cursor. SimpleCursorAdapter first maps the from/to columns, and
 * then bindView uses each row's GID column to load the full InformationForAll from the database.
 * It replaces the title with the item's own title in bold and loads an 80x60 dp thumbnail when a
 * stored image path exists.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class SearchCursorAdapter extends SimpleCursorAdapter{
	private Context mContext;
	private Context appContext;
	private int layout;
	private final LayoutInflater inflater;
	private  Cursor cr;

	public SearchCursorAdapter(Context context, int layout, Cursor c,String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.layout=layout;
		this.mContext = context;
		this.inflater=LayoutInflater.from(context);
		this.cr=c;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// With a null parent, the XML root's own layout params are dropped, and the list supplies
		// default params when it adds the row.
		return inflater.inflate(layout, null);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The cursor must include a GID column. Otherwise getColumnIndex returns -1 and reading
		// that index fails.
		int id = cursor.getInt(cursor.getColumnIndex("GID"));
		
		InformationForAll info = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(id);
		ImageView listImage = (ImageView)view.findViewById(R.id.itemImageIv);
		TextView listTitle = (TextView)view.findViewById(R.id.itemTitleTv);
		// info is used without a null check, so every GID in the results must resolve in the
		// database.
		listTitle.setText(info.getTitle());
		
		int color = DrawableUtils.getTextColor();
		listTitle.setTextColor(color);
		listTitle.setTypeface(Typeface.DEFAULT_BOLD);
		
		String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, info);
		// When no path is stored, nothing is loaded, and the image view keeps whatever it showed
		// before this bind.
		if(path!=null){
			final int width = (int) DrawableUtils.convertDpToPixel(80,context);
			final int height = (int) DrawableUtils.convertDpToPixel(60,context);
			Picasso.with(context).load(new File(path)).resize(width, height).centerCrop().into(listImage);
		}	
	}

}
