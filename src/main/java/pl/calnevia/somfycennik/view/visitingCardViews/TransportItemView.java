/*
 * Renders one transport entry with the shared item layout. The line number becomes the title, the
 * type and station go on two lines in the description, and no image is shown.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class TransportItemView {
	private Context context;
	private VisitingCard.Transport transport;

	public TransportItemView(Context context, VisitingCard.Transport transport) {
		this.context = context;
		this.transport = transport;
	}

	public View getView() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		view = inflater.inflate(R.layout.more, null);

		Others other = AppsCube.getInstance().getAppInfo().getOthers();

		TextView title = (TextView) view.findViewById(R.id.moreTitleTv);
		ImageView image = (ImageView) view.findViewById(R.id.moreIv);
		TextView desc = (TextView) view.findViewById(R.id.moreDescTv);

		title.setText(transport.number);

		// The image view is always collapsed here, so only the two text views take space.
		image.setVisibility(View.GONE);

		// For type "Bus" and station "Centrum", the description shows "Bus", then "Centrum" on the
		// next line.
		desc.setText(transport.type + "\n" + transport.station);

		// Both texts use the title color from the shared app info.
		title.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		desc.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

		return view;
	}
}
