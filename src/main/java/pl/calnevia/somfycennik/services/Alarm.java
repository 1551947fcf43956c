/*
 * Schedules a repeating wake-up broadcast back to this receiver, and on each delivery runs one
 * synchronization in a background task. SetAlarm reads the saved interval choice and maps it to
 * seconds. CancelAlarm builds a matching PendingIntent so the system can remove the scheduled
 * alarm.
 */
package pl.calnevia.somfycennik.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.synchronization.SyncTask;

/**
 * If update by push notification is not available, this alarm sets synchronization
 * to the server in actualization time interval
 *
 */
public class Alarm extends BroadcastReceiver {
	
	private static final String TAG = "Alarm";
	private Context context;

	@Override
    public void onReceive(Context context, Intent intent) {
		// Kept so the background task can build its SyncTask with it; each later delivery replaces
		// it.
		this.context  = context;
		new SynchronizationTask().execute();
    }

	/**
	 * Sets alarm on synchronization to the server in actualization time interval.
	 * @param context
	 */
    public void SetAlarm(Context context)
    {
        AlarmManager am =( AlarmManager ) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        // Request code 0 and flags 0 match what CancelAlarm builds, which lets cancel find this
        // same alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        int position = AppsCube.getInstance().getAppsCubeManager().getSettingManager().getActualizationTime();
        // Twelve hours stays for any choice outside 0 to 6; choice 3, for example, gives 3600
        // seconds, an interval of 3,600,000 ms.
        int seconds = 60 * 60 * 12;
    	switch(position)
		  {
		  case 0:
			  seconds = 60 * 5;
			  break;
		  case 1:
			  seconds = 60 * 10;
			  break;
		  case 2:
			  seconds = 60 * 30;
			  break;
		  case 3:
			  seconds = 60 * 60;
			  break;
		  case 4:
			  seconds = 60 * 60 * 5;
			  break;
		  case 5:
			  seconds = 60 * 60 * 12;
			  break;
		  case 6:
			  seconds = 60 * 60 * 24;
			  break;  
		  }
    	Log.d(TAG, "Setting alarm in: " + Integer.toString(seconds));
    	Calendar cal = Calendar.getInstance();
        // The first trigger comes one full interval from now, not immediately.
        cal.add(Calendar.SECOND, seconds);
        // Inexact repeating lets the system batch wakeups, so real times can drift from the
        // interval.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 
        		(seconds * 1000), pi);
    }

    /**
     * Cancels alarm to the server.
     * @param context
     */
    public void CancelAlarm(Context context)
    {
        Intent i = new Intent(context, Alarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
    
    /**
	 * Async Synchronization Task.
	 */
	private class SynchronizationTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			SyncTask syncTask = new SyncTask(context);
			syncTask.run();
			return false;
		}
	}
}
