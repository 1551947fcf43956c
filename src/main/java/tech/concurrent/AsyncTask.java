package tech.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground with the first parameter on the platform's AsyncTask thread pool, then
 * onPostExecute with its result on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	protected abstract Result doInBackground(Params param);

	protected void onPostExecute(Result result) {
	}

	/**
	 * Nothing cancels these tasks once they are started.
	 */
	public final boolean isCancelled() {
		return false;
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		final Params param = params == null || params.length == 0 ? null : params[0];
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(param);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
