/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Play services, not served
 * on Maven Central): the camera move asked for, kept as the bounds to show and their padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}
}
