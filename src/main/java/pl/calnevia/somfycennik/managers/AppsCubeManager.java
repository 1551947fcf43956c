/*
 * Creates each app-wide manager and the database adapter once and hands out the same instances, so
 * every screen calls the same objects and subscribes to the same signals. It also keeps the
 * current ActiveView and a barcode IntentIntegrator that is created only on request.
 */
package pl.calnevia.somfycennik.managers;

import android.content.Context;
import android.os.Build;

import pl.calnevia.somfycennik.activities.Activity;
import pl.calnevia.somfycennik.model.ActiveView;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.utils.FileManager;
import com.google.zxing.integration.android.IntentIntegrator;

public class AppsCubeManager {

	private FileManager _fileManager;
	private RSSManager _rssManager;
	private InformationManager _informationManager;
	private VisitingCardManager _visitingCardManager;
	private CustomViewManager _customViewManager;
	private ActiveView _activeView;
	private ViewManager _viewManager;
	private Context _context;
	private DatabaseAdapter _database;
	private IntentIntegrator integrator;
	private SettingManager _settingManager;

	public RSSManager getRssManager() {
		return _rssManager;
	}

	public CustomViewManager getCustomViewManager() {
		return _customViewManager;
	}

	public InformationManager getInformationManager() {
		return _informationManager;
	}

	public VisitingCardManager getVisitingCardManager() {
		return _visitingCardManager;
	}

	public ViewManager getViewManager() {
		return _viewManager;
	}

	public FileManager getFileManager() {
		return _fileManager;
	}

	public DatabaseAdapter getdDatabase() {
		return _database;
	}

	public ActiveView getActiveView() {
		return _activeView;
	}

	public void setActiveView(ActiveView av) {
		_activeView = av;
	}

	/**
	 * Every manager is built here, before any getter can run, and stays the same object for this
	 * manager's lifetime; only the ActiveView can be swapped through setActiveView.
	 */
	public AppsCubeManager(FileManager fileManager, Context context) {
		_context = context;
		_fileManager = fileManager;
		_rssManager = new RSSManager();
		_settingManager = new SettingManager();
		_database = new DatabaseAdapter(context);
		_informationManager = new InformationManager();
		_visitingCardManager = new VisitingCardManager();
		_customViewManager = new CustomViewManager();
		_viewManager = new ViewManager();

		_activeView = new ActiveView();
	}

	public int getSDKVersion() {
		// Reports the API level of the device the app runs on, not the level it was built against.
		return Build.VERSION.SDK_INT;
	}

	public void initIntegrator(Activity activity) {
		// Until this is called getIntentIntegrator returns null; each call replaces the integrator
		// with one bound to the given activity.
		integrator = new IntentIntegrator(activity);
	}

	public IntentIntegrator getIntentIntegrator() {
		return integrator;
	}

	public SettingManager getSettingManager() {
		return _settingManager;
	}
}
