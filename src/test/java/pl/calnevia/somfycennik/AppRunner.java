package pl.calnevia.somfycennik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import backend.Backend;
import pl.calnevia.somfycennik.activities.SplashScreen;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;

/**
 * Does the host's part for the tests: starts the backend stand-in, launches SplashScreen and runs
 * the main looper and the app's background tasks until they are done or a condition holds.
 */
public final class AppRunner {

	private static final long TIMEOUT_MS = 20000;

	/**
	 * Robolectric's own ShadowTabHost and ShadowTabSpec keep the tabs in the shadow: setIndicator
	 * and addTab never reach the TabWidget, and getTabWidget looks the widget up through the
	 * activity, so it is null while a fragment builds its tabs in onCreateView and the widget has
	 * no tabs afterwards. These shadows take their place and let the framework's TabHost run;
	 * robolectric.properties names them for every run.
	 */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	/**
	 * Starts the backend stand-in and gives the test the state of a new process.
	 */
	public static void startBackend() {
		try {
			Backend.start(URI.create(Constants.API_URL).getPort());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		forgetDaoMaster();
	}

	/**
	 * Starts the app and runs it past the splash, the config parse and the first sync.
	 */
	public static SplashScreen start() {
		startBackend();
		return launch().get();
	}

	/**
	 * Launches SplashScreen and runs it until it settles; the controller drives its lifecycle.
	 */
	public static ActivityController<SplashScreen> launch() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		settle();
		return controller;
	}

	/**
	 * AppsCube keeps its DaoMaster in a static field, which outlives a test in Robolectric's
	 * sandbox (a device starts a new process): the next test's sessions must not use the last
	 * test's database.
	 */
	private static void forgetDaoMaster() {
		try {
			Field daoMaster = AppsCube.class.getDeclaredField("daoMaster");
			daoMaster.setAccessible(true);
			daoMaster.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the main looper (its clock too, so delayed posts come due) until no background task
	 * is running and nothing is left to do on the main thread.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		int quiet = 0;
		// Five quiet turns of 500 ms let the splash's 2 s delay come due too.
		while (quiet < 5) {
			if (System.currentTimeMillis() > end) {
				fail("the app did not settle");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			sleep();
		}
	}

	/**
	 * Runs the app until the condition holds, for work on threads of the app's own.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				sleep();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The texts of the shown TextViews (buttons included) under root, in layout order.
	 */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts, null);
		return texts;
	}

	/**
	 * How many of the texts are unread badges (numbers).
	 */
	public static int countBadges(List<String> texts) {
		int badges = 0;
		for (String text : texts) {
			if (text.matches("[0-9]+")) {
				badges++;
			}
		}
		return badges;
	}

	/**
	 * The first shown view under root whose text is the given one.
	 */
	public static View withText(View root, String text) {
		List<View> found = new ArrayList<View>();
		collect(root, null, found);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				return view;
			}
		}
		fail("no view with text " + text + " in " + texts(root));
		return null;
	}

	private static void collect(View view, List<String> texts, List<View> views) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (texts != null) {
				texts.add(((TextView) view).getText().toString());
			}
			if (views != null) {
				views.add(view);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, views);
			}
		}
	}
}
