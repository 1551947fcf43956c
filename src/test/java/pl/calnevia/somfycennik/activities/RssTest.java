/*
 * Robolectric tests for the RSS module (module 12). The feed's titles and dates are listed, a
 * tapped item opens its link with ACTION_VIEW, and two loads started back to back each deliver the
 * whole feed through RSSManager.onRssLoaded. A feed that fails to load shows an error toast and a
 * refresh button, which loads again once the module's url is restored.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.managers.RSSManager;
import pl.calnevia.somfycennik.tasks.RSSLoader;
import tech.events.SignalListener;

@RunWith(RobolectricTestRunner.class)
public class RssTest {

	private static final int RSS_MODULE = 12;

	private static void open(Module module) {
		// Dispatching the module as a menu tap would, then settling, lets the feed load and its
		// list be drawn.
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(module);
		AppRunner.settle();
	}

	@Test
	public void feedIsListedAndAnItemOpensItsLink() {
		SplashScreen activity = AppRunner.start();
		View wrapper = activity.findViewById(R.id.wrapper);

		open(AppsCube.getInstance().getAppInfo().getModuleById(RSS_MODULE));

		List<String> texts = AppRunner.texts(wrapper);
		assertTrue(texts.toString(), texts.contains("Salon czynny w soboty"));
		assertTrue(texts.toString(), texts.contains("Markizy na sezon 2026"));
		// Each item's date is shown as a text of its own.
		assertTrue(texts.toString(), texts.contains("2025-12-01"));

		((View) AppRunner.withText(wrapper, "Markizy na sezon 2026").getParent().getParent()).performClick();
		// The title's grandparent is the clickable row; the tap starts an ACTION_VIEW whose
		// address is the item's link under Constants.API_URL.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Constants.API_URL + "/files/markizy-2026.html", intent.getDataString());
	}

	/** A load started while another runs fills a list of its own: no items are mixed or doubled. */
	@Test
	public void loadsInARowEachGiveTheFeedOnce() {
		AppRunner.start();
		RSSManager manager = AppsCube.getInstance().getAppsCubeManager().getRssManager();
		final List<Integer> sizes = new ArrayList<Integer>();
		// Records the item count of every result delivered, in order.
		manager.onRssLoaded.add(new SignalListener<RSSLoader.Result>() {
			@Override
			public void onSignal(RSSLoader.Result result) {
				sizes.add(result.rsses.size());
			}
		});
		Module module = AppsCube.getInstance().getAppInfo().getModuleById(RSS_MODULE);

		manager.load(module);
		// The second load starts before the first has finished, and settle runs both.
		manager.load(module);
		AppRunner.settle();

		// the stand-in's feed has two items
		assertEquals(Arrays.asList(2, 2), sizes);
	}

	@Test
	public void failedFeedShowsTheErrorAndRefreshRetries() {
		SplashScreen activity = AppRunner.start();
		View wrapper = activity.findViewById(R.id.wrapper);
		Module module = AppsCube.getInstance().getAppInfo().getModuleById(RSS_MODULE);
		// The url is saved, pointed at a missing feed and restored before the retry, so that only
		// the refresh can produce the items.
		String url = module.getUrl();
		module.setUrl(Constants.API_URL + "/rss/missing.xml");

		open(module);

		assertEquals(activity.getString(R.string.rssError), ShadowToast.getTextOfLatestToast());
		// The refresh control is found by its label inside the wrapper.
		View refresh = AppRunner.withText(wrapper, activity.getString(R.string.refresh));

		module.setUrl(url);
		refresh.performClick();
		AppRunner.settle();

		List<String> texts = AppRunner.texts(wrapper);
		assertTrue(texts.toString(), texts.contains("Salon czynny w soboty"));
		// After a successful load, the refresh label is gone from the screen.
		assertTrue(texts.toString(), !texts.contains(activity.getString(R.string.refresh)));
	}
}
