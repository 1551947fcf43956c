/*
 * Renders one business entry of a visiting card with the business layout. The title view is always
 * hidden, the image appears only when a bitmap can be loaded, and the description is always set.
 * Text colors come from the app-wide title color.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class BusinessItemView {
	private Context context;
	private VisitingCard.Business business;

	public BusinessItemView(Context context, VisitingCard.Business business) {
		this.context = context;
		this.business = business;
	}

	public View getView() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		view = inflater.inflate(R.layout.business_more, null);

		TextView title = (TextView) view.findViewById(R.id.moreTitleTv);
		ImageView image = (ImageView) view.findViewById(R.id.moreIv);
		TextView desc = (TextView) view.findViewById(R.id.moreDescTv);

		title.setVisibility(View.GONE);

		// The image starts hidden and becomes visible only after a bitmap is set, so both a null
		// image1 and a failed load leave it collapsed.
		image.setVisibility(View.GONE);
		if (business.image1 != null) {
			Bitmap bmpImage = PathUtils.getBitmapVisitingFromAsset(business.image1,"", context);
			if (bmpImage != null) {
				// A bitmap narrower than the screen goes through getResizetBitmap first, the same
				// width rule the other item views use.
				if (bmpImage.getWidth() < DisplayUtils.getScreenWidth(context)) {
					bmpImage = DrawableUtils.getResizetBitmap(bmpImage, context);
				}
				image.setImageBitmap(bmpImage);
				image.setVisibility(View.VISIBLE);
			}
		}

		desc.setText(business.description);

		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		title.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		desc.setTextColor(DrawableUtils.getColor(other.getTitleColor()));

		return view;
	}
}
