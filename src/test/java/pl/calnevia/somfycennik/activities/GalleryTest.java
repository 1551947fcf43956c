/*
 * Opens the gallery module by its id through the menu signal, as a tap on its menu item would. It
 * then checks the thumbnail grid, the full-screen view that a thumbnail opens, and how many
 * listeners stay on the information manager's gallery signals. Photos are told apart by the path
 * Robolectric records for each decoded bitmap.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.managers.InformationManager;
import tech.events.Signal;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Id of the module opened in these tests.
	 */
	private static final int GALLERY_MODULE = 13;

	@Test
	public void thumbnailOpensTheFullScreenGalleryAtThatPhoto() {
		SplashScreen activity = AppRunner.start();
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(GALLERY_MODULE));
		AppRunner.settle();

		// the module's four synced photos, three a row
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.galleryWrapper);
		List<ImageView> thumbs = new ArrayList<ImageView>();
		// A set, so a photo shown in two thumbnails counts once; the synced module must hold four
		// different photos.
		Set<String> photos = new LinkedHashSet<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			for (int id : new int[] { R.id.gellery1, R.id.gellery2, R.id.gellery3 }) {
				ImageView thumb = (ImageView) rows.getChildAt(i).findViewById(id);
				// Hidden thumbnail slots, such as those in a last row that is not full, are
				// skipped.
				if (thumb.getVisibility() == View.VISIBLE) {
					thumbs.add(thumb);
					photos.add(photoOf(thumb));
				}
			}
		}
		assertEquals(4, photos.size());

		// Thumbnails were collected row by row, three to a row, so index 2 is the last one of the
		// first row.
		ImageView third = thumbs.get(2);
		third.performClick();
		AppRunner.settle();

		// laid over the window, outside the content, showing the tapped photo
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The full-screen gallery is the last child added to the decor view, on top of the
		// content.
		View gallery = decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.gallery);
		assertNotNull(gallery);
		// The opened view must draw exactly the tapped photo.
		assertEquals(photoOf(third), drawnPhoto(gallery));
	}

	/** Opening the gallery and a photo again leaves one screen of each listening for loads. */
	@Test
	public void reopenedGalleryKeepsOneListenerEach() throws Exception {
		SplashScreen activity = AppRunner.start();
		// Two rounds, each opening the module and then its first photo, so the second round shows
		// whether reopening adds listeners.
		for (int i = 0; i < 2; i++) {
			AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
					.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(GALLERY_MODULE));
			AppRunner.settle();
			((ViewGroup) activity.findViewById(R.id.galleryWrapper)).getChildAt(0).findViewById(R.id.gellery1).performClick();
			AppRunner.settle();
		}

		InformationManager manager = AppsCube.getInstance().getAppsCubeManager().getInformationManager();
		// One listener on each signal after two openings shows the second screens did not add
		// more.
		assertEquals(1, listeners(manager.onGalleryLoaded));
		assertEquals(1, listeners(manager.onGalleryFullLoaded));
	}

	private static int listeners(Signal<?> signal) throws Exception {
		// _listeners is private in Signal, so it is read by reflection.
		Field listeners = Signal.class.getDeclaredField("_listeners");
		listeners.setAccessible(true);
		return ((List<?>) listeners.get(signal)).size();
	}

	private static String photoOf(ImageView thumb) {
		// The path the bitmap was decoded from, as recorded by Robolectric's shadow.
		return shadowOf(((BitmapDrawable) thumb.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	private static String drawnPhoto(View view) {
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// A Canvas that records each bitmap passed to drawBitmap(Bitmap, Rect, Rect, Paint)
		// instead of drawing it, so drawing the view reveals what it would show.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(bitmap);
			}
		};
		view.draw(canvas);
		// Exactly one bitmap is drawn, so the screen shows a single photo.
		assertEquals(1, drawn.size());
		return shadowOf(drawn.get(0)).getCreatedFromPath();
	}
}
