/*
 * Robolectric tests for the licence lock: when the backend refuses the app, the splash activity
 * shows a locked dialog, and Back on that dialog asks whether to quit. The dialog shows again
 * after the activity is stopped and brought back, and the refusal replaces a valid flag stored
 * earlier. Each test starts the app through AppRunner before lockedDialog looks for the dialog
 * among the dialogs Robolectric has recorded as shown.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	/** The shown dialog holding the locked layout, or null. */
	private static Dialog lockedDialog() {
		// The dialog is matched by its layout, not by its type: it must be showing and hold both
		// textView1 and textView2. Dismissed or unrelated dialogs are skipped, and the first match
		// in shown order is returned.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.textView2) != null
					&& dialog.findViewById(R.id.textView1) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void refusedAppShowsTheLockedDialogAndBackAsksToQuit() {
		SplashScreen activity = AppRunner.start();

		// The result is used without a null check, so if no locked dialog is showing, the call on
		// it fails the test here.
		Dialog locked = lockedDialog();
		assertTrue(AppRunner.texts(locked.getWindow().getDecorView()).contains("Aplikacja jest nieaktywna"));
		assertTrue(SplashScreen.getActiveView().getIsLocked());

		// Back is sent to the dialog itself, not to the activity. The quit prompt therefore comes
		// from the dialog's own key handling, and the locked dialog stays up behind it.
		locked.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.really_quit), shadowOf(quit).getMessage().toString());
		assertTrue(locked.isShowing());

		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lockedDialogShowsAgainWhenTheAppComesBack() {
		AppRunner.startBackend();
		ActivityController<SplashScreen> controller = AppRunner.launch();
		controller.pause().stop();
		// While the activity is stopped, no shown dialog still holds the locked layout.
		assertTrue(lockedDialog() == null);

		controller.restart().start().resume();
		assertTrue(lockedDialog() != null);
	}

	@Test
	public void serversRefusalOverturnsAStoredActiveAnswer() {
		// A valid answer is stored before start, so the false read afterwards can only come from
		// the server's refusal during this run.
		AppsCube.getInstance().getAppsCubeManager().getSettingManager().setIsValid(true);
		AppRunner.start();

		assertFalse(AppsCube.getInstance().getAppsCubeManager().getSettingManager().getIsValid());
		assertTrue(lockedDialog() != null);
		assertTrue(SplashScreen.getActiveView().getIsLocked());
	}
}
