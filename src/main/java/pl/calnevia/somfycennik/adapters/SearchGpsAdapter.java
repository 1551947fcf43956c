/*
 * Backs a list of Extra records whose value holds a "latitude,longitude" pair. Each row gets a
 * title, a thumbnail when a path exists and, when a device Location is known, a distance in whole
 * kilometres. With a location, the constructor sorts the list nearest-first in place, so the
 * caller's ArrayList is reordered too. setLocation replaces the location and re-sorts only after a
 * move of more than 5 km, then redraws the list.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.Util;

public class SearchGpsAdapter extends BaseAdapter {

	private List<Extra> items;
	private Location location;
	private LayoutInflater mInflater;
	private Context context;

	public SearchGpsAdapter(Context context, ArrayList<Extra> items, Location loc) {
		super();
		this.context=context;
		this.location = loc;
		this.items = items;
		// Without a location there is nothing to measure from, so the caller's order is kept and
		// getView hides the distance label.
		if (loc != null)
			sortItems();

		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Needs a non-null location. Distances are rounded to whole kilometres, so items 3.2 km and
	 * 3.4 km away both compare as 3 and keep their relative order, since Collections.sort is
	 * stable.
	 */
	private void sortItems() {
        Collections.sort(items, new Comparator<Extra>() { 
            @Override 
            public int compare(Extra e1, Extra e2) { 
            	// The value must split into at least two numeric parts, e.g. "52.23,21.01" gives
            	// 52.23 and 21.01; anything else makes parsing throw.
            	String[] splitted1 = e1.getValue().split(",");
            	double lat1 = Double.parseDouble(splitted1[0]);
            	double lng1 = Double.parseDouble(splitted1[1]);
            	String[] splitted2 = e2.getValue().split(",");
            	double lat2 = Double.parseDouble(splitted2[0]);
            	double lng2 = Double.parseDouble(splitted2[1]);
            	
            	float dist1 = getDistanceInKilometers(location, lat1, lng1);
            	float dist2 = getDistanceInKilometers(location, lat2, lng2);

            	Util.log("dist1: "+ dist1 + " dist2: "+dist2);
            	return dist1 == dist2 ? 0 : 
            		dist1 < dist2 ? -1 : 1;
            } 
        });
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Extra getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_list_item_with_distance, parent, false);
		}

		Extra item = getItem(position);
		
		String[] splitted = item.getValue().split(",");
		double lat = Double.parseDouble(splitted[0]);
		double lng = Double.parseDouble(splitted[1]);
		
		//set distance
		View distanceLayout = convertView.findViewById(R.id.itemDistanceLay);
		TextView distanceTv = (TextView) convertView.findViewById(R.id.itemDistanceTv);
		// The distance is a rounded int widened to float, so the label reads like "12.0km".
		if (location != null) {
			distanceLayout.setVisibility(View.VISIBLE);
			distanceTv.setText(getDistanceInKilometers(location, lat, lng) +"km");
		}
		else {
			distanceLayout.setVisibility(View.GONE);
		}
		
		InformationForAll info = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(item.getGid());
		
		// item thumbnail
		ImageView image = (ImageView) convertView.findViewById(R.id.itemImageIv);

		// item title
		TextView title = (TextView) convertView.findViewById(R.id.itemTitleTv);
		title.setText(item.getText());
		int tvColor = DrawableUtils.getTextColor();
		title.setTextColor(tvColor);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		
		String path = AppsCube.getInstance().getAppsCubeManager()
				.getFileManager()
				.getImagePathForInformation(context, info);
		if (path != null) {
			// The thumbnail is requested at 80x60 dp converted to pixels and centre-cropped to
			// fill that box.
			int photoWidth = (int) DrawableUtils.convertDpToPixel(80, context);
			int photoHeight = (int) DrawableUtils.convertDpToPixel(60, context);
	
			Picasso.with(context).load(new File(path)).resize(photoWidth, photoHeight).centerCrop().into(image);
		}
		
		return convertView;
	}
	
	/**
	 * Haversine distance on a sphere of radius 6371 km, rounded to the nearest kilometre. Example:
	 * one degree of latitude at equal longitude gives dLat ≈ 0.017453 rad, c ≈ 0.017453, dist ≈
	 * 111.19, returned as 111.0.
	 */
	public float getDistanceInKilometers(Location loc, double lat2, double lon2) {
		double lat1 = loc.getLatitude();
		double lon1 = loc.getLongitude();
		
		double EARTH_RADIUS = 6371;
		double dLat = Math.toRadians(lat2-lat1);
		double dLon = Math.toRadians(lon2-lon1);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
		    Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
		    Math.sin(dLon/2) * Math.sin(dLon/2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		
		float dist = (float) (EARTH_RADIUS * c);
		
		return Math.round(dist);
	}

	public void setLocation(Location newLocation) {
		
		if (location != null)
			Util.log("Distance: " + getDistanceInKilometers(newLocation, location.getLatitude(), location.getLongitude()));
		
		// The first location is always taken. After that, a move that rounds to 5 km or less keeps
		// the old location and order, while one that rounds to 6 km re-sorts and redraws.
		if ((location == null) || (location != null && getDistanceInKilometers(newLocation, location.getLatitude(), location.getLongitude()) > 5)) {
			this.location = newLocation;
			sortItems();
			this.notifyDataSetChanged();
		}
	}
}
