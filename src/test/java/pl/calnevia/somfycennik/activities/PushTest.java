/*
 * Robolectric tests for push handling. On resume, the device's registration id, kept in shared
 * preferences, is sent to the backend. A push delivered through onNewIntent opens an item, a
 * module or the visiting card, depending on its type. A push for an item not stored locally
 * triggers a sync, counted by its ProgressDialog, and then opens the item if the sync brought it.
 * push builds these intents, and screen reads the texts under the wrapper view.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import tech.solnedex.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Intent push(String type, String item) {
		// The message goes under SplashScreen.EXTRA_MESSAGE, and type and item travel as strings.
		return new Intent().putExtra(SplashScreen.EXTRA_MESSAGE, "Nowość").putExtra("type", type).putExtra("item", item);
	}

	private static List<String> screen(SplashScreen activity) {
		return AppRunner.texts(activity.findViewById(R.id.wrapper));
	}

	private static int syncDialogs() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Counts the ProgressDialog instances among the dialogs recorded as shown; they stand
			// for sync runs.
			count += dialog instanceof ProgressDialog ? 1 : 0;
		}
		return count;
	}

	@Test
	public void resumeRegistersTheDeviceWithTheBackend() {
		// A fresh backend, so that only this run's registration is there.
		AppRunner.startBackend();
		Backend.stop();
		final SplashScreen activity = AppRunner.start();
		// Read from the preferences file named after MainActivity's simple name. The "" default
		// makes the next assertion fail when nothing was stored.
		final String regid = activity.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
				.getString(SplashScreen.PROPERTY_REG_ID, "");
		assertFalse(regid.isEmpty());
		// The registration request is sent off the main thread, so the test polls until the
		// backend has recorded one.
		AppRunner.waitFor(() -> !Backend.received("device/register").isEmpty());

		JsonObject device = Backend.received("device/register").get(0);
		assertEquals(regid, device.get("registration_id").getAsString());
		assertEquals("1", device.get("push").getAsString());
		assertEquals(AppsCube.getInstance().getAppInfo().getAppIdString(), device.get("aid").getAsString());
	}

	@Test
	public void pushOpensItsItemModuleOrCard() {
		SplashScreen activity = AppRunner.start();

		// Type "0" with a gid opens that item, type "101" with a module id opens the module, and
		// type "99" opens the visiting card, recognised by its contact e-mail.
		activity.onNewIntent(push("0", "1001"));
		AppRunner.settle();
		assertTrue(screen(activity).contains("Rabat 20% na rolety"));

		activity.onNewIntent(push("101", "4"));
		AppRunner.settle();
		assertTrue(screen(activity).contains("Nowe godziny otwarcia"));

		activity.onNewIntent(push("99", "0"));
		AppRunner.settle();
		assertTrue(screen(activity).contains("kontakt@somfycennik.example"));
	}

	@Test
	public void pushForAMissingItemSyncsOnceThenOpensIt() {
		SplashScreen activity = AppRunner.start();
		View refresh = activity.findViewById(R.id.footerItem4).findViewById(R.id.footerItemWrapperRl);

		refresh.performLongClick();
		// The baseline is taken after the long click, so the later counts include only the dialogs
		// shown while the pushes are handled.
		int dialogs = syncDialogs();
		activity.onNewIntent(push("0", "1001"));
		AppRunner.settle();
		assertTrue(screen(activity).contains("Rabat 20% na rolety"));
		// Exactly one sync dialog is added while the push for item 1001 is handled.
		assertEquals(dialogs + 1, syncDialogs());

		refresh.performLongClick();
		// Item 999999 is unknown even after the sync, so one more dialog is counted and the screen
		// stays on the item opened before.
		activity.onNewIntent(push("0", "999999"));
		AppRunner.settle();
		assertEquals(dialogs + 2, syncDialogs());
		assertTrue(screen(activity).contains("Rabat 20% na rolety"));
	}
}
