/*
 * Drives the settings screen of the app under Robolectric through its footer and checks three
 * behaviours. The auto-update checkbox and the interval spinner together decide whether one
 * repeating sync alarm is registered. Marking all items as read clears the unread badges on the
 * home pager. The about entry shows texts taken from the loaded config. Each test starts the app
 * with AppRunner.start and calls AppRunner.settle after clicks and selections, so posted work has
 * run before anything is asserted.
 */
package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Info;
import pl.calnevia.somfycennik.services.Alarm;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	// The second footer item is settings on the home screen and home on any other.
	private static final int SETTINGS = R.id.footerItem2;
	private static final int HOME = R.id.footerItem2;

	/**
	 * Clicks the wrapper layout inside a footer item rather than the item itself, then settles so
	 * the screen switch has finished before the caller looks up views.
	 */
	private static void tapFooter(SplashScreen activity, int footerItem) {
		activity.findViewById(footerItem).findViewById(R.id.footerItemWrapperRl).performClick();
		AppRunner.settle();
	}

	/**
	 * Takes the alarm service from the activity and wraps it in its Robolectric shadow, so
	 * scheduled alarms can be inspected without any of them firing.
	 */
	private static ShadowAlarmManager alarms(SplashScreen activity) {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void autoUpdateAndIntervalScheduleAndCancelTheSyncAlarm() {
		SplashScreen activity = AppRunner.start();
		tapFooter(activity, SETTINGS);

		View wrapper = activity.findViewById(R.id.wrapper);
		assertTrue(AppRunner.texts(wrapper).contains("Ustawienia"));
		Spinner spinner = (Spinner) wrapper.findViewById(R.id.settingsSpinner);
		// Position 5 is the interval preselected on a fresh start.
		assertEquals(5, spinner.getSelectedItemPosition());

		// With auto-update off a new interval schedules nothing.
		spinner.setSelection(0);
		AppRunner.settle();
		assertNull(alarms(activity).peekNextScheduledAlarm());

		((CheckBox) wrapper.findViewById(R.id.settingsActualizationChBox)).performClick();
		AppRunner.settle();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(activity).getScheduledAlarms();
		// Turning auto-update on while position 0 is selected registers exactly one repeating
		// alarm of 5 * 60 * 1000 = 300000 ms, so position 0 is the five-minute interval.
		assertEquals(1, scheduled.size());
		assertEquals(5 * 60 * 1000L, scheduled.get(0).getIntervalMs());
		// The pending intent behind the alarm must name the Alarm class as its component.
		assertEquals(Alarm.class.getName(),
				shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());

		// Changing the interval while auto-update is on replaces the alarm instead of adding a
		// second one: the count stays 1, and position 6 gives 24 * 60 * 60 * 1000 = 86400000 ms.
		spinner.setSelection(6);
		AppRunner.settle();
		scheduled = alarms(activity).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(24 * 60 * 60 * 1000L, scheduled.get(0).getIntervalMs());

		((CheckBox) wrapper.findViewById(R.id.settingsActualizationChBox)).performClick();
		AppRunner.settle();
		assertNull(alarms(activity).peekNextScheduledAlarm());

		((CheckBox) wrapper.findViewById(R.id.settingsVibrationChBox)).performClick();
		tapFooter(activity, HOME);
		tapFooter(activity, SETTINGS);
		wrapper = activity.findViewById(R.id.wrapper);
		assertTrue(((CheckBox) wrapper.findViewById(R.id.settingsVibrationChBox)).isChecked());
		assertFalse(((CheckBox) wrapper.findViewById(R.id.settingsActualizationChBox)).isChecked());
		assertEquals(6, ((Spinner) wrapper.findViewById(R.id.settingsSpinner)).getSelectedItemPosition());
	}

	@Test
	public void markAllAsReadClearsTheUnreadBadges() {
		SplashScreen activity = AppRunner.start();
		View pager = activity.findViewById(R.id.pager);
		// The synced data must leave at least one unread badge, otherwise the zero count after
		// marking would prove nothing.
		assertTrue(AppRunner.countBadges(AppRunner.texts(pager)) > 0);

		tapFooter(activity, SETTINGS);
		AppRunner.withText(activity.findViewById(R.id.wrapper), "Oznacz wszystkie jako przeczytane").performClick();
		// The toast is checked straight after the click, with no settle in between.
		assertEquals("Wszystkie powiadomienia oznaczone jako przeczytane", ShadowToast.getTextOfLatestToast());

		tapFooter(activity, HOME);
		// Badges are counted again on the pager that is found after returning home.
		assertEquals(0, AppRunner.countBadges(AppRunner.texts(activity.findViewById(R.id.pager))));
	}

	@Test
	public void aboutShowsTheAppTextsFromTheConfig() {
		SplashScreen activity = AppRunner.start();
		tapFooter(activity, SETTINGS);
		AppRunner.withText(activity.findViewById(R.id.wrapper), "O aplikacji").performClick();
		AppRunner.settle();

		// Expected texts come from the Info section of the currently loaded config, so the test
		// follows whatever the config contains.
		Info info = AppsCube.getInstance().getAppInfo().getInfo();
		List<String> texts = AppRunner.texts(activity.findViewById(R.id.wrapper));
		// Each assertion passes the whole text list as its message, so a failure shows what the
		// screen actually displayed.
		assertTrue(texts.toString(), texts.contains("O aplikacji"));
		assertTrue(texts.toString(), texts.contains(info.getOAplikacji()));
		assertTrue(texts.toString(), texts.contains("Regulamin"));
		assertTrue(texts.toString(), texts.contains(info.getRegulamin()));
		assertTrue(texts.toString(), texts.contains(info.getZasady()));
		assertTrue(texts.toString(), texts.contains(info.getDodatkoweInformacje()));
	}
}
