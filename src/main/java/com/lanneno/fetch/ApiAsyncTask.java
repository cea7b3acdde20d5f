package com.lanneno.fetch;

import android.os.AsyncTask;

import com.ralrobex.lanneno.planner.model.request.DownloadTask;

/**
 * Runs local data tasks (file loads and offline lookups) on a background thread and reports each
 * one to the listener, like ApiTaskRunner does for web service tasks.
 */
public class ApiAsyncTask extends AsyncTask<DownloadTask, DownloadTask, DownloadTask> {
	public interface ResultListener {
		void onLoadStart();
		void onProgress(DownloadTask task);
		void onResult(DownloadTask task);
	}

	private final ResultListener listener;

	public ApiAsyncTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onLoadStart();
		}
	}

	/**
	 * Every task runs and reaches onProgress; only the first one reaches onResult.
	 */
	@Override
	protected DownloadTask doInBackground(DownloadTask... tasks) {
		for (DownloadTask task : tasks) {
			task.execute();
			publishProgress(task);
		}
		return tasks[0];
	}

	@Override
	protected void onProgressUpdate(DownloadTask... tasks) {
		if (listener != null) {
			listener.onProgress(tasks[0]);
		}
	}

	@Override
	protected void onPostExecute(DownloadTask task) {
		if (listener != null) {
			listener.onResult(task);
		}
	}
}
