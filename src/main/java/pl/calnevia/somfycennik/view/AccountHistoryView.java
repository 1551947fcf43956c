/*
 * Lists the current user's history entries as rows that slide in one after another. getView adds
 * one empty LinearLayout placeholder per entry to the wrapper, then starts loadItem. loadItem
 * fills the placeholder at historyIndex, animates it, and calls itself again from the
 * animation-end callback. The wrapper, inflater, history list and historyIndex fields carry state
 * between these calls. The chain ends when no placeholder exists at the current index.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.db_model.UserHistory;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;

public class AccountHistoryView {

	private Context context;
	private List<UserHistory> history;
	private LinearLayout wrapper;
	private LayoutInflater inflater;
	/**
	 * Index of the next placeholder, and of its history entry, that loadItem fills. It only ever
	 * increases.
	 */
	private int historyIndex = 0;

	public AccountHistoryView(Context context) {
		this.context = context;
	}

	public View getView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scrollview_layout, null);
		TextView scrollnameTv = (TextView) view
				.findViewById(R.id.scrollViewCategoryName);
		wrapper = (LinearLayout) view.findViewById(R.id.visitingCardWrapper);
		scrollnameTv.setText("Historia");
		scrollnameTv.setTextColor(DrawableUtils.getColor(AppsCube.getInstance()
				.getAppInfo().getOthers().getTitleColor()));
		// Clearing the wrapper first keeps child index i paired with history entry i.
		if (wrapper.getChildCount() > 0) {
			wrapper.removeAllViews();
		}
		User user = AppsCube.getCurrentUser();
		// Without a signed-in user, only the "Historia" title is shown and no rows are added.
		if (user != null) {
			history = user.getUserHistoryList();
			// Placeholders are added up front so every entry keeps its position in the list while
			// content arrives later, one animation at a time.
			for (int i = 0; i < history.size(); i++) {
				LinearLayout rowLayout = new LinearLayout(context);
				wrapper.addView(rowLayout);
			}
			Log.d("AccountHistoryView", "user: " + user.getId() + " couunt: "
					+ history.size());
			loadItem();
		}
		return view;
	}

	// Fills the rows one after another, each when the previous slide-in animation ends
	private void loadItem() {

		Animation slideIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_in);
		// getChildAt returns null once historyIndex passes the last placeholder, and that null
		// ends the chain. With an empty history, the first call does nothing.
		LinearLayout rowLayout = (LinearLayout) wrapper.getChildAt(historyIndex);
		if (rowLayout != null) 
		{
			View child = inflater.inflate(R.layout.account_history_row, null);
			child = populateView(child, history.get(historyIndex));
			rowLayout.startAnimation(slideIn);
			rowLayout.addView(child);
			slideIn.setAnimationListener(new Animation.AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
	
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
	
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					loadItem();
				}
			});	
			// The index is incremented right away, before the animation ends, so the recursive
			// call reads the next slot. With 3 entries, slots 0, 1 and 2 are filled, and the call
			// for slot 3 finds null and stops.
			historyIndex++;
		}
	}

	/**
	 * Fills one inflated history row. The title, description and date come from the entry, the app
	 * name comes from the visiting card, and the icon is a fixed bundled asset. All text uses one
	 * shared text color.
	 */
	private View populateView(View view, UserHistory uh) {
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.wrapperItemLl);

		ImageView imageIv = (ImageView) view.findViewById(R.id.imageItemIv);
		TextView titleTv = (TextView) view
				.findViewById(R.id.bonustitleTv);
		TextView dateTv = (TextView) view.findViewById(R.id.bonusdateItemTv);
		TextView descTv = (TextView) view.findViewById(R.id.descItemTv);
		
		
		int titleColor = DrawableUtils.getTextColor();
		titleTv.setTextColor(titleColor);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);

		descTv.setTextColor(titleColor);
		dateTv.setTextColor(titleColor);
		// Subtitle and points joined by a space. For example, subtitle "Zakup" with 5 points shows
		// "Zakup 5".
		descTv.setText(uh.getSubtitle()+" "+uh.getPoints());

		TextView appNameTv = (TextView) view
				.findViewById(R.id.appNameTv);
		
		appNameTv.setTextColor(titleColor);
		String appName = AppsCube.getInstance().getAppsCubeManager()
				.getVisitingCardManager().getVisitingCard().name;
		
		appNameTv.setText(appName);

		titleTv.setText(uh.getTitle());
		dateTv.setText(DateConverter.convertDateWithTime(uh.getDate()));
			
		imageIv.setImageBitmap(PathUtils.getBitmapFromAsset(
				"default/bonus_icon.png", "", context));

		return view;
	}
}
