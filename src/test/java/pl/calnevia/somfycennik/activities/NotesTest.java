/*
 * Robolectric tests for the notes module (module 10). A note is added through the add button,
 * editor and save button; tapping it opens its detail, and a long press with a confirmed dialog
 * deletes it. Empty text is refused. openNotes starts the app and dispatches the module as a menu
 * tap would. reopenNotes is called again after each save or detail, because those steps leave the
 * list, and rowOf finds a note's row by its text.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	private static final int NOTES_MODULE = 10;

	/**
	 * Must run first in each test: it starts the app and then opens the notes list.
	 */
	private static SplashScreen openNotes() {
		SplashScreen activity = AppRunner.start();
		reopenNotes();
		return activity;
	}

	private static void reopenNotes() {
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(NOTES_MODULE));
		AppRunner.settle();
	}

	private static void addNote(SplashScreen activity, String text) {
		View add = activity.findViewById(R.id.addNoteButton);
		// The add button has to be visible, so a hidden button fails here instead of at the later
		// view lookups.
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		((EditText) activity.findViewById(R.id.addNoteEd)).setText(text);
		activity.findViewById(R.id.saveNoteBtn).performClick();
		AppRunner.settle();
	}

	private static int rowOf(ListView list, String text) {
		// Builds each row view fresh and searches its texts. It returns the first matching
		// position, or -1 when no row holds the text, which the delete check relies on.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppRunner.texts(row).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void noteIsAddedOpenedAndDeletedOnLongPress() {
		SplashScreen activity = openNotes();
		View wrapper = activity.findViewById(R.id.wrapper);

		addNote(activity, "Zmierzyć okno w kuchni");

		// save (InformationManager.saveNote) then calls back, which asks to quit while the licence
		// lock is on, so the list is reopened from the menu
		assertEquals(activity.getString(R.string.addedNote), ShadowToast.getTextOfLatestToast());
		reopenNotes();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		int row = rowOf(list, "Zmierzyć okno w kuchni");
		// On failure, the message is the screen's texts, showing what the list held instead.
		assertTrue(AppRunner.texts(wrapper).toString(), row >= 0);

		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AppRunner.settle();
		// The detail shows the note's text first; startsWith allows for more text after it.
		assertTrue(AppRunner.texts(wrapper).get(0).startsWith("Zmierzyć okno w kuchni"));

		reopenNotes();
		list = (ListView) activity.findViewById(R.id.listview);
		row = rowOf(list, "Zmierzyć okno w kuchni");
		// The long-click listener is called directly with a freshly built row view. Its confirm
		// dialog then deletes the note on the positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.settle();

		// The list is fetched again because deletion rebuilds it.
		list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(-1, rowOf(list, "Zmierzyć okno w kuchni"));
	}

	@Test
	public void emptyNoteIsRefusedWithAnErrorAndNotStored() {
		SplashScreen activity = openNotes();
		// The count is read before the save and compared after it, so the refused note must leave
		// the stored notes unchanged.
		int before = AppsCube.getInstance().getAppsCubeManager().getdDatabase()
				.getInformationList("" + NOTES_MODULE, null, null).size();

		addNote(activity, "");

		assertEquals(activity.getString(R.string.noteError), ShadowToast.getTextOfLatestToast());
		// The editor stays on screen after the refusal, so the user can retype.
		assertTrue(activity.findViewById(R.id.addNoteEd).isShown());
		assertEquals(before, AppsCube.getInstance().getAppsCubeManager().getdDatabase()
				.getInformationList("" + NOTES_MODULE, null, null).size());
	}
}
