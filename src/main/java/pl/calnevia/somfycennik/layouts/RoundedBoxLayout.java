/*
 * A LinearLayout whose background is the box_shape drawable tinted with the app's configured
 * background colour; every constructor calls init to set it. Two static helpers inflate ready-made
 * box contents, a title with a description or an image, for callers to place inside such a box.
 */
package pl.calnevia.somfycennik.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class RoundedBoxLayout extends LinearLayout {

	@SuppressWarnings("unused")
	private static final String TAG = "RoundedBox";

	public RoundedBoxLayout(Context context) {
		super(context);
		init();

	}

	public RoundedBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public RoundedBoxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private Drawable getBoxShape() {
		Drawable boxShape = getResources().getDrawable(R.drawable.box_shape);
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		// Multiply mode scales each colour channel of the shape by the configured colour, so white
		// areas take that colour exactly and darker edges stay darker.
		boxShape.setColorFilter(DrawableUtils.getColor(other.getBackground()),
				PorterDuff.Mode.MULTIPLY);

		return boxShape;
	}

	private void init() {
		// The layout editor preview runs in edit mode, so the tint is skipped there and the
		// preview never calls into AppsCube.
		if (!this.isInEditMode()) {
			this.setBackgroundDrawable(getBoxShape());
		}
	}

	public static View getTitleAndDescriptionView(Context ctx, String title,
			String description) {
		View v = null;
		// Returns null unless both strings are non-empty: title "A" with description "" gives
		// null, so callers must check the result.
		if (title != null && title.length() > 0 && description != null
				&& description.length() > 0) {
			// Inflated with no parent, so the layout attributes on the XML root are dropped and
			// the caller's container decides the size.
			v = ((LayoutInflater) ctx.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.box_with_title_and_description, null);
			TextView titleTv = (TextView) v.findViewById(R.id.titleText);
			TextView descriptionTv = (TextView) v
					.findViewById(R.id.descriptionText);

			Others other = AppsCube.getInstance().getAppInfo().getOthers();
			titleTv.setTextColor(DrawableUtils.getColor(other
					.getSubtitleColor()));
			descriptionTv
					.setTextColor(DrawableUtils.getColor(other.getTextColor()));

			titleTv.setText(title);
			descriptionTv.setText(description);

		}
		return v;
	}

	public static View getImageView(Context ctx, String baner) {
		View v = ((LayoutInflater) ctx.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.box_with_image, null);
		ImageView imageIv = (ImageView) v.findViewById(R.id.image);
		// Picasso loads the image in the background, so the view is returned at once and the image
		// appears when loading ends.
		Picasso.with(ctx).load(baner).into(imageIv);
		return v;
	}

}
