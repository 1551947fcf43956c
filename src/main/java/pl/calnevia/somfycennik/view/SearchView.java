/*
 * Inflates the search screen and puts a new SearchTabhostFragment into its searchContainer through
 * the given FragmentManager; the transaction uses commitAllowingStateLoss, and a failure is only
 * printed, so the inflated view is returned either way.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.fragments.SearchTabhostFragment;

public class SearchView {

	private Context context;
	private TabHost mTabHost;

	public SearchView(Context context) {
		this.context = context;
	}

	public View getView(FragmentManager fm) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search, null);

		try {
			fm.beginTransaction()
					.replace(R.id.searchContainer, new SearchTabhostFragment())
					.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}
}
