package pl.calnevia.somfycennik.managers;

import android.content.Context;
import android.content.SharedPreferences;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.LoginData;
import pl.calnevia.somfycennik.model.RegistrationData;
import pl.calnevia.somfycennik.services.Alarm;
import pl.calnevia.somfycennik.tasks.LoginTask;
import pl.calnevia.somfycennik.tasks.RegisterTask;

import tech.events.Signal;

/**
 * Keeps the app's settings in its shared preferences and runs login and registration, reporting
 * them on onLogin and onRegister with progressDialog shown around them. The update settings
 * schedule or cancel the synchronization Alarm.
 */
public class SettingManager {

	private static final String PREFERENCES = "settings";
	private static final String LAST_SYNC = "lastSync";
	private static final String CURRENT_USER_ID = "currentUserId";
	private static final String FIRST_RUN = "firstRun";
	private static final String IS_VALID = "isValid";
	private static final String ACTUALIZATION = "actualization";
	private static final String ACTUALIZATION_TIME = "actualizationTime";
	private static final String VIBRATION = "vibration";

	public Signal<Boolean> onLogin = new Signal<Boolean>();
	public Signal<Boolean> onRegister = new Signal<Boolean>();
	public Signal<Boolean> progressDialog = new Signal<Boolean>();

	private SharedPreferences getPreferences() {
		return AppsCube.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public long getLastSync() {
		return getPreferences().getLong(LAST_SYNC, 0L);
	}

	public void setLastSync(long lastSync) {
		getPreferences().edit().putLong(LAST_SYNC, lastSync).commit();
	}

	public long getCurrentUserId() {
		return getPreferences().getLong(CURRENT_USER_ID, 0L);
	}

	public void setCurrentUserId(long userId) {
		getPreferences().edit().putLong(CURRENT_USER_ID, userId).commit();
	}

	public boolean getFirstRun() {
		return getPreferences().getBoolean(FIRST_RUN, true);
	}

	public void setFirstRun(boolean firstRun) {
		getPreferences().edit().putBoolean(FIRST_RUN, firstRun).commit();
	}

	/**
	 * The app-status server's last answer. Until the server has said that the app is active, it
	 * is not, so the lock holds from the first start.
	 */
	public boolean getIsValid() {
		return getPreferences().getBoolean(IS_VALID, false);
	}

	public void setIsValid(boolean valid) {
		getPreferences().edit().putBoolean(IS_VALID, valid).commit();
	}

	/**
	 * Automatic update is off until it is chosen in the settings, so no Alarm runs before then.
	 */
	public boolean getActualization() {
		return getPreferences().getBoolean(ACTUALIZATION, false);
	}

	public void setActualization(boolean actualization) {
		getPreferences().edit().putBoolean(ACTUALIZATION, actualization).commit();
		Context context = AppsCube.getInstance();
		if (actualization) {
			new Alarm().SetAlarm(context);
		} else {
			new Alarm().CancelAlarm(context);
		}
	}

	/**
	 * The position of the update interval in the settings spinner, 0-6; 5 (12 h) by default.
	 */
	public int getActualizationTime() {
		return getPreferences().getInt(ACTUALIZATION_TIME, 5);
	}

	/**
	 * A new interval reschedules a running Alarm; the same one leaves it as it is, since the
	 * spinner reports its selection again each time the settings are shown.
	 */
	public void setActualizationTime(int position) {
		if (position == getActualizationTime()) {
			return;
		}
		getPreferences().edit().putInt(ACTUALIZATION_TIME, position).commit();
		if (getActualization()) {
			new Alarm().SetAlarm(AppsCube.getInstance());
		}
	}

	public boolean getVibration() {
		return getPreferences().getBoolean(VIBRATION, false);
	}

	public void setVibration(boolean vibration) {
		getPreferences().edit().putBoolean(VIBRATION, vibration).commit();
	}

	public void loginUser(LoginData loginData) {
		progressDialog.dispatch(true);
		new LoginTask() {
			protected void onPostExecute(LoginTask.Result result) {
				progressDialog.dispatch(false);
				onLogin.dispatch(result.status == Result.Status.SUCCESS);
			}
		}.execute(loginData);
	}

	public void registerUser(RegistrationData registrationData) {
		progressDialog.dispatch(true);
		new RegisterTask() {
			protected void onPostExecute(RegisterTask.Result result) {
				progressDialog.dispatch(false);
				onRegister.dispatch(result.status == Result.Status.SUCCESS);
			}
		}.execute(registrationData);
	}
}
