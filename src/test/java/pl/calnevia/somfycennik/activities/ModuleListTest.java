/*
 * Robolectric tests for module lists, opened either by tapping a home pager icon or by dispatching
 * a module on the custom view manager's onMenuItemListener. They check which adapter each list
 * type gets, that rows show their titles with submodules ahead of items, and when a one-entry list
 * opens its entry at once. They also check that a tapped item opens its detail or an ACTION_VIEW
 * intent and lowers its unread badge. The helpers look views up by id on every call, because each
 * navigation replaces the screen. Each navigation is followed by AppRunner.settle so that posted
 * work finishes before the assertions.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.adapters.ArticleAdapter;
import pl.calnevia.somfycennik.adapters.CardAdapter;
import pl.calnevia.somfycennik.adapters.CatalogueAdapter;
import pl.calnevia.somfycennik.adapters.FilesAdapter;
import pl.calnevia.somfycennik.adapters.FormAdapter;
import pl.calnevia.somfycennik.adapters.MessageAdapter;
import pl.calnevia.somfycennik.adapters.NoteAdapter;
import pl.calnevia.somfycennik.adapters.OffertAdapter;
import pl.calnevia.somfycennik.adapters.PageAdapter;
import pl.calnevia.somfycennik.adapters.PromotionAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.view.FooterItemView.FooterItemType;

@RunWith(RobolectricTestRunner.class)
public class ModuleListTest {

	/**
	 * Assigned from AppRunner.start at the top of every test; the helpers read it, so it must be
	 * set before any of them is called.
	 */
	private SplashScreen activity;

	/** A menu icon opens its module's list, submodules first; a submodule opens its own list. */
	@Test
	public void menuIconOpensItsListWithSubmodulesFirst() {
		activity = AppRunner.start();
		// a promotion whose picture is not on the device is listed all the same
		InformationForAll mounting = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(1002);
		// Deletes item 1002's image file so the list is built with that picture missing.
		// assertTrue needs the file to have existed and been removed.
		assertTrue(new File(AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(activity, mounting)).delete());
		tapIcon("Promocje");

		assertEquals("Promocje", header());
		assertEquals(PromotionAdapter.class, list().getAdapter().getClass());
		// The submodule "Nowości" comes first, then the promotion items, including the one whose
		// image was deleted.
		assertEquals(Arrays.asList("Nowości", "Montaż gratis", "Rabat 20% na rolety"), rowTitles());

		// Position 0 is the submodule row. A null view still reaches the item click listener,
		// which opens the submodule's own list.
		list().performItemClick(null, 0, 0);
		assertEquals("Nowości", header());
		assertEquals(Arrays.asList("Nowość: sterownik radiowy"), rowTitles());
	}

	/** A one-entry list opens its entry only when the module asks for it (Bonusy does, Oferty not). */
	@Test
	public void oneEntryListOpensItsEntryOnlyWhenTheModuleAsks() {
		activity = AppRunner.start();
		// Module 5 has one entry and opens it straight away, so no listview exists and the entry's
		// text is on screen.
		open(5);
		assertNull(list());
		assertTrue(texts().contains("Co dziesiąta usługa gratis"));

		// Module 11 also has a single entry, but it keeps showing its list.
		open(11);
		assertEquals("Oferty", header());
		assertEquals(Arrays.asList("Pakiet dla biura"), rowTitles());
	}

	/** Each list type gets its adapter and every row of it shows its item. */
	@Test
	public void everyListTypeGetsItsAdapterAndShowsEachRow() {
		activity = AppRunner.start();
		// Pairs of module id and expected adapter class. The cast at 162 relies on each id being a
		// boxed Integer.
		Object[][] lists = { { 2, FormAdapter.class }, { 3, CardAdapter.class }, { 4, MessageAdapter.class },
				{ 7, ArticleAdapter.class }, { 8, FilesAdapter.class }, { 10, NoteAdapter.class },
				{ 11, OffertAdapter.class }, { 14, CatalogueAdapter.class }, { 15, PageAdapter.class } };
		for (Object[] entry : lists) {
			int module = (Integer) entry[0];
			open(module);
			ListView list = list();
			assertEquals("module " + module, entry[1], list.getAdapter().getClass());
			// The row count must equal the database count from items(), so the adapter neither
			// adds nor drops rows.
			assertEquals("module " + module, items(module), list.getCount());
			for (int row = 0; row < list.getCount(); row++) {
				String title = ((InformationForAll) list.getAdapter().getItem(row)).getTitle();
				// Each row is built fresh by getView with no convertView, and its texts must
				// include the title of the item at that position.
				assertTrue(title, AppRunner.texts(list.getAdapter().getView(row, null, list)).contains(title));
			}
		}
	}

	/** A tap marks the item read and opens its detail; home then shows the badge fallen. */
	@Test
	public void tappedItemIsReadOpensItsDetailAndItsBadgeFalls() {
		activity = AppRunner.start();
		// badge reads the count shown in the icon's cell: two unread cards before the tap.
		assertEquals("2", badge("Karty"));

		tapIcon("Karty");
		int row = rowTitles().indexOf("Karta Partnera");
		list().performItemClick(null, row, row);
		assertNull(list());
		assertTrue(texts().contains("Karta Partnera"));

		// Going home through the footer listener rebuilds the pager, so the badge is read again
		// and now shows 1.
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.dispatch(FooterItemType.HOME);
		AppRunner.settle();
		assertEquals("1", badge("Karty"));
	}

	/** Each item type opens the detail view of its type: its screen title (none for articles), then the item. */
	@Test
	public void everyItemTypeOpensItsOwnDetailView() {
		activity = AppRunner.start();
		String[][] details = { { "1", "Promocje", "Rabat 20% na rolety" }, { "2", "Formularz", "Zamów pomiar" },
				{ "3", "Karta", "Karta Stałego Klienta" }, { "4", "Aktualności", "Nowe godziny otwarcia" },
				{ "7", "Jak dobrać roletę", "Ważne do: 2028/01/01" }, { "14", "Katalog produktów", "Roleta dzień-noc" } };
		for (String[] detail : details) {
			open(Integer.parseInt(detail[0]));
			// For most types the screen title is not a row title, and indexOf gives -1 for it, so
			// max picks the item's row. For the article, the title "Jak dobrać roletę" is the row
			// and the validity line gives -1.
			int row = Math.max(rowTitles().indexOf(detail[1]), rowTitles().indexOf(detail[2]));
			list().performItemClick(null, row, row);
			// The first two texts on screen must be the screen title and then the item, or, for
			// the article, its title and then its validity line.
			assertEquals(Arrays.asList(detail[1], detail[2]), texts().subList(0, 2));
		}
	}

	/** A file item opens its address with ACTION_VIEW. */
	@Test
	public void fileItemOpensItsAddress() {
		activity = AppRunner.start();
		open(8);
		int row = rowTitles().indexOf("Cennik usług");
		list().performItemClick(null, row, row);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the end of the address is checked; the host in front of /files/ is not.
		assertTrue(intent.getDataString(), intent.getDataString().endsWith("/files/cennik.txt"));

		// an address without a scheme is opened as http
		InformationForAll regulations = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(8002);
		regulations.setWeb("somfycennik.example/regulamin.txt");
		// Writes the scheme-less address back under gid 8002, so the next open of module 8 reads
		// the changed row.
		AppsCube.getInstance().getAppsCubeManager().getdDatabase().updateinformation(regulations, 8002, false);
		open(8);
		row = rowTitles().indexOf("Regulamin promocji");
		list().performItemClick(null, row, row);
		assertEquals("http://somfycennik.example/regulamin.txt", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private void tapIcon(String name) {
		((View) AppRunner.withText(activity.findViewById(R.id.pager), name).getParent()).performClick();
		// Settling lets the list that the icon tap posts be built before the helpers read it.
		AppRunner.settle();
	}

	private void open(int moduleId) {
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(moduleId));
		AppRunner.settle();
	}

	private String badge(String name) {
		List<String> cell = AppRunner.texts((View) AppRunner.withText(activity.findViewById(R.id.pager), name).getParent());
		// A cell with more than one text shows its count first. A cell holding only its label
		// gives "", meaning no badge.
		return cell.size() > 1 ? cell.get(0) : "";
	}

	private int items(int moduleId) {
		// Counts the module's items by passing its id as a string with the other two filters null.
		return AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationList("" + moduleId, null, null).size();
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

	/** The submodule name or item title each row shows. */
	private List<String> rowTitles() {
		ListView list = list();
		List<String> titles = new ArrayList<String>();
		for (int row = 0; row < list.getCount(); row++) {
			ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
			TextView title = (TextView) view.findViewById(R.id.submoduleTv);
			for (int id : new int[] { R.id.promoTitleTv, R.id.bonustitleTv }) {
				if (title == null) {
					title = (TextView) view.findViewById(id);
				}
			}
			titles.add(title.getText().toString());
		}
		return titles;
	}
}
