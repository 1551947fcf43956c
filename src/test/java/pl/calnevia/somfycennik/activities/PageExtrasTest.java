/*
 * Robolectric tests for the page "O firmie" in module 15, whose extras are shown as list rows. The
 * rows are body text, a url button, refs to a promotion, a file, the visiting card and a module,
 * an image, coordinates and tags. openPage reaches the page by dispatching the module and tapping
 * its row. It is called again whenever a ref navigates away. tap clicks a view inside one extras
 * row and returns the next started activity's intent, or null if the tap navigated inside the app.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;

@RunWith(RobolectricTestRunner.class)
public class PageExtrasTest {

	/**
	 * Assigned at the start of each test; tap and the other helpers read it.
	 */
	private SplashScreen activity;

	/** A page shows its extras; the url button and the ref rows open their targets. */
	@Test
	public void pageShowsItsExtrasAndTheirTargetsOpen() {
		activity = AppRunner.start();
		openPage();
		assertEquals("O firmie", header());
		// rowTexts keeps the last text of each row, and the image row has no text, giving "". The
		// tap calls below use these positions: 1 url, 2 promotion, 3 file, 4 card, 5 module, 6
		// image.
		assertEquals(Arrays.asList("Zaczynaliśmy od jednego salonu w Warszawie.", "Nasza strona", "Aktualna promocja",
				"Cennik", "Wizytówka", "Formularze", "", "52.2297,21.0122", "firma;salon"), rowTexts());

		Intent url = tap(R.id.urlButton, 1);
		assertEquals("https://somfycennik.example", url.getDataString());

		// The promotion ref navigates within the app, so no activity is started and tap returns
		// null.
		assertEquals(null, tap(R.id.submoduleLayout, 2));
		assertTrue(texts().contains("Rabat 20% na rolety"));
		// The ref replaced the page, so the page is opened again before the next row is tapped.
		openPage();

		Intent file = tap(R.id.submoduleLayout, 3);
		assertEquals(Intent.ACTION_VIEW, file.getAction());
		assertTrue(file.getDataString(), file.getDataString().endsWith("/files/cennik.txt"));

		tap(R.id.submoduleLayout, 4);
		// The card ref leaves the page for the visiting card, hence the reopen that follows.
		assertTrue(texts().contains("Dane kontaktowe"));
		openPage();

		tap(R.id.submoduleLayout, 5);
		assertEquals("Formularze", header());
	}

	/** An image row opens the downloaded image in SingleTouchImageViewActivity; a tap on it closes it. */
	@Test
	public void imageRowOpensTheViewerAndATapClosesIt() {
		activity = AppRunner.start();
		openPage();
		Intent intent = tap(R.id.pageImage, 6);
		assertEquals(SingleTouchImageViewActivity.class.getName(), intent.getComponent().getClassName());

		// The viewer is built from the captured intent, so it receives the same extras as the real
		// start would.
		SingleTouchImageViewActivity viewer = Robolectric.buildActivity(SingleTouchImageViewActivity.class, intent)
				.setup().get();
		ImageView image = (ImageView) viewer.findViewById(R.id.img);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// A down and an up at the same point, 50 ms apart, make a single tap.
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Closing is posted rather than done inside the touch handling, so the viewer only
		// finishes once settle runs.
		assertFalse(viewer.isFinishing());
		AppRunner.settle();
		assertTrue(viewer.isFinishing());
	}

	/** Opens "O firmie" from the pages module. */
	private void openPage() {
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(15));
		AppRunner.settle();
		int row = 0;
		// Scans rows from 0 until one contains "O firmie". This relies on the page being listed in
		// module 15.
		while (!AppRunner.texts(list().getAdapter().getView(row, null, list())).contains("O firmie")) {
			row++;
		}
		list().performItemClick(null, row, row);
		AppRunner.settle();
	}

	/** Taps the view with the given id in the given extras row; returns the activity it started, if any. */
	private Intent tap(int id, int row) {
		// Clicks a row view that getView has just built, not the one on screen, so the row's click
		// listener must be attached in getView.
		list().getAdapter().getView(row, null, list()).findViewById(id).performClick();
		AppRunner.settle();
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
		// activities started since the last one.
		return shadowOf(activity).getNextStartedActivity();
	}

	private List<String> rowTexts() {
		List<String> rows = new ArrayList<String>();
		for (int row = 0; row < list().getCount(); row++) {
			List<String> texts = AppRunner.texts(list().getAdapter().getView(row, null, list()));
			rows.add(texts.isEmpty() ? "" : texts.get(texts.size() - 1));
		}
		return rows;
	}

	private List<String> texts() {
		return AppRunner.texts(activity.findViewById(R.id.wrapper));
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.listview);
	}

	private String header() {
		return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
	}
}
