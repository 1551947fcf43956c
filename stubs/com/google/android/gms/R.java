/*
 * Stand-in for the R class of Google Play services' resources (the library and its resources are
 * not served on Maven Central). Only id.none, which tech.solnedex.MainActivity names; the
 * stand-in ships no resources, so it is 0, no resource.
 */
package com.google.android.gms;

public final class R {
	public static final class id {
		public static final int none = 0;
	}
}
