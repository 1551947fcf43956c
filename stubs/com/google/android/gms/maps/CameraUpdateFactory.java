/*
 * Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory (Play services, not
 * served on Maven Central).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, padding);
	}
}
