/*
 * Produces one gallery image view for a visiting card. The view is created in code rather than
 * inflated and is sized 300 pixels wide and as tall as the screen width.
 */
package pl.calnevia.somfycennik.view.visitingCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.calnevia.somfycennik.model.VisitingCard;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class GalleryItemView {
	private Context context;
	private VisitingCard.Image gallery;

	public GalleryItemView(Context context, VisitingCard.Image gallery) {
		this.context = context;
		this.gallery = gallery;
	}

	public View getView() {

		int height = DisplayUtils.getScreenWidth(context);
		ImageView image = new ImageView(context);

		// These are raw pixel values, not density-scaled, so on a 1080-pixel-wide screen the view
		// is 300 by 1080 pixels.
		LinearLayout.LayoutParams paramsGallery = new LinearLayout.LayoutParams(300, height);

		image.setLayoutParams(paramsGallery);

		Bitmap bmpImage = PathUtils.getBitmapVisitingFromAsset(gallery.image, "", context);
		// When no bitmap loads, the empty view is still returned at its fixed size.
		if (bmpImage != null) {
			if (bmpImage.getWidth() < DisplayUtils.getScreenWidth(context)) {
				bmpImage = DrawableUtils.getResizetBitmap(bmpImage, context);
			}
			image.setImageBitmap(bmpImage);
		}

		return image;
	}
}
