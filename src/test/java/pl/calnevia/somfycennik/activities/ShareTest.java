/*
 * Opens the share dialog from the third footer item and checks what each of its actions hands to
 * Android. These are an install-shortcut broadcast, an SMS view intent, an intent wrapping a send
 * intent for mail, and an on-screen QR code. The QR bitmap is decoded with ZXing and compared with
 * the share URL built from the configured app slug. A second test opens one promotion first, so
 * that the share names that item and carries its global id. Robolectric shadows record the
 * broadcasts and started activities, and the tests read them after each click.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final int SHARE = R.id.footerItem3;

	/**
	 * Clicks the share footer item, settles, and takes the latest dialog Robolectric saw;
	 * asserting that it is showing fails early if the click opened nothing.
	 */
	private static Dialog openShareDialog(SplashScreen activity) {
		activity.findViewById(SHARE).findViewById(R.id.footerItemWrapperRl).performClick();
		AppRunner.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void shareOffersShortcutSmsMailAndAQrCodeOfTheShareUrl() throws Exception {
		SplashScreen activity = AppRunner.start();
		// The expected share URL is the host, then the slug from the config, then /share. Later
		// checks use contains or startsWith, so a suffix such as an item id is allowed.
		String appUrl = "http://m.apphost.example/" + AppsCube.getInstance().getAppInfo().getAppSlug() + "/share";

		Dialog dialog = openShareDialog(activity);
		View content = dialog.getWindow().getDecorView();
		List<String> texts = AppRunner.texts(content);
		assertTrue(texts.toString(), texts.contains("Aplikacja " + AppsCube.getInstance().getAppInfo().getAppName()));
		assertTrue(texts.toString(), texts.contains("Udostępnij znajomemu:"));

		// The shortcut action sends a broadcast rather than starting an activity, so the last
		// recorded broadcast is the one it produced.
		AppRunner.withText(content, "Skrót na pulpicie").performClick();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = broadcasts.get(broadcasts.size() - 1);
		// The shortcut intent must launch SplashScreen.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(SplashScreen.class.getName(), ((Intent) shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

		// Sending an SMS closes the dialog, which is why the dialog is opened again before each
		// later action.
		AppRunner.withText(content, "Wyślij SMS").performClick();
		assertFalse(dialog.isShowing());
		Intent sms = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		String smsBody = sms.getStringExtra("sms_body");
		assertTrue(smsBody, smsBody.contains(appUrl));

		content = openShareDialog(activity).getWindow().getDecorView();
		AppRunner.withText(content, "Wyślij e-mail").performClick();
		// The started activity wraps the real send intent, which sits in its EXTRA_INTENT extra.
		Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity()

				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(appUrl));

		dialog = openShareDialog(activity);
		// The QR action hides the dialog and shows the code in the main wrapper. Once settled, the
		// progress loader must be gone and the image must be drawn.
		AppRunner.withText(dialog.getWindow().getDecorView(), "Pokaż kod QR").performClick();
		AppRunner.settle();
		assertFalse(dialog.isShowing());
		View wrapper = activity.findViewById(R.id.wrapper);
		assertEquals(View.GONE, wrapper.findViewById(R.id.qrProgressLoader).getVisibility());
		ImageView qr = (ImageView) wrapper.findViewById(R.id.qrCodeImageView);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// A QR code is square, so unequal sides would mean a cropped or stretched image.
		assertEquals(bitmap.getWidth(), bitmap.getHeight());
		String url = decode(bitmap);
		assertTrue(url, url.startsWith(appUrl));
		// The decoded URL must also appear inside the SMS body, which ties both channels to the
		// same link.
		assertTrue(smsBody, smsBody.contains(url));
	}

	@Test
	public void sharingAnOpenItemNamesItAndSharesItsGlobalId() {
		SplashScreen activity = AppRunner.start();
		// Module 1 holds the promotions. Dispatching it through the menu listener opens its list.
		Module promotions = AppsCube.getInstance().getAppInfo().getModuleById(1);
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(promotions);
		AppRunner.settle();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Only the rows already laid out are scanned, so the promotion must be among the visible
		// children. The click passes the row's position and the adapter's id for it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.texts(list.getChildAt(i)).contains("Rabat 20% na rolety")) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
			}
		}
		AppRunner.settle();

		// With an item open, the dialog shows the item's title and its discount text.
		View content = openShareDialog(activity).getWindow().getDecorView();
		List<String> texts = AppRunner.texts(content);
		assertTrue(texts.toString(), texts.contains("Rabat 20% na rolety"));
		assertTrue(texts.toString(), texts.contains("20%"));

		AppRunner.withText(content, "Wyślij SMS").performClick();
		String smsBody = shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("sms_body");
		// The promotion's global id, 1001, follows the share path.
		assertTrue(smsBody, smsBody.contains("/share/1001"));
	}

	/**
	 * Copies the bitmap's pixels row by row, with the stride equal to the width, into an RGB
	 * luminance source. It then binarises the source with HybridBinarizer and returns the text
	 * read by ZXing's QR reader, which throws if no code is found.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
