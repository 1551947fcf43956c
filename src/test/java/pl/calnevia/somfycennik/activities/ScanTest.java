/*
 * Robolectric tests for QR scanning. The scanner module starts an activity, and the tests feed a
 * scan result back to SplashScreen through receiveResult. A share URL with an item id opens that
 * item, one ending in "card" opens the visiting card, and any other code shows an error toast. An
 * id not stored locally is claimed for a registered user, synced and opened, and the claim's
 * points appear in the user's profile. Without a user, or for an unknown promotion, the claim
 * shows a not-found toast. The footer is tapped between scans so that each scan starts from a
 * fresh screen state.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.model.RegistrationData;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * The toast text expected both for a claim made without a user and for a claim of an unknown
	 * promotion.
	 */
	private static final String NOT_FOUND = "Nie znaleziono promocji związanej z podanym kodem.";

	@Test
	public void scannedShareUrlOfAnItemOpensIt() {
		SplashScreen activity = AppRunner.start();
		final View wrapper = activity.findViewById(R.id.wrapper);
		Intent request = startScan(activity);
		// The scanner is started through this custom action, not by an explicit class.
		assertEquals("pl.calnevia.somfycennik.SCAN", request.getAction());
		final String title = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(1001).getTitle();

		scanned(activity, request, shareUrl("1001?uid=7"));
		// Opening the scanned item may happen after a request, so the test polls until its title
		// appears.
		AppRunner.waitFor(() -> AppRunner.texts(wrapper).contains(title));
	}

	@Test
	public void cardUrlOpensTheCardAndAnyOtherCodeToasts() {
		SplashScreen activity = AppRunner.start();
		View wrapper = activity.findViewById(R.id.wrapper);
		scanned(activity, startScan(activity), shareUrl("card"));
		// The card is recognised by its business name on screen.
		String card = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().business_name;
		assertTrue(AppRunner.texts(wrapper).contains(card));

		tapFooter(activity, R.id.footerItem2);
		// A code that does not match the share address is refused with a toast.
		scanned(activity, startScan(activity), "https://example.com/kod");
		assertEquals("Podany kod nie jest poprawny.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownIdIsClaimedSyncedAndOpened() {
		SplashScreen activity = AppRunner.start();
		final View wrapper = activity.findViewById(R.id.wrapper);
		// A registered user is needed before the claim of an unknown id can succeed.
		register();
		tapFooter(activity, R.id.footerItem2);

		scanned(activity, startScan(activity), shareUrl("1099"));
		AppRunner.settle();
		// settle alone may not finish the claim and the sync, hence the polling for the new item's
		// title.
		AppRunner.waitFor(() -> AppRunner.texts(wrapper).contains("Kod z ulotki: 30% na żaluzje"));

		// the claim's points reached the user's wallet on the server and came back with the sync
		tapFooter(activity, R.id.footerItem2);
		tapFooter(activity, R.id.footerItem1);
		List<String> profile = AppRunner.texts(wrapper);
		// The value that follows the "Zdobyte:" label must be 10, the points the claim added.
		assertEquals("10", profile.get(profile.indexOf("Zdobyte:") + 1));
	}

	@Test
	public void claimWithoutUserOrForAnUnknownPromoToasts() {
		SplashScreen activity = AppRunner.start();
		scanned(activity, startScan(activity), shareUrl("1099"));
		AppRunner.settle();
		assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());

		register();
		tapFooter(activity, R.id.footerItem2);
		// Clearing the toasts ensures the next assertion sees a new toast, not the one from the
		// first claim.
		ShadowToast.reset();
		scanned(activity, startScan(activity), shareUrl("424242"));
		AppRunner.settle();
		assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the scanner module as its menu icon does and returns the intent it started.
	 */
	private static Intent startScan(SplashScreen activity) {
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleByType(Constants.SCANNER_TYPE_ID));
		// Returns the next started activity, which is the scanner request that scanned needs for
		// matching.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void scanned(SplashScreen activity, Intent request, String code) {
		Intent result = new Intent();
		// The extras mimic a barcode scanner's result: the text under SCAN_RESULT and the format
		// under SCAN_RESULT_FORMAT.
		result.putExtra("SCAN_RESULT", code);
		result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		// Delivers the result to the activity as the answer to that request with RESULT_OK.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
	}

	private static String shareUrl(String end) {
		// A share address is the fixed host, the app slug, /share/ and the given end, e.g.
		// "1001?uid=7" for an item.
		return "http://m.apphost.example/" + AppsCube.getInstance().getAppInfo().getAppSlug() + "/share/" + end;
	}

	private static void register() {
		RegistrationData registration = new RegistrationData();
		// nanoTime gives each run a different e-mail address.
		registration.email = "skan" + System.nanoTime() + "@example.pl";
		registration.password = "tajne";
		registration.name = "Ola";
		registration.surname = "Skan";
		AppsCube.getInstance().getAppsCubeManager().getSettingManager().registerUser(registration);
		AppRunner.settle();
	}

	/**
	 * Clicks the icon inside the footer item's first child, as a user tap would.
	 */
	private static void tapFooter(SplashScreen activity, int item) {
		((ViewGroup) activity.findViewById(item)).getChildAt(0).findViewById(R.id.footerItemIv).performClick();
	}
}
