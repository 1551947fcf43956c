/*
 * Checks that firing the app's next scheduled alarm, with no activity started, fills the empty
 * database and records a sync time.
 */
package pl.calnevia.somfycennik.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.DatabaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	@Test
	public void theScheduledAlarmSyncsTheDataWithNoScreenOpen() throws Exception {
		AppRunner.startBackend();
		AppsCube app = AppsCube.getInstance();
		DatabaseAdapter db = app.getAppsCubeManager().getdDatabase();
		// The database must start empty so the later checks prove the alarm's sync filled it.
		assertEquals(0, db.getItemCount());

		app.getAppsCubeManager().getSettingManager().setActualization(true);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Sends the PendingIntent of the earliest alarm held by Robolectric's shadow, as the
		// system would when the alarm fires; this throws a NullPointerException if nothing was
		// scheduled.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();

		AppRunner.settle();
		assertEquals("Rabat 20% na rolety", db.getInformationByGid(1001).getTitle());
		assertTrue(app.getAppsCubeManager().getSettingManager().getLastSync() > 0);
	}
}
