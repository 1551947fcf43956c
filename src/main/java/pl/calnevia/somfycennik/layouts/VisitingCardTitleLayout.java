/*
 * Builds a vertical header in code: a bold title text coloured with the app's title colour, then a
 * centred divider image read from the assets. setTitle writes into that text, so the header can be
 * declared in XML or created directly and titled later.
 */
package pl.calnevia.somfycennik.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class VisitingCardTitleLayout extends LinearLayout {

	public VisitingCardTitleLayout(Context context) {
		super(context);
		init();
	}

	public VisitingCardTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public VisitingCardTitleLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	private void init() {
		// Padding values are pixels, so the 30-pixel top gap looks different across screen
		// densities, while setTextSize below takes sp.
		this.setPadding(0, 30, 0, 0);
		this.setOrientation(LinearLayout.VERTICAL);
		Others other = AppsCube.getInstance().getAppInfo().getOthers();

		TextView child = new TextView(getContext());
		child.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		child.setTextSize(20);
		child.setPadding(4, 4, 4, 4);
		child.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		// Added first so it is child 0, which setTitle casts to TextView; adding any view before
		// it would break that cast.
		this.addView(child);

		ImageView image = new ImageView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		Bitmap bm = PathUtils.getBitmapFromAsset("images/micro_line.png",
				"", getContext());
		image.setLayoutParams(layoutParams);
		image.setImageBitmap(bm);
		this.addView(image);
	}

	public void setTitle(String title) {
		this.title = title; 
		((TextView) this.getChildAt(0)).setText(title);
	}

	private String title;
}
