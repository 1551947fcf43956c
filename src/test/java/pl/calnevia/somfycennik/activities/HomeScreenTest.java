/*
 * Checks the home screen built from the synced configuration: the header title, one labelled icon
 * per visible module in the pager, and four footer items. It also checks that with the template
 * set to 8 in the stored configuration, a side drawer lists the modules and opens them.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileWriter;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeShowsTitleOneIconPerVisibleModuleAndFourFooterItems() {
		SplashScreen activity = AppRunner.start();

		assertEquals(AppsCube.getInstance().getAppInfo().getHeader().getTitle().getName(),
				((TextView) activity.findViewById(R.id.headerTitleTv)).getText().toString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		List<String> icons = AppRunner.texts(pager);
		List<Module> visible = AppsCube.getInstance().getAppInfo().getVisibleModules();
		// Icons may carry numeric unread badges, so those texts are subtracted before comparing
		// with the number of visible modules.
		assertEquals(visible.size(), icons.size() - AppRunner.countBadges(icons));
		for (Module module : visible) {
			assertTrue(module.getName(), icons.contains(module.getName()));
		}
		// More than one page, so the icons are spread over several pages.
		assertTrue(pager.getAdapter().getCount() > 1);

		int[] footer = { R.id.footerItem1, R.id.footerItem2, R.id.footerItem3, R.id.footerItem4 };
		for (int id : footer) {
			// Each footer slot holds exactly one item view.
			assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
		}
	}

	/** Templates 8 and 9 list the visible modules in the side drawer; a row opens its module. */
	@Test
	public void templateEightListsTheModulesInTheDrawer() throws Exception {
		AppsCube app = AppsCube.getInstance();
		// Reads the bundled main.json whole: the "\A" delimiter makes the stream a single token.
		JSONObject synced = new JSONObject(new Scanner(app.getAssets().open("main.json"), "UTF-8").useDelimiter("\\A").next());
		FileWriter out = new FileWriter(app.getAppsCubeManager().getFileManager().getAppInfoPath(app));
		// Writes the configuration with template 8 to the path the app keeps its config at, before
		// the app is started.
		out.write(synced.put("template", 8).toString());
		out.close();
		app.getAppInfo(true);

		SplashScreen activity = AppRunner.start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMenu).getVisibility());
		ListView drawer = (ListView) activity.findViewById(R.id.lvDrawerLeft);
		List<Module> visible = app.getAppInfo().getVisibleModules();
		// One drawer row per visible module.
		assertEquals(visible.size(), drawer.getCount());

		// Row 1 opens the second visible module, whose name then shows in the header.
		drawer.performItemClick(null, 1, 1);
		AppRunner.settle();
		assertEquals(visible.get(1).getName(), ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
	}
}
