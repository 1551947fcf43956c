/*
 * Marks information items read in the database and runs background tasks that save notes, send
 * forms and load galleries, each reported on its own signal. Every task kind keeps a map from its
 * input to the running task, so a request equal to a pending one is dropped, and the completion
 * handler removes the entry under the manager's lock, using the key its result carries.
 */
package pl.calnevia.somfycennik.managers;

import java.util.HashMap;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.tasks.AddNoteTask;
import pl.calnevia.somfycennik.tasks.GalleryFullLoader;
import pl.calnevia.somfycennik.tasks.GalleryLoader;
import pl.calnevia.somfycennik.tasks.SendFormTask;
import pl.calnevia.somfycennik.view.ModuleGalleryItemView;

import tech.concurrent.AsyncTask;
import tech.events.Signal;

public class InformationManager {
	public Signal<IdWithType> onClickedItem = new Signal<>();
	public Signal<IdWithType> onLongClickedItem = new Signal<>();

	private HashMap<String, AsyncTask<String, Void, AddNoteTask.Result>> _addNoteTask = new HashMap<String, AsyncTask<String, Void, AddNoteTask.Result>>();
	public Signal<Boolean> onAddedNoteSignal = new Signal<Boolean>();

	public void setWasRead(InformationForAll info) {
		// A null item or one already read causes no write; the signal fires only when the database
		// reports at least one updated row, so listeners refresh only on a real change.
		if (info != null && info.getWas_read() == 0) {
			int updated = AppsCube.getInstance().getAppsCubeManager()
					.getdDatabase().setWasRead(info.getId());
			if (updated > 0) {
				onSetWasRead.dispatch();
			}
		}
	}

	public synchronized void saveNote(String content) {
		AsyncTask<String, Void, AddNoteTask.Result> task = _addNoteTask
				.get(content);
		if (task == null) {
			AsyncTask<String, Void, AddNoteTask.Result> newTask = new AddNoteTask() {
				protected void onPostExecute(AddNoteTask.Result result) {
					synchronized (InformationManager.this) {
						// Only a stored note is reported; after a failure, which AddNoteTask logs,
						// the add view stays open with its text.
						if (result.status == Result.Status.SUCCESS) {
							onAddedNoteSignal.dispatch(true);
						} else if (result.status == Result.Status.FAILED) {
						}
						// Removed by the content the result carries, so AddNoteTask must report
						// the string it was given for the entry to clear.
						_addNoteTask.remove(result.content);
					}
				}
			};
			_addNoteTask.put(content, newTask);
			newTask.execute(content);
		}
	}

	public HashMap<InformationForAll, AsyncTask<InformationForAll, Void, SendFormTask.Result>> _sendFormTasks = new HashMap<InformationForAll, AsyncTask<InformationForAll, Void, SendFormTask.Result>>();
	public Signal<SendFormTask.Result> onSendFormSignal = new Signal<SendFormTask.Result>();

	public void sendForm(InformationForAll informationForAll) {

		AsyncTask<InformationForAll, Void, SendFormTask.Result> task = _sendFormTasks
				.get(informationForAll);
		if (task == null) {
			AsyncTask<InformationForAll, Void, SendFormTask.Result> newTask = new SendFormTask() {
				protected void onPostExecute(SendFormTask.Result result) {
					synchronized (InformationManager.this) {
						// The whole result is passed on unfiltered, so listeners judge success
						// themselves.
						onSendFormSignal.dispatch(result);

						_sendFormTasks.remove(result.informationForAll);
					}
				}
			};
			_sendFormTasks.put(informationForAll, newTask);
			newTask.execute(informationForAll);
		}
	}

	public Signal<Void> onSetWasRead = new Signal<Void>();

	public Signal<GalleryLoader.Result> onGalleryLoaded = new Signal<GalleryLoader.Result>();
	private HashMap<Integer, GalleryLoader> galleryLoaderTasks = new HashMap<Integer, GalleryLoader>();

	public synchronized void loadGallery(int moduleId) {
		// One load per module id at a time: calling loadGallery(7) twice in a row starts one task,
		// and the entry clears when its result.id of 7 is removed.
		GalleryLoader existingTask = galleryLoaderTasks.get(moduleId);
		if (existingTask == null) {
			GalleryLoader newTask = new GalleryLoader() {
				protected void onPostExecute(GalleryLoader.Result result) {
					synchronized (InformationManager.this) {
						onGalleryLoaded.dispatch(result);
						galleryLoaderTasks.remove(result.id);
					}
				}
			};
			galleryLoaderTasks.put(moduleId, newTask);
			newTask.execute(moduleId);
		}
	}

	public Signal<GalleryFullLoader.Result> onGalleryFullLoaded = new Signal<GalleryFullLoader.Result>();
	private HashMap<ModuleGalleryItemView.ModuleIdWithPosition, GalleryFullLoader> galleryFullLoaderTasks = new HashMap<ModuleGalleryItemView.ModuleIdWithPosition, GalleryFullLoader>();

	public void loadFullGallery(ModuleGalleryItemView.ModuleIdWithPosition moduleIdWithPosition) {
		// Keyed by module id together with position, so different positions of one gallery load
		// side by side while a repeated request for the same pair is dropped.
		GalleryFullLoader existingTask = galleryFullLoaderTasks
				.get(moduleIdWithPosition);
		if (existingTask == null) {
			GalleryFullLoader newTask = new GalleryFullLoader() {
				protected void onPostExecute(GalleryFullLoader.Result result) {
					synchronized (InformationManager.this) {
						onGalleryFullLoaded.dispatch(result);
						galleryFullLoaderTasks.remove(result.moduleIdWithPosition);
					}
				}
			};
			galleryFullLoaderTasks.put(moduleIdWithPosition, newTask);
			newTask.execute(moduleIdWithPosition);
		}
	}

	public void setAllAsRead() {
		int updated = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase().setAllRead();
		// Fires the same onSetWasRead as setWasRead, and only when at least one row changed.
		if (updated > 0) {
			onSetWasRead.dispatch();
		}
	}

}
