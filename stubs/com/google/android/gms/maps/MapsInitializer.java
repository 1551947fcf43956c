/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (Play services, not
 * served on Maven Central). The stand-in map has no renderer or factories to set up, so there is
 * nothing to initialise.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static void initialize(Context context) {
	}
}
