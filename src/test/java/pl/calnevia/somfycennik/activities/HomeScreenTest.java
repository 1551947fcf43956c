package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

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
		assertEquals(visible.size(), icons.size() - countBadges(icons));
		for (Module module : visible) {
			assertTrue(module.getName(), icons.contains(module.getName()));
		}
		assertTrue(pager.getAdapter().getCount() > 1);

		int[] footer = { R.id.footerItem1, R.id.footerItem2, R.id.footerItem3, R.id.footerItem4 };
		for (int id : footer) {
			assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
		}
	}

	private static int countBadges(List<String> texts) {
		int badges = 0;
		for (String text : texts) {
			if (text.matches("[0-9]+")) {
				badges++;
			}
		}
		return badges;
	}
}
