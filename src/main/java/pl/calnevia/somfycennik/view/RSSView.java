/*
 * Shows an RSS feed list with a loading message, a title header and one RssItemView per entry. The
 * constructor clears both RSS manager signals and subscribes this view. getView builds the
 * wrapper, adds the loading text and starts a load. A loaded result clears the wrapper, adds the
 * header and then either the entries or, on failure, an error toast and a refresh button that
 * loads again. The listeners use the wrapper that only getView assigns, so getView must run first.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.RSS;
import pl.calnevia.somfycennik.tasks.RSSLoader;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;

import tech.events.SignalListener;

public class RSSView {
	private Context context;
	public Module module;
	private LinearLayout wrapper;
	private TextView loadingtext;

	public RSSView(Context _context) {
		// Leaves module null; that null is what load receives, both at first and from the refresh
		// button.
		this(_context, null);
	}

	public RSSView(final Context _context, Module _module) {
		this.context = _context;
		this.module = _module;
		// Clearing both signals leaves only the newest RSS view listening.
		AppsCube.getInstance().getAppsCubeManager().getRssManager().onLoadRSS.removeAll();
		AppsCube.getInstance().getAppsCubeManager().getRssManager().onRssLoaded.removeAll();
		AppsCube.getInstance().getAppsCubeManager().getRssManager().onLoadRSS.add(new SignalListener<Boolean>() {

			// Appends the manager's current list without clearing the wrapper, so any views
			// already there remain.
			@Override
			public void onSignal(Boolean loaded) {
				ArrayList<RSS> list = AppsCube.getInstance().getAppsCubeManager().getRssManager().getRssList();
				for (RSS rss : list) {
					RssItemView item = new RssItemView(context, rss);
					wrapper.addView(item.getView());
				}
			}
		});
		AppsCube.getInstance().getAppsCubeManager().getRssManager().onRssLoaded.add(new SignalListener<RSSLoader.Result>() {
			@SuppressLint("NewApi")
			@Override
			public void onSignal(RSSLoader.Result _result) {
				// Drops the loading text or the rows from an earlier result before rebuilding.
				if (wrapper.getChildCount() > 0)
					wrapper.removeAllViews();

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View title = inflater.inflate(R.layout.rss_title, null);
				TextView rssTitle = (TextView) title.findViewById(R.id.rssTitle);
				rssTitle.setText("RSS");
				rssTitle.setTextColor(DrawableUtils.getColor(AppsCube.getInstance().getAppInfo().getOthers().getTitleColor()));

				wrapper.addView(title);

				Log.d("RSSView", _result.status + " ");
				// Any status other than SUCCESS gets the error branch.
				if (_result.status == RSSLoader.Result.Status.SUCCESS) {
					for (RSS rss : _result.rsses) {
						RssItemView item = new RssItemView(context, rss);
						wrapper.addView(item.getView());
					}
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.rssError), Toast.LENGTH_SHORT).show();

					Button refreshButton = new Button(context);
					refreshButton.setText(context.getResources().getString(R.string.refresh));

					Others other = AppsCube.getInstance().getAppInfo().getOthers();

					float radius;

					// Screens 320 pixels wide or narrower get the smaller corner radius of 2;
					// wider screens get 5.
					if (DisplayUtils.getScreenWidth(context) <= 320) {
						radius = 2.0f;
					} else {
						radius = 5.0f;
					}

					// setBackground is only available from API 16 (JELLY_BEAN); older versions use
					// the deprecated setBackgroundDrawable.
					if (AppsCube.getInstance().getAppsCubeManager().getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
						refreshButton.setBackground(DrawableUtils.getBackgroundWithStroke(DrawableUtils.getColor(other.getDistinctionBackground()), radius));
					} else {
						refreshButton.setBackgroundDrawable(DrawableUtils.getBackgroundWithStroke(DrawableUtils.getColor(other.getDistinctionBackground()), radius));
					}

					// 40 is raw pixels, not density-scaled.
					refreshButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
					refreshButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            // A retry goes through the same signal, so a success then replaces the
                            // button with the entries.
                            AppsCube.getInstance().getAppsCubeManager().getRssManager().load(module);
						}
					});

					wrapper.addView(refreshButton);
				}

			}
		});
	}

	@SuppressLint("InflateParams")
	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rss_layout, null);
		wrapper = (LinearLayout) view.findViewById(R.id.rssWrapper);

		// Stays visible until a loaded result clears the wrapper.
		loadingtext = new TextView(context);
		loadingtext.setText(context.getResources().getString(R.string.loadingRss));
		Others other = AppsCube.getInstance().getAppInfo().getOthers();
		loadingtext.setTextColor(DrawableUtils.getColor(other.getTitleColor()));
		wrapper.addView(loadingtext);

        // Started after the wrapper exists, because both listeners add views to it.
        AppsCube.getInstance().getAppsCubeManager().getRssManager().load(this.module);

		return view;

	}
}
