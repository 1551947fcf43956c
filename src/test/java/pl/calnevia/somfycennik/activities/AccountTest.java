package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.RegistrationData;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void footerAccountRegistersShowsProfileAndEditViewAndLogsOut() {
		SplashScreen activity = AppRunner.start();
		View wrapper = activity.findViewById(R.id.wrapper);
		// The first footer item opens the account screen, which offers "Zarejestruj się".
		tapFooter(activity, R.id.footerItem1);
		AppRunner.withText(wrapper, "Zarejestruj się").performClick();
		// A fresh address, so it cannot clash with an account registered before.
		String email = uniqueEmail();
		type(activity, R.id.singupNameEd, "Anna");
		type(activity, R.id.singupSureNameEd, "Lis");
		type(activity, R.id.singupEmailEd, email);
		type(activity, R.id.singupPassEd, "haslo1");
		activity.findViewById(R.id.femaleChx).performClick();
		activity.findViewById(R.id.singupBtn).performClick();
		AppRunner.settle();

		List<String> profile = AppRunner.texts(wrapper);
		// The profile shows the user's numeric id as text, so the expected list holds its decimal
		// form.
		String number = String.valueOf(AppsCube.getCurrentUser().getLongId());
		assertTrue(profile.toString(), profile.containsAll(Arrays.asList("Profil", "Anna", "Lis", number, "Dostępne:")));
		// A drawable on the QR image view shows the profile made its code.
		assertNotNull(((ImageView) activity.findViewById(R.id.ivQrcode)).getDrawable());

		AppRunner.withText(wrapper, "Edytuj profil").performClick();
		assertTrue(AppRunner.texts(wrapper).containsAll(Arrays.asList("Edycja profilu", "Anna", "Lis", email)));
		assertTrue(((RadioButton) activity.findViewById(R.id.femaleChx)).isChecked());

		// the edit view's logout also refreshes, which rebuilds the account screen
		AppRunner.withText(wrapper, "Wyloguj").performClick();
		AppRunner.settle();
		assertNull(AppsCube.getCurrentUser());
		assertTrue(AppRunner.texts(wrapper).toString(), AppRunner.texts(wrapper).contains("Zaloguj"));
	}

	@Test
	public void wrongPasswordToastsAndTheRightOneOpensProfileWithHistory() {
		SplashScreen activity = AppRunner.start();
		View wrapper = activity.findViewById(R.id.wrapper);
		String email = register();
		// register leaves the profile shown, so its logout button is on screen; logging out brings
		// back the login form used below.
		AppRunner.withText(wrapper, "Wyloguj").performClick();

		// Pressing login with both fields empty must give the "Podaj login i hasło" toast.
		activity.findViewById(R.id.LoginBtn).performClick();
		assertEquals("Podaj login i hasło", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.LoginEd, email);
		type(activity, R.id.LoginPassEd, "zle");
		activity.findViewById(R.id.LoginBtn).performClick();
		AppRunner.settle();
		assertEquals("Blędne dane logowania", ShadowToast.getTextOfLatestToast());
		assertNull(AppsCube.getCurrentUser());

		// Only the password is retyped; the e-mail typed above stays in its field, and "tajne" is
		// the password register set.
		type(activity, R.id.LoginPassEd, "tajne");
		activity.findViewById(R.id.LoginBtn).performClick();
		AppRunner.settle();
		AppRunner.withText(wrapper, "Historia").performClick();
		AppRunner.settle();
		// The history of the logged-in account lists its registration.
		assertTrue(AppRunner.texts(wrapper).toString(), AppRunner.texts(wrapper).contains("Rejestracja"));
	}

	@Test
	public void afterTheAppComesBackATakenEmailIsRefusedOnceAndNoProgressStaysUp() {
		AppRunner.startBackend();
		ActivityController<SplashScreen> controller = AppRunner.launch();
		SplashScreen activity = controller.get();
		View wrapper = activity.findViewById(R.id.wrapper);
		String email = register();
		AppRunner.withText(wrapper, "Wyloguj").performClick();
		// Pauses, stops, restarts and resumes the activity, as when the app goes to the background
		// and comes back, before the second signup.
		controller.pause().stop().restart().resume();

		AppRunner.withText(wrapper, "Zarejestruj się").performClick();
		type(activity, R.id.singupNameEd, "Jan");
		type(activity, R.id.singupSureNameEd, "Kos");
		// Reuses the e-mail that register just took, so this signup must be refused.
		type(activity, R.id.singupEmailEd, email);
		type(activity, R.id.singupPassEd, "inne");
		// Clears earlier toasts, so the count below covers only this signup.
		ShadowToast.reset();
		activity.findViewById(R.id.singupBtn).performClick();
		AppRunner.settle();

		// The refusal must be reported by one toast only.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Błędne zakładanie konta", ShadowToast.getTextOfLatestToast());
		assertNull(AppsCube.getCurrentUser());
		// Every ProgressDialog shown along the way must be closed again after the refused signup.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing());
		}
	}

	/**
	 * Registers a new user (password "tajne") through the setting manager, as the signup form
	 * does, and returns his e-mail; the app then shows his profile.
	 */
	private static String register() {
		RegistrationData registration = new RegistrationData();
		registration.email = uniqueEmail();
		registration.password = "tajne";
		registration.name = "Jan";
		registration.surname = "Kowalski";
		AppsCube.getInstance().getAppsCubeManager().getSettingManager().registerUser(registration);
		AppRunner.settle();
		return registration.email;
	}

	private static String uniqueEmail() {
		return "konto" + System.nanoTime() + "@example.pl";
	}

	/**
	 * Clicks the footerItemIv icon inside the first child of the given footer item.
	 */
	private static void tapFooter(SplashScreen activity, int item) {
		((ViewGroup) activity.findViewById(item)).getChildAt(0).findViewById(R.id.footerItemIv).performClick();
	}

	/**
	 * Sets the text straight on the EditText, with no key events.
	 */
	private static void type(SplashScreen activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
