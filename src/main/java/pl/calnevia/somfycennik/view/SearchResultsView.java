/*
 * Shows the rows of a saved search as a cursor-backed list, or an empty-state text when the query
 * returns no rows. getView inflates the layout and hands it to populateTextSearchView, which fills
 * the listView, emptyTv and adapter fields. onItemClick later reads the clicked row through that
 * adapter, turns its GID into an information record and dispatches it as an open-item message.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.adapters.SearchCursorAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.fragments.SearchFragment;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;

public class SearchResultsView implements AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Set only when the cursor has rows; onItemClick relies on it, and this holds because the
	 * click listener is attached in the same branch.
	 */
	private BaseAdapter adapter;
	private FragmentManager fm;
	private ListView listView;
	private TextView emptyTv;

	public SearchResultsView(Context context, FragmentManager fm) {
		this.context = context;
		this.fm = fm;
	}

	public View getView(SearchHistory sh, ViewGroup wrapper) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.search_results, wrapper, false);

		view = populateTextSearchView(view, sh);

		SearchFragment.SearchType st = SearchFragment.getSearchTypeById(sh.getSearchType());
		st.getName();
		SearchFragment.SortType sortT = SearchFragment.getSortTypeById(sh.getSortType());
		sortT.getName();
		pl.calnevia.somfycennik.json_model.Module module = AppsCube.getInstance().getAppInfo()
				.getModuleById(sh.getModuleId().intValue());
		if (module != null) {
			module.getName();
		}

		return view;
	}

	private View populateTextSearchView(View view, SearchHistory sh) {
		listView = (ListView) view.findViewById(R.id.list);
		emptyTv = (TextView) view.findViewById(R.id.emptyTv);
		Cursor c = AppsCube.getInstance().getAppsCubeManager().getdDatabase()
				.getSearchResultsCursor(sh);

		// Expects a non-null cursor; a null one throws here. A cursor with rows is not closed
		// because the adapter keeps reading rows from it.
		if (c.getCount() == 0) {
			c.close();
			listView.setVisibility(View.GONE);
			emptyTv.setVisibility(View.VISIBLE);
		} else {
			int[] to = new int[] {};
			String[] from = new String[] {};
			adapter = new SearchCursorAdapter(context, R.layout.search_list_item, c,
					from, to);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read as a Cursor that sits on the clicked row, so the GID column read next
		// belongs to that row.
		Cursor cursor = (Cursor) adapter.getItem(position);
    	int gid = cursor.getInt(cursor.getColumnIndex("GID"));
		InformationForAll item = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase()
				.getInformationByGid(gid);

		IdWithType message = new IdWithType(item.getId(), item.getType(),
				item.getModuleId());
		// saveBack acts on the view that is active when the row is clicked, and this happens
		// before onClickedItem carries the id, type and module id onward.
		AppsCube.getInstance().getAppsCubeManager().getActiveView().saveBack();
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem
				.dispatch(message);
	}
}
