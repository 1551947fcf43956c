/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not
 * served on Maven Central). The stand-ins in stubs/ are the Play services here, so they are
 * always available; an error code (never given by the stand-in) cannot be recovered from, and
 * its dialog only tells the code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Usługi Google Play są niedostępne (kod " + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
