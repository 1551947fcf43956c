/*
 * Opens the visiting card module through the menu listener and checks both what it renders from
 * the synced card and what tapping its entries starts. Texts are compared against the synced card
 * content. One empty phone row must be hidden, and the logo and a two-picture gallery must carry
 * images. Taps on the address, phone, mail and web entries are read back as intents from the
 * application's shadow. A last test shares the open card and checks that the SMS carries the
 * card's share path.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;

@RunWith(RobolectricTestRunner.class)
public class VisitingCardTest {

	/**
	 * Module id of the visiting card in the config.
	 */
	private static final int CARD_MODULE = 99;

	@Test
	public void cardShowsItsSyncedSections() {
		SplashScreen activity = openCard();

		List<String> texts = AppRunner.texts(activity.findViewById(R.id.wrapper));
		// containsAll ignores order and any extra texts. Multi-line entries, such as the transport
		// rows, are matched with their embedded newline.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Somfycennik",
				"00-001 Warszawa ul. Marszałkowska 10", "Polska", "+48 22 123 45 67", "+48 600 100 200",
				"kontakt@somfycennik.example", "somfycennik.example",
				"Dział obsługi klienta", "+48 22 123 45 68", "obsluga@somfycennik.example",
				"Komunikacja", "175", "Autobus\nCentrum", "4", "Tramwaj\nKrólewska",
				"W okolicy", "Ogród Saski", "Park pięć minut od salonu.",
				"Somfycennik sp. z o.o.", "Sprzedaż, pomiar i montaż osłon okiennych.", "Galeria")));
		// The third phone row is expected to be gone rather than shown empty.
		assertEquals(View.GONE, activity.findViewById(R.id.visitPhoneThreeLl).getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.visitImageTv)).getDrawable());

		ViewGroup card = (ViewGroup) activity.findViewById(R.id.visitingCardWrapper);
		// The gallery is the first child of the card's last section. It must hold two cells, and
		// each cell's first child is an image view that must have a drawable after loading.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) card.getChildAt(card.getChildCount() - 1)).getChildAt(0);
		assertEquals(2, gallery.getChildCount());
		for (int i = 0; i < gallery.getChildCount(); i++) {
			assertNotNull(((ImageView) ((ViewGroup) gallery.getChildAt(i)).getChildAt(0)).getDrawable());
		}
	}

	@Test
	public void cardDataOpensMapCallMailAndWeb() {
		View wrapper = openCard().findViewById(R.id.wrapper);

		// The address opens a geo URI that uses the same coordinates as the centre and as the
		// labelled query.
		assertEquals("geo:52.2297,21.0122?q=52.2297,21.0122(Lokalizacja)",
				tap(wrapper, "00-001 Warszawa ul. Marszałkowska 10").getDataString());

		Intent call = tap(wrapper, "+48 600 100 200");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone entry uses ACTION_CALL, and the number keeps its spaces in the tel URI.
		assertEquals("tel:+48 600 100 200", call.getDataString());

		// The mail entry starts a wrapper whose EXTRA_INTENT is the send intent, addressed to the
		// tapped address.
		Intent mail = tap(wrapper, "kontakt@somfycennik.example").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "kontakt@somfycennik.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent web = tap(wrapper, "somfycennik.example");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://somfycennik.example", web.getDataString());
	}

	@Test
	public void sharingTheCardSharesItsUrl() {
		SplashScreen activity = openCard();
		activity.findViewById(R.id.footerItem3).findViewById(R.id.footerItemWrapperRl).performClick();
		AppRunner.settle();
		AppRunner.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wyślij SMS").performClick();
		String smsBody = shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("sms_body");
		// The newline right after /share/card shows that the URL ends there, with no item id after
		// it.
		assertTrue(smsBody, smsBody.contains("/share/card\n"));
	}

	/**
	 * Starts the app, dispatches the card module as a menu choice and settles, so the card view is
	 * built before the activity is returned.
	 */
	private static SplashScreen openCard() {
		SplashScreen activity = AppRunner.start();
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(CARD_MODULE));
		AppRunner.settle();
		return activity;
	}

	/**
	 * Clicks the view showing the given text and returns the next activity started on the
	 * application. Each call consumes one recorded intent, so taps are checked one at a time, in
	 * order.
	 */
	private static Intent tap(View wrapper, String text) {
		AppRunner.withText(wrapper, text).performClick();
		return shadowOf(AppsCube.getInstance()).getNextStartedActivity();
	}
}
