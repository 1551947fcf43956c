/*
 * Shows up to 30 saved searches, newest id first, in a list under a coloured header, and sends a
 * tapped entry back to the search tabs. onCreate builds the adapter over the mItems list,
 * onCreateView binds it to the ListView, and onResume reloads from the database each time the
 * fragment becomes visible. onItemClick indexes into mItems, so it depends on onResume having
 * filled that list in the same order as the adapter.
 */
package pl.calnevia.somfycennik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.adapters.LastSearchesAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.DaoSession;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.db_model.SearchHistoryDao;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.Util;

public class LastSearchesFragment extends Fragment implements AdapterView.OnItemClickListener {

	private TextView headerText;
	private ListView listView;
	private LastSearchesAdapter adapter;
	/**
	 * Starts empty and is replaced by the query result on each onResume; click positions index
	 * into it.
	 */
	private List<SearchHistory> mItems = new ArrayList<SearchHistory>();

	public LastSearchesFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created in onCreate, so by the time onResume runs it is normally set.
		if (adapter != null) {
			DaoSession daoSession = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession();
			SearchHistoryDao historyDao = daoSession.getSearchHistoryDao();
			// Sorting by id descending and limiting to 30 gives the 30 highest ids: with ids 1 to
			// 40 stored, rows 40 down to 11 are shown.
			mItems = historyDao.queryBuilder().limit(30).orderDesc(SearchHistoryDao.Properties.Id).list();
			// Clearing before addAll stops entries from an earlier resume from piling up in the
			// adapter.
			adapter.clear();
			adapter.addAll(mItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new LastSearchesAdapter(getActivity(), mItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listview_layout, container, false);

		headerText = (TextView) v.findViewById(R.id.headerText);
		headerText.setText("Ostatnie wyszukiwania");
		// The header colour comes from the app's configured title colour, converted by
		// DrawableUtils.
		headerText.setTextColor(DrawableUtils.getColor(AppsCube.getInstance().getAppInfo().getOthers().getTitleColor()));

		listView = (ListView) v.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position matches mItems because the adapter was filled from this same list in this
		// order.
		SearchHistory item = mItems.get(position);
		long searchId = item.getId();
		Util.log("Type: " + item.getSearchType());
		if (SearchTabhostFragment.mTabHost != null) {
			// The id is truncated to int and stored in a static field that SearchTabhostFragment
			// reads; switching to tab 0 then shows that search. If the tab host is null, the click
			// does nothing.
			SearchTabhostFragment.searchId = (int) searchId;
			SearchTabhostFragment.mTabHost.setCurrentTab(0);
		}
	}

}
