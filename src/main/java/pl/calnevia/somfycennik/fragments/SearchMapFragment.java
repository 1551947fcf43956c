/*
 * Shows the places found by one saved search on a Google map. newInstance stores the SearchHistory
 * id in the arguments. Once the map has loaded, onMapLoaded reruns that search through the
 * database cursor, looks up the GPS extras of each result's gid, drops a marker for each and fits
 * the camera around them. The lifecycle overrides forward each callback to the MapView.
 */
package pl.calnevia.somfycennik.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.db_model.ExtraDao;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.db_model.SearchHistoryDao;
import pl.calnevia.somfycennik.utils.Util;

public class SearchMapFragment extends Fragment implements GoogleMap.OnMapLoadedCallback {
	private static final String SEARCH_ID = "searchId";

	MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.map_fragment, container, false);

		mapView = (MapView) v.findViewById(R.id.mapView);
		// The MapView must receive onCreate before its map is used, and it gets the later
		// lifecycle callbacks through the overrides below.
		mapView.onCreate(savedInstanceState);
		mapView.getMap().clear();
		// Markers and the camera fit are left to onMapLoaded, since a newLatLngBounds camera move
		// needs a map that has been laid out.
		mapView.getMap().setOnMapLoadedCallback(this);
		mapView.getMap().setMyLocationEnabled(true);
		MapsInitializer.initialize(this.getActivity());

		return v;
	}

	// Class to hold information to be placed on the map
	private class EventInfo {
		private LatLng latLng;
		private String name;

		public EventInfo(LatLng latLng, String name) {
			this.latLng = latLng;
			this.name = name;
		}

		public LatLng getLatLong() {
			return latLng;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Adds a marker at the event's position titled with its name; the caller feeds the returned
	 * marker's position into the camera bounds.
	 */
	public Marker placeMarker(EventInfo eventInfo) {
		return mapView.getMap().addMarker(
				new MarkerOptions()
						.position(eventInfo.getLatLong())
						.title(eventInfo.getName()));
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears Fragment's private mChildFragmentManager field by reflection after detach; a
		// missing or inaccessible field is rethrown as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A freshly created fragment has no arguments, so a new Bundle is always made here; the Long
	 * id is unboxed, so a null id throws NullPointerException.
	 */
	public static SearchMapFragment newInstance(Long id) {
		SearchMapFragment f = new SearchMapFragment();

		Bundle args = f.getArguments();

		if( args == null )
			args = new Bundle();

		args.putLong(SEARCH_ID, id);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onMapLoaded() {
		Bundle args = this.getArguments();
		if( args != null ) {
			// getLong returns 0 when the key is absent.
			Long searchHistoryId = args.getLong(SEARCH_ID);

			SearchHistoryDao searchDao = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getSearchHistoryDao();
			ExtraDao extraDao = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getExtraDao();

			SearchHistory sh = searchDao.load(searchHistoryId);

			if( sh != null ) {
				Cursor c = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSearchResultsCursor(sh);

				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				boolean included = false;

				if( c != null ) {
					while (c.moveToNext()) {
						// Each cursor row must carry a gid column, and the GPS extras are fetched
						// with one query per row.
						int gid = c.getInt(c.getColumnIndex("gid"));

						List<Extra> extras = extraDao.queryBuilder().where(ExtraDao.Properties.Type.eq(Extra.TYPE_GPS), ExtraDao.Properties.Gid.eq(gid)).list();

						for (Extra e : extras) {
							// Each GPS value is read as "lat,lng": for example "52.2,21.0" gives
							// lat 52.2 and lng 21.0. A value without a comma throws
							// ArrayIndexOutOfBoundsException, and non-numeric parts throw
							// NumberFormatException.
							String[] parts = e.getValue().split(",");

							double lat = Double.parseDouble(parts[0]);
							double lng = Double.parseDouble(parts[1]);

							Util.log("Extra text: " + e.getText() + " lat: " + lat + " lng: " + lng);

							builder.include(placeMarker(new EventInfo(new LatLng(lat, lng), e.getText())).getPosition());
							included = true;
						}
					}
					c.close();
				}

				// The bounds are built only after at least one marker was placed, since
				// LatLngBounds.Builder.build throws when it has no points.
				if( included ) {
					LatLngBounds bounds = builder.build();

					int padding = 150; // offset from edges of the map in pixels

					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
					mapView.getMap().moveCamera(cu);
				}
			}
		}
	}
}
