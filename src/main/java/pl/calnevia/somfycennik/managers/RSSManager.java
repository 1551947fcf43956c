package pl.calnevia.somfycennik.managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import pl.calnevia.somfycennik.model.RSS;
import pl.calnevia.somfycennik.tasks.RSSLoader;

import tech.concurrent.AsyncTask;
import tech.events.Signal;

/**
 * Loads a module's RSS feed into a list of its own and reports the result on onRssLoaded.
 */
public class RSSManager {
	public Signal<Boolean> onLoadRSS = new Signal<Boolean>();
	public Signal<RSSLoader.Result> onRssLoaded = new Signal<RSSLoader.Result>();
	public HashMap<ArrayList<RSS>, AsyncTask<ArrayList<RSS>, Void, RSSLoader.Result>> onLoadRssTasks = new HashMap<ArrayList<RSS>, AsyncTask<ArrayList<RSS>, Void, RSSLoader.Result>>();
	private ArrayList<RSS> rssList = new ArrayList<RSS>();

	/**
	 * Unlike the other managers, this does no duplicate check, so every call starts a new loader.
	 */
	public void load(pl.calnevia.somfycennik.json_model.Module module) {
		Log.d("RSSManager", "Loading " + module.getId());
		AsyncTask<ArrayList<RSS>, Void, RSSLoader.Result> _task = new RSSLoader(
				module) {
			protected void onPostExecute(RSSLoader.Result result) {
				synchronized (RSSManager.this) {
					Log.d("RSS", "result");
					onRssLoaded.dispatch(result);
				}
			}
		};
		// Each load fills a new list, so a loader still running for another module keeps its own
		// items. getRssList returns the list of the latest load.
		rssList = new ArrayList<RSS>();
		_task.execute(rssList);
	}

	public void loadRssList() {

	}

	public ArrayList<RSS> getRssList() {
		return rssList;
	}

	public void dispatchRssEvent() {
		onLoadRSS.dispatch(true);

	}

}
