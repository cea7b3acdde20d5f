/*
 * Runs ApiTasks on an AsyncTask worker and reports them to a TaskListener on the UI thread.
 * onPreExecute calls onTaskStarted. runTasks executes the tasks in order and publishes each one as
 * progress when it is done. onPostExecute then hands the first task to onResult.
 */
package com.lanneno.task;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonParseException;

public class ApiTaskRunner extends AsyncTask<ApiTask, ApiTask, ApiTask> {
	public interface TaskListener {
		/** Listeners that name it onTaskStart get that called. */
		public default void onTaskStarted() {
			onTaskStart();
		}
		public default void onTaskStart() {
		}
		public void onProgress(ApiTask result);
		public void onResult(ApiTask result);
	}
	
	TaskListener listener;

	@Override
	protected ApiTask doInBackground(ApiTask... tasks) {
		return runTasks(tasks);
	}
	
	@Override
	protected void onPostExecute(ApiTask result) {
		deliverResult(result);
	}
	
	protected void onProgressUpdate(ApiTask... result) {
		deliverProgress(result);
	}
	
	public ApiTaskRunner(TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onTaskStarted();
		}
		
		super.onPreExecute();
	}

	/**
	 * At least one task is required, since tasks[0] is returned. Only JsonParseException is
	 * caught: its stack trace is replaced by three frames whose file names carry the task's url,
	 * post body and response, so the Crashlytics report shows the request. The task is then marked
	 * ERROR and is still published.
	 */
	protected ApiTask runTasks(ApiTask... tasks) {
		for (ApiTask task : tasks) {
			try {
				task.execute();
			} catch (JsonParseException e) {
				StackTraceElement first = new StackTraceElement(
						task.getClass().getName(), "Lanneno api url", task.url, 1);
				StackTraceElement second = new StackTraceElement(
						task.getClass().getName(), "Lanneno api post body if any", task.postBody, 2);
				StackTraceElement third = new StackTraceElement(
						task.getClass().getName(), "Lanneno api response", task.response, 3);

				e.setStackTrace(new StackTraceElement[] { first, second, third });
				Crashlytics.logException(e);

				task.setResultCode(ApiTask.ResultCode.ERROR);
			}
			publishProgress(task);
		}

		return tasks[0];
	}
	
	protected void deliverResult(ApiTask result) {
		if (listener != null) {
			listener.onResult(result);
		}
		super.onPostExecute(result);
	}
	
	protected void deliverProgress(ApiTask... result) {
		if (listener != null) {
			// Each publishProgress call in runTasks passes a single task, so result[0] is that
			// task.
			listener.onProgress(result[0]);
		}
		super.onProgressUpdate(result);
	}
	
}
