/*
 * Runs the custom view parse as a background task, at most one at a time, and announces its end on
 * onLoadedCustomView. The other public signals carry footer, menu, sync, dialog and gallery events
 * between views that share this manager.
 */
package pl.calnevia.somfycennik.managers;


import java.util.HashMap;

import pl.calnevia.somfycennik.tasks.CustomViewParserTask;
import pl.calnevia.somfycennik.view.FooterItemView;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView;

import tech.concurrent.AsyncTask;
import tech.events.Signal;

public class CustomViewManager {


	public Signal<Void> onLoadedCustomView = new Signal<>();

	/**
	 * Only key 1 is ever used, so an entry here just marks that a parse is running.
	 */
	private HashMap<Integer, AsyncTask<Void, Void, CustomViewParserTask.Result>> _parseCustomViewTask = new HashMap<Integer, AsyncTask<Void, Void, CustomViewParserTask.Result>>();

	public synchronized void parseCustomView() {
		AsyncTask<Void, Void, CustomViewParserTask.Result> task = _parseCustomViewTask
				.get(1);
		// A call while a parse is pending does nothing; the entry is removed on completion under
		// the same lock, so a later call starts a fresh parse.
		if (task == null) {
			AsyncTask<Void, Void, CustomViewParserTask.Result> newTask = new CustomViewParserTask() {
				protected void onPostExecute(CustomViewParserTask.Result result) {
					synchronized (CustomViewManager.this) {
						if (result.status == Result.Status.SUCCESS) {
							onLoadedCustomView.dispatch();
						} else if (result.status == Result.Status.FAILED) {
							// Both outcomes reach the listeners the same way (a Signal<Void>
							// passes null).
							onLoadedCustomView.dispatch(null);
						}
						_parseCustomViewTask.remove(1);
					}
				}
			};
			_parseCustomViewTask.put(1, newTask);
			newTask.execute((Void[]) null);
		}
	}


	public Signal<FooterItemView.FooterItemType> onFooterListener = new Signal<>();

	public Signal<pl.calnevia.somfycennik.json_model.Module> onMenuItemListener = new Signal<>();

	public Signal<Void> onSyncCompleted = new Signal<Void>();
	public Signal<Void> onDialogListener = new Signal<>();

	public Signal<ModuleGalleryItemView.ModuleIdWithPosition> gallery = new Signal<>();

	

}
