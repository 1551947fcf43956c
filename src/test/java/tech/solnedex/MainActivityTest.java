/*
 * Builds MainActivity through create, start, resume and visible, then checks that the history row
 * and its five child views exist and that the activity accepts an options menu.
 */
package tech.solnedex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheAccountHistoryRowLayout() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

		View row = activity.findViewById(R.id.wrapperItemLl);
		assertNotNull(row);
		// isShown is true only if the row and all its ancestors are visible and attached, which
		// needs the visible() call above.
		assertTrue(row.isShown());
		int[] parts = { R.id.imageItemIv, R.id.bonustitleTv, R.id.descItemTv, R.id.bonusdateItemTv, R.id.appNameTv };
		for (int id : parts) {
			assertNotNull(row.findViewById(id));
		}

		// the options menu, when the system asks for it, is built from a menu resource
		Menu menu = new PopupMenu(activity, row).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
	}
}
