/*
 * Checks the sync from the backend into the local database and the views fed from it: items,
 * attachments, extras, the visiting card file and the unread badges on home icons. Clicking the
 * fourth footer item syncs, and long-pressing it clears the database; the tests use that pair to
 * show the data coming back. The other cases cover a registered user, whose single refresh stores
 * one history row, and a backend that is down at launch. That launch must leave an empty but
 * working app that syncs on the next refresh.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.db_model.UserHistory;
import pl.calnevia.somfycennik.db_model.UserHistoryDao;
import pl.calnevia.somfycennik.managers.AppsCubeManager;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.model.RegistrationData;
import pl.calnevia.somfycennik.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Every helper reads state through the manager of the application singleton.
	 */
	private static AppsCubeManager manager() {
		return AppsCube.getInstance().getAppsCubeManager();
	}

	private static View refresh(SplashScreen activity) {
		return activity.findViewById(R.id.footerItem4).findViewById(R.id.footerItemWrapperRl);
	}

	/** The texts of the home screen's icon cell named name: its name and its unread badge. */
	private static List<String> iconCell(SplashScreen activity, String name) {
		// Finds the name's text view on the pager and reads the texts of its parent. Index 0 is
		// therefore the badge when one is shown; otherwise the list holds only the name, as the
		// offline test expects.
		return AppRunner.texts((View) AppRunner.withText(activity.findViewById(R.id.pager), name).getParent());
	}

	/**
	 * Reads the user's history rows straight from the DAO session, filtered by user id.
	 */
	private static List<UserHistory> history(User user) {
		return manager().getdDatabase().getSession().getUserHistoryDao().queryBuilder()
				.where(UserHistoryDao.Properties.UserId.eq(user.getId())).list();
	}

	@Test
	public void syncFillsListsAndBadgesAndRefreshRestoresWhatLongPressCleared() {
		SplashScreen activity = AppRunner.start();
		DatabaseAdapter db = manager().getdDatabase();

		InformationForAll promo = db.getInformationByGid(1001);
		assertEquals("Rabat 20% na rolety", promo.getTitle());
		// The promotion's first attachment was downloaded, so a local image path exists.
		assertNotNull(manager().getFileManager().getImagePathForInformation(activity, promo));
		// the promotion's second attachment answers 404: nothing is saved in its place
		assertFalse(new File(manager().getFileManager().getImagesSavePath(activity),
				Util.getMdForUrl(Constants.API_URL + "/files/rolety-brak.png")).exists());
		assertFalse(db.getExtraForInformation(15001).isEmpty());
		// The visiting card JSON is written to its own file and is also available as a parsed
		// card.
		assertTrue(new File(manager().getFileManager().getVisitingJsonPath(activity)).exists());
		assertNotNull(manager().getVisitingCardManager().getVisitingCard());
		// A badge must match [1-9][0-9]*, a positive count without leading zeros such as 3 or 12,
		// and never 0.
		assertTrue(iconCell(activity, "Promocje").get(0).matches("[1-9][0-9]*"));

		// The long press wipes the database at once, so the toast and the zero count are checked
		// without settling.
		refresh(activity).performLongClick();
		assertEquals("Baza została wyczyszczona.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getItemCount());

		// A plain click runs a full sync. After settling, the badge and the promotion in module
		// 1's list are back.
		refresh(activity).performClick();
		AppRunner.settle();
		assertTrue(iconCell(activity, "Promocje").get(0).matches("[1-9][0-9]*"));
		manager().getCustomViewManager().onMenuItemListener.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(1));
		AppRunner.settle();
		assertTrue(AppRunner.texts(activity.findViewById(R.id.wrapper)).contains("Rabat 20% na rolety"));
	}

	@Test
	public void refreshOfARegisteredUserStoresTheUserAndTheirHistory() {
		SplashScreen activity = AppRunner.start();
		RegistrationData registration = new RegistrationData();
		// nanoTime makes the e-mail different on each run, so the registration does not collide
		// with an account an earlier run left on the backend.
		registration.email = "sync-" + System.nanoTime() + "@example.pl";
		registration.password = "haslo123";
		registration.name = "Jan";
		registration.surname = "Nowak";
		manager().getSettingManager().registerUser(registration);
		// Registration completes asynchronously, so the test polls until a current user is set and
		// only then settles.
		AppRunner.waitFor(() -> AppsCube.getCurrentUser() != null);
		AppRunner.settle();
		User user = AppsCube.getCurrentUser();
		// A freshly registered user has no history before a refresh.
		assertTrue(history(user).isEmpty());

		refresh(activity).performClick();
		AppRunner.settle();
		// One refresh adds exactly one history row for that user.
		assertEquals(1, history(user).size());
	}

	@Test
	public void unreachableBackendLeavesTheAppWorkingAndTheNextRefreshSyncs() {
		// Starting and then stopping the backend makes it unreachable when the app launches.
		AppRunner.startBackend();
		Backend.stop();
		final SplashScreen activity;
		try {
			activity = AppRunner.launch().get();
			// With nothing synced, the database is empty, the last sync time stays 0 and the icon
			// shows only its name, with no badge.
			assertEquals(0, manager().getdDatabase().getItemCount());
			assertEquals(0L, manager().getSettingManager().getLastSync());
			assertEquals(Arrays.asList("Promocje"), iconCell(activity, "Promocje"));
			// No progress dialog may be left showing after the failed sync.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
			}
		} finally {
			// The finally block restarts the backend even if an assertion above fails.
			AppRunner.startBackend();
		}

		// The same activity, with the backend now up, syncs on a single refresh click.
		refresh(activity).performClick();
		AppRunner.settle();
		assertTrue(manager().getdDatabase().getItemCount() > 0);
		assertTrue(iconCell(activity, "Promocje").get(0).matches("[1-9][0-9]*"));
	}
}
