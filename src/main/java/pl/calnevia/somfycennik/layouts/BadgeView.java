/*
 * Puts a rounded red counter over a target view. The constructor styles the badge, then moves the
 * target into a new FrameLayout that holds the target and the badge. applyLayoutParams turns
 * position and margin into the badge's FrameLayout params, and each setter calls it again.
 */
package pl.calnevia.somfycennik.layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import pl.calnevia.somfycennik.utils.DrawableUtils;

/**
 * Small counter shown over a target view. The target is moved into a FrameLayout that takes its
 * place (same index and layout params) in the target's parent, and the badge sits on top of it.
 * The badge starts hidden.
 */
public class BadgeView extends TextView {

	/**
	 * Only POSITION_CENTER changes placement; any other value puts the badge at the top right.
	 */
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_CENTER = 5;

	private GradientDrawable background = new GradientDrawable();
	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMargin = 0;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by density: at density 2 the side padding is 10 px and the corner
		// radius is 16 px.
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextSize(12);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		background.setColor(DrawableUtils.RED_COLOR);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);

		// The target must already have a ViewGroup parent. Its index and params are read before
		// removal so the container takes its exact slot.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.addView(target);
		// Added after the target, the badge is drawn above it.
		container.addView(this);
		parent.addView(container, index, params);
		applyLayoutParams();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayoutParams();
	}

	public void setBadgeMargin(int margin) {
		badgeMargin = margin;
		applyLayoutParams();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyLayoutParams() {
		int gravity = badgePosition == POSITION_CENTER ? Gravity.CENTER : Gravity.TOP | Gravity.RIGHT;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
		setLayoutParams(params);
	}
}
