/*
 * Robolectric tests for the search module (module 9). They check the form's defaults, that search
 * text shorter than three characters is refused unless results are sorted by location, which needs
 * location services on, and how searches are saved to the history DAO and restored from it. They
 * also check that location sort lists places nearest first on a map, re-sorts on new fixes and
 * stops listening once the results leave the screen. openSearch dispatches the module, search
 * fills the text field and presses the search button, and select and selected work on the spinners
 * by row text.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.SearchHistoryDao;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The search module's id in the app's data.
	 */
	private static final int SEARCH_MODULE = 9;

	@Test
	public void searchListsMatchingItemsThatOpen() {
		SplashScreen activity = AppRunner.start();
		((View) AppRunner.withText(activity.findViewById(R.id.pager), "Szukaj").getParent()).performClick();
		// Settling after the icon tap lets the search form be built.
		AppRunner.settle();
		View wrapper = activity.findViewById(R.id.wrapper);
		assertTrue(AppRunner.texts(wrapper).containsAll(Arrays.asList("Szukaj", "Wyszukiwane")));
		// Both spinners start on "Wszędzie", meaning no module or type filter.
		assertEquals("Wszędzie", selected(activity, R.id.modulesSelect));
		assertEquals("Wszędzie", selected(activity, R.id.typesSelect));

		search(activity, "rolety");

		List<String> results = AppRunner.texts(wrapper);
		assertTrue(results.toString(), results.containsAll(Arrays.asList("Rabat 20% na rolety", "Roleta dzień-noc")));
		// Only items matching "rolety" are listed, so "Montaż gratis" is left out.
		assertTrue(results.toString(), !results.contains("Montaż gratis"));

		// The index in the screen texts is used as the row position, which holds while each result
		// row shows one text and nothing comes before them.
		clickRow((ListView) wrapper.findViewById(R.id.list), results.indexOf("Rabat 20% na rolety"));
		assertTrue(AppRunner.texts(wrapper).contains("Rolety wewnętrzne taniej o 20% do końca roku.\n\n"));
	}

	@Test
	public void textUnderThreeCharactersIsRefusedUnlessSortedByLocationWhichNeedsLocationOn() {
		SplashScreen activity = openSearch(AppRunner.start());
		View wrapper = activity.findViewById(R.id.wrapper);
		EditText text = (EditText) activity.findViewById(R.id.searchEt);

		text.setText("ro");
		activity.findViewById(R.id.searchBtn).performClick();
		AppRunner.settle();
		// Two characters set an error on the field, and nothing is added to the history.
		assertEquals("Szukana fraza musi mieć minimum 3 znaki", text.getError().toString());
		assertEquals(0, historyDao().count());

		search(activity, "xyz");
		// A search with no match shows only the "Brak wyników" text.
		assertEquals(Arrays.asList("Brak wyników"), AppRunner.texts(wrapper));

		openSearch(activity);
		shadowOf(locationManager(activity)).setLocationEnabled(false);
		AppRunner.withText(wrapper, "Wg. mojej lokalizacji").performClick();
		// With location sort, the two-character text passes the length check. Location is off, so
		// an alert appears and the field gets no error.
		search(activity, "ro");
		assertEquals("Aby wyszukać po lokalizacji, włącz usługi lokalizacyjne.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(((EditText) activity.findViewById(R.id.searchEt)).getError());
		// After the three attempts, the history holds a single entry.
		assertEquals(1, historyDao().count());
	}

	@Test
	public void lastSearchRestoresTheFormAndItsResults() {
		SplashScreen activity = openSearch(AppRunner.start());
		View wrapper = activity.findViewById(R.id.wrapper);
		select(activity, R.id.modulesSelect, "Katalog");
		select(activity, R.id.typesSelect, "Tylko tagi");
		search(activity, "rolety");
		// Limiting to the catalogue module and to tags leaves a single match.
		assertEquals(Arrays.asList("Roleta dzień-noc"), AppRunner.texts(wrapper));

		openSearch(activity);
		((View) AppRunner.withText(wrapper, "Wyszukiwane").getParent()).performClick();
		// The history entry lists past searches, each with its text and chosen options.
		AppRunner.settle();
		assertTrue(AppRunner.texts(wrapper).containsAll(Arrays.asList("rolety", "Szukaj: Tylko tagi",
				"Sortuj po: Trafność", "Szukaj w: Katalog")));

		clickRow((ListView) wrapper.findViewById(R.id.listview), 0);
		// Tapping a past search puts its text and both spinner choices back into the form.
		assertEquals("rolety", ((EditText) activity.findViewById(R.id.searchEt)).getText().toString());
		assertEquals("Katalog", selected(activity, R.id.modulesSelect));
		assertEquals("Tylko tagi", selected(activity, R.id.typesSelect));

		activity.findViewById(R.id.searchBtn).performClick();
		AppRunner.settle();
		assertEquals(Arrays.asList("Roleta dzień-noc"), AppRunner.texts(wrapper));
		// Repeating an unchanged restored search adds no history entry; the count stays at 1.
		assertEquals(1, historyDao().count());

		// a restored search that is changed is searched and kept as a new one
		openSearch(activity);
		((View) AppRunner.withText(wrapper, "Wyszukiwane").getParent()).performClick();
		AppRunner.settle();
		clickRow((ListView) wrapper.findViewById(R.id.listview), 0);
		select(activity, R.id.modulesSelect, "Wszędzie");
		activity.findViewById(R.id.searchBtn).performClick();
		AppRunner.settle();
		assertEquals(Arrays.asList("Rabat 20% na rolety", "Roleta dzień-noc"), AppRunner.texts(wrapper));
		// Changing the module filter gives both matches and saves a second entry.
		assertEquals(2, historyDao().count());
	}

	@Test
	public void locationSortShowsNearestFirstOnTheMapAndFollowsNewFixes() {
		SplashScreen activity = openSearch(AppRunner.start());
		View wrapper = activity.findViewById(R.id.wrapper);
		LocationManager locations = locationManager(activity);
		// The last known fix is set before the search so that distances are measured from it. It
		// matches "Salon Łódź", shown at 0.0km.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(51.7592, 19.4560));

		AppRunner.withText(wrapper, "Wg. mojej lokalizacji").performClick();
		// With location sort, even empty text is searched and lists every place.
		search(activity, "");

		assertEquals(Arrays.asList("Salon Łódź", "0.0km", "Salon Warszawa", "119.0km", "Siedziba", "119.0km"),
				AppRunner.texts(wrapper));
		GoogleMap map = ((MapView) wrapper.findViewById(R.id.mapView)).getMap();
		assertEquals(3, map.getMarkers().size());
		// The camera bounds span from the fix in the southwest to the farthest place, at longitude
		// 21.0122, in the northeast.
		assertEquals(51.7592, map.getCameraUpdate().bounds.southwest.latitude, 1e-9);
		assertEquals(21.0122, map.getCameraUpdate().bounds.northeast.longitude, 1e-9);

		shadowOf(locations).simulateLocation(location(52.2297, 21.0122));
		// A new fix at "Salon Warszawa" reorders the list: the two places there show 0.0km and
		// "Salon Łódź" moves last.
		AppRunner.settle();
		assertEquals(Arrays.asList("Salon Warszawa", "0.0km", "Siedziba", "0.0km", "Salon Łódź", "119.0km"),
				AppRunner.texts(wrapper.findViewById(R.id.list)));

		clickRow((ListView) wrapper.findViewById(R.id.list), 0);
		// Tapping the first row opens that place's content, here the card.
		assertTrue(AppRunner.texts(wrapper).contains("Karta Stałego Klienta"));
		// the results have left the screen, and so have their location updates
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	private static SplashScreen openSearch(SplashScreen activity) {
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(SEARCH_MODULE));
		AppRunner.settle();
		return activity;
	}

	private static void search(SplashScreen activity, String text) {
		((EditText) activity.findViewById(R.id.searchEt)).setText(text);
		activity.findViewById(R.id.searchBtn).performClick();
		AppRunner.settle();
	}

	private static void select(SplashScreen activity, int spinnerId, String name) {
		// Looks for a row whose text equals name, selects it, and throws AssertionError when no
		// row matches.
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			View row = spinner.getAdapter().getView(i, null, spinner);
			if (((TextView) row).getText().toString().equals(name)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	private static String selected(SplashScreen activity, int spinnerId) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		// Builds the selected row's view and returns its text, so the check follows what the
		// spinner would display.
		return ((TextView) spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner))
				.getText().toString();
	}

	private static void clickRow(ListView list, int position) {
		// Passes a built row view and the adapter's item id, in case the listener reads either.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		AppRunner.settle();
	}

	private static SearchHistoryDao historyDao() {
		// Reached through the database session; the tests count its rows to see how many searches
		// were saved.
		return AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getSearchHistoryDao();
	}

	private static LocationManager locationManager(SplashScreen activity) {
		return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location location(double lat, double lng) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
