/*
 * Base class for background tasks. Subclasses override runInBackground for work off the main
 * thread, and handleResult or handleProgress for main-thread callbacks. doInBackground catches any
 * exception, logs it at error level and returns null. onPostExecute calls handleResult only for a
 * non-null result, so a failure and a null result both skip it. When a progress dialog is showing,
 * it is dismissed after completion. onCancel, as the dialog's cancel listener, cancels the task.
 */
package com.lanneno.paymentflow.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrobex.view.LoadingDialog;

public class BaseAsyncTask extends AsyncTask<Object, Object, Object>
        implements DialogInterface.OnCancelListener {

    private Context context;
    private LoadingDialog progressDialog;
    private boolean showProgress;

    public BaseAsyncTask(final Context cxt, boolean showProg) {
        context = cxt;
        showProgress = showProg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        try {
            if (!isCancelled()) {
                result = runInBackground();
            }
        } catch (Exception e) {
            AppLogger.log(context, "BASE_ASYNC_TASK", "Exception caught." + e.getMessage(), 3);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            // Casts context to Activity, so an Activity context is required whenever a dialog is
            // showing. Dismissal is skipped while the activity is finishing.
            if (!((Activity) context).isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        if (result != null)
            handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        handleProgress(values);
    }

    @Override
    protected void onCancelled() {
        AppLogger.log(context, "BASE_ASYNC_TASK", "OnCancelled", 4);
        super.onCancelled();
    }

    public Object runInBackground() throws Exception {
        // The default throws, so a task that doesn't override this logs the exception and delivers
        // no result.
        throw new Exception("Not implemented");
    }

    public void handleResult(Object result) {

    }

    public void handleProgress(Object progressValues) {
        Log.d("BaseAsynctask", "handleProgress");
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppLogger.log(context, "BASE_ASYNC_TASK", "Progressbar cancelled.", 4);
        if (dialogInterface != null) {
            dialogInterface.cancel();
            progressDialog = null;
            // cancel(true) interrupts the worker thread, and onCancelled then runs instead of
            // onPostExecute.
            cancel(true);
        }
    }
}
