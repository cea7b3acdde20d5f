/*
 * Reads a list from CSV data on a background thread and delivers it to a listener on the main
 * thread. doInBackground builds a CSV helper for the company and calls readCSVFileToList with the
 * stored context and type, and onPostExecute hands the result back together with that same type.
 */
package com.lanneno.agency.best.mticketing.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.best.mticketing.utils.CSV;

public class GetCSVFileListAsyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Null unless the context (first constructor) or the extra object (second constructor)
     * implements AsyncTaskListener; in that case the list is read but never delivered.
     */
    private AsyncTaskListener asyncTaskListener;
    private Context context;
    private int type;
    private Agency2 company;

    public GetCSVFileListAsyncTask(Context context, int type, Agency2 company) {
        this.company = company;
        this.context = context;
        this.type = type;
        if (context instanceof AsyncTaskListener) {
            asyncTaskListener = (AsyncTaskListener) context;
        }
    }

    public GetCSVFileListAsyncTask(Context context, Object o, int type, Agency2 company) {
        this.company = company;
        this.context = context;
        this.type = type;
        if (o instanceof AsyncTaskListener) {
            asyncTaskListener = (AsyncTaskListener) o;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        CSV csv = new CSV(company);
        return csv.readCSVFileToList(context, type);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (asyncTaskListener != null) {
            // Returning type with the result lets one listener that starts several of these tasks
            // tell the results apart.
            asyncTaskListener.onCSVFileObtained(type, o);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    public interface AsyncTaskListener {
        void onCSVFileObtained(int type, Object o);
    }
}
