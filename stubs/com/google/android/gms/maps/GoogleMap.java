/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services, not served on
 * Maven Central; no map renderer here). It keeps the markers added and the last camera move, so
 * what the app put on the map can be read back (getMarkers, getCameraUpdate: stand-in only).
 * Having nothing to draw, it reports itself loaded on the main thread's next turn.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate cameraUpdate;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdate = update;
	}

	/**
	 * The stand-in has no location layer to show.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public CameraUpdate getCameraUpdate() {
		return cameraUpdate;
	}
}
