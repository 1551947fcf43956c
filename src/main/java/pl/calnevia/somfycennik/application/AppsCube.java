/*
 * Serves as the process-wide entry point. onCreate stores the single instance, builds the
 * FileManager, loads the main.json configuration into Data and then creates the AppsCubeManager
 * that other code reaches through getInstance(). Activities register so the current one is
 * tracked, the window size is measured, and a failed start reopens the splash screen.
 * Unregistering the current activity clears many manager signal listeners. Static helpers resolve
 * the current user from the id kept by the setting manager, and one DaoMaster is cached while its
 * database stays open.
 */
package pl.calnevia.somfycennik.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import pl.calnevia.somfycennik.activities.Activity;
import pl.calnevia.somfycennik.activities.SplashScreen;
import pl.calnevia.somfycennik.db_model.DaoMaster;
import pl.calnevia.somfycennik.db_model.DaoSession;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.db_model.UserDao;
import pl.calnevia.somfycennik.json_model.Data;
import pl.calnevia.somfycennik.managers.AppsCubeManager;
import pl.calnevia.somfycennik.utils.FileManager;
import pl.calnevia.somfycennik.utils.Util;

import tech.events.SignalListener;
import pl.calnevia.somfycennik.utils.DisplayUtils;

/**
 * ACRA sends crash reports to this URI once ACRA.init has run in onCreate.
 */
@ReportsCrashes(formKey = "", formUri = "https://crash-reports.example/crash.php")
public class AppsCube extends Application {

	protected static final String TAG = "AppsCube";
	private static AppsCube _instance;
	private AppsCubeManager _appsCubeManager;
	private Data appInfo;

	private FileManager _fileManager;

	/**
	 * -1 marks not yet measured; registerActivity fills these in.
	 */
	private int _windowWidth = -1;
	private int _windowHeight = -1;


	public static String PACKAGE_NAME = null;
	private Activity _currentActivity;
	private static DaoMaster daoMaster;
	private DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();

		// Makes greenDAO query builders log their SQL and bound values.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;

		PACKAGE_NAME = getPackageName();
		Util.PACKAGE_NAME = PACKAGE_NAME;

		ACRA.init(this);

		// Must be set before getAppInfo, which passes _instance to the file manager, and before
		// any caller uses getInstance().
		_instance = this;

		_fileManager = new FileManager(this);

		getAppInfo();

		_appsCubeManager = new AppsCubeManager(_fileManager, this);

	}

	public Data getAppInfo() {
		return getAppInfo(false);
	}

	/**
	 * Returns the cached Data unless it is null or force is true. A file at the file manager's
	 * app-info path wins over the main.json bundled in assets. Either source is read with one
	 * read() sized by available() and parsed with Gson.
	 */
	public Data getAppInfo(boolean force) {
		Util.log("loading main.json");

		if (appInfo == null || force) {
			String jsonPath = _fileManager.getAppInfoPath(_instance);
			File f = new File(jsonPath);

			if (f.exists()) {

				FileInputStream fin;
				try {
					fin = new FileInputStream(f);

					int size = fin.available();
					byte[] buffer = new byte[size];
					fin.read(buffer);
					fin.close();

					String json = new String(buffer);
					Gson gson = new Gson();
					appInfo = gson.fromJson(json, Data.class);
					Util.log("Read from sync main.json");

				} catch (IOException e) {
					e.printStackTrace();

					// The cause is only printed; callers receive an unchecked exception carrying
					// this message alone.
					throw new RuntimeException("Cannot read json");
				}
			} else {

				try {
					InputStream is = getAssets().open("main.json");

					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();

					String json = new String(buffer);
					Gson gson = new Gson();
					appInfo = gson.fromJson(json, Data.class);
					Util.log("Read from legacy main.json");

				} catch (IOException e) {
					e.printStackTrace();

					throw new RuntimeException("Cannot read json");

				}
			}
		}

		return appInfo;
	}

	/**
	 * Window size is measured at each registration until it is positive, and then kept.
	 * If this activity reports a failed start, it is finished and the splash screen is opened.
	 */
	public void registerActivity(final pl.calnevia.somfycennik.activities.Activity activity) {
		// The newest registration replaces the current activity.
		_currentActivity = activity;

		if (_windowWidth <= 0)
			_windowWidth = DisplayUtils.getAvailableWidth(activity);

		if (_windowHeight <= 0)
			_windowHeight = DisplayUtils.getAvailableHeight(activity);

		activity.onStartFailed.addOnce(new SignalListener<String>() {

			@Override
			public void onSignal(String value) {
				onActivityStartFailed(activity, value);
			}

		});
	}

	protected void onActivityStartFailed(pl.calnevia.somfycennik.activities.Activity activity, String message) {
		activity.finish();

		Intent splashIntent = new Intent(this, SplashScreen.class);
		activity.startActivity(splashIntent);

	}

	public void unregisterActivity(pl.calnevia.somfycennik.activities.Activity activity) {
		// Only the current activity's unregister clears listeners. If a newer activity has already
		// registered, an older one leaving changes nothing.
		if (_currentActivity == activity) {
			_currentActivity = null;

			onStop();
		}
	}

	public Activity getCurrentActivity() {
		return _currentActivity;
	}

	/**
	 * Not an Application lifecycle callback: it is called from unregisterActivity. It drops the
	 * listeners on the custom view and setting signals and on the information manager's item,
	 * note and read signals; the form, gallery, RSS and QR code signals keep theirs.
	 */
	protected void onStop() {
		getAppsCubeManager().getCustomViewManager().onFooterListener.removeAll();
		getAppsCubeManager().getCustomViewManager().onLoadedCustomView.removeAll();
		getAppsCubeManager().getCustomViewManager().onMenuItemListener.removeAll();
		getInstance().getAppsCubeManager().getInformationManager().onClickedItem.removeAll();
		getInstance().getAppsCubeManager().getCustomViewManager().onDialogListener.removeAll();
		getInstance().getAppsCubeManager().getCustomViewManager().onSyncCompleted.removeAll();
		getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.removeAll();
		getInstance().getAppsCubeManager().getCustomViewManager().onFooterListener.removeAll();
		getInstance().getAppsCubeManager().getInformationManager().onAddedNoteSignal.removeAll();
		getInstance().getAppsCubeManager().getCustomViewManager().gallery.removeAll();
		getAppsCubeManager().getSettingManager().onLogin.removeAll();
		getAppsCubeManager().getSettingManager().onRegister.removeAll();
		getAppsCubeManager().getSettingManager().progressDialog.removeAll();
		getAppsCubeManager().getInformationManager().onLongClickedItem.removeAll();
		getAppsCubeManager().getInformationManager().onSetWasRead.removeAll();
		Log.i("", "Application Stopped!");

	}

	public AppsCubeManager getAppsCubeManager() {
		return _appsCubeManager;
	}

	public Context getContext() {
		return this;
	}

	@Override
	public Resources getResources() {
		return super.getResources();
	}

	public int getWindowHeight() {
		return _windowHeight;
	}

	public int getWindowWidth() {
		return _windowWidth;
	}

	public static AppsCube getInstance() {
		return _instance;
	}

	/**
	 * Sets current user
	 */
	public static void setCurrentUser(User user) {
		// A null user stores id 0, which getCurrentUser then looks up.
		long newId = 0;
		if (user != null) {
			newId = user.getId();
		}

		AppsCube.getInstance().getAppsCubeManager().getSettingManager().setCurrentUserId(newId);
	}

	public static User getCurrentUser() {
		long currentUserId = AppsCube.getInstance().getAppsCubeManager().getSettingManager().getCurrentUserId();
		DaoSession daoSession = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession();
		UserDao userDao = daoSession.getUserDao();
		return userDao.load(currentUserId);
	}

	public static int getCurrentUserLongId() {
		// Yields 0 when no user loads; the long id is narrowed to int.
		return getCurrentUser() == null ? 0 : getCurrentUser().getLongId().intValue();
	}

	public static long getCurrentUserId() {
		return getCurrentUser() == null ? 0L : getCurrentUser().getId().longValue();
	}

	/**
	 * Returns DaoMaster for current database session, use always this method to get instance of DaoMaster!
	 * @param db database from SQLiteOpenHelper's getWritableDatabase() or getRedableDatabase()
	 */
	public static DaoMaster getDaoMaster(SQLiteDatabase db) {
		// Reuses the cached DaoMaster while its database is open, ignoring the db argument. A new
		// one is built only when none exists or its database is null or closed.
		if (daoMaster == null || daoMaster.getDatabase() == null || !daoMaster.getDatabase().isOpen()) {
			daoMaster = new DaoMaster(db);
		}
		return daoMaster;
	}
	
}
