/*
 * Builds the full view of a note: the description and end date of the record with the given id,
 * shown as one linkable text block.
 */
package pl.calnevia.somfycennik.view.fullviews;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class NoteMainView {

	private Context context;
	private int id;
	
	public NoteMainView(int _id, Context _context){
		context  = _context;
		id = _id;
	}
	
	public View getView(){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.note_layout, null);
		
		// The note layout is tagged with the record id, which code holding the view can read back
		// through getTag.
		view.findViewById(R.id.noteLay).setTag(id);
		InformationForAll item = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformation(id);
		TextView descTV = (TextView)view.findViewById(R.id.noteDescTv);
		// The end date goes on its own line below the description, as stored and without date
		// conversion. The color comes from DrawableUtils.getTextColor rather than from the app's
		// Others settings.
		descTV.setText(item.getDescription() + "\n" + item.getDateend());
		descTV.setTextColor(DrawableUtils.getTextColor());
		descTV.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}
}
