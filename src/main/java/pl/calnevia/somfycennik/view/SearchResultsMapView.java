/*
 * Builds a search-results screen that lists the GPS entries found for a saved search, places a map
 * fragment above or beside them, and passes network location updates to the list adapter. The
 * constructor starts the location updates at once. getView then reads the result cursor and
 * gathers each result's GPS extras, and either shows the empty text or installs the map fragment
 * and the adapter. The listener and the item-click handler both use the adapter field that getView
 * sets, and the detach hook stops the updates that the constructor started.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.adapters.SearchGpsAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.db_model.ExtraDao;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.fragments.SearchMapFragment;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.Util;

public class SearchResultsMapView implements AdapterView.OnItemClickListener {

	private Context context;
	private FragmentManager fm;
	private ListView listView;
	private TextView emptyTv;
	private SearchGpsAdapter adapter;

	/**
	 * Shared by the constructor, which starts the updates, and by getView's detach hook, which
	 * stops them.
	 */
	private LocationManager mLocationManager;

	public SearchResultsMapView(Context context, FragmentManager fm) {
		this.context = context;
		this.fm = fm;
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every update the network provider delivers, and
		// each one reaches the adapter through mLocationListener.
		mLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);

	}

	public View getView(SearchHistory sh, ViewGroup wrapper) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.search_results_with_map, wrapper,
				false);
		// The location updates end when these results leave the screen or the activity is
		// destroyed.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				mLocationManager.removeUpdates(mLocationListener);
			}
		});
		listView = (ListView) view.findViewById(R.id.list);
		AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase().getSession().getSearchHistoryDao();
		ExtraDao gpsDao = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase().getSession().getExtraDao();
		Cursor c = AppsCube.getInstance().getAppsCubeManager().getdDatabase()
				.getSearchResultsCursor(sh);
		ArrayList<Extra> gps = new ArrayList<Extra>();
		if (c != null) {
			// Each result row is matched by gid against extras of GPS type, so one row adds zero,
			// one or several entries: rows whose gids have 1, 0 and 2 GPS extras give a list of 3.
			while (c.moveToNext()) {
				int gid = c.getInt(c.getColumnIndex("gid"));
				List<Extra> extras = gpsDao.queryBuilder()
						.where(ExtraDao.Properties.Type.eq(Extra.TYPE_GPS), ExtraDao.Properties.Gid.eq(gid))
						.list();
				for (Extra e : extras) {
					gps.add(e);
				}

			}
			c.close();
		}

		// The choice rests on the GPS entries, not on the row count, so results that have rows but
		// no GPS extras still show the empty text.
		if (gps.size() == 0) {
			emptyTv = (TextView) view.findViewById(R.id.emptyTv);
			listView.setVisibility(View.GONE);
			emptyTv.setVisibility(View.VISIBLE);

		} else {

			// commitAllowingStateLoss lets the fragment swap go through even after the activity
			// has saved its state; any exception is printed so the list is still built.
			try {
				fm.beginTransaction()
						.replace(R.id.mapContainer,
								SearchMapFragment.newInstance(sh.getId()))
						.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is null when the provider has no known fix yet; later fixes reach the adapter
			// through mLocationListener.
			Location location = mLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			adapter = new SearchGpsAdapter(context, gps, location);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			Util.log("Cursor count: " + c.getCount());
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's item is an Extra, so the clicked entry is mapped back to its information
		// record by gid; saveBack runs on the view that is active at click time, before the
		// message is dispatched.
		Extra extra = adapter.getItem(position);
		InformationForAll item = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase().getInformationByGid(extra.getGid());
		IdWithType message = new IdWithType(item.getId(), item.getType(),
				item.getModuleId());
		AppsCube.getInstance().getAppsCubeManager().getActiveView().saveBack();
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem
				.dispatch(message);

	}

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			// Updates can arrive before getView has created an adapter, or after the results came
			// back empty and no adapter was made.
			if (adapter != null) {
				adapter.setLocation(location);
			}
		}

		@Override
		public void onProviderDisabled(final String provider) {
		}

		@Override
		public void onProviderEnabled(final String provider) {
		}

		@Override
		public void onStatusChanged(final String provider, final int status,
				final Bundle extras) {
		}
	};
}
