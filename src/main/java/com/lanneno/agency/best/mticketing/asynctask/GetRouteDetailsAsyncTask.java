/*
 * Looks up the details of one route id on a background thread and returns them to a listener on
 * the main thread. doInBackground asks a CSV helper built for the company for the details of
 * routeId, and onPostExecute passes that untyped result on unchanged.
 */
package com.lanneno.agency.best.mticketing.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.best.mticketing.utils.CSV;

public class GetRouteDetailsAsyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Set only when the context (first constructor) or the extra object (second constructor)
     * implements RouteDetailsAsyncTaskListener; otherwise the looked-up details are discarded.
     */
    private RouteDetailsAsyncTaskListener routeDetailsAsyncTaskListener;
    private Context context;
    private String routeId;
    private Agency2 company;

    public GetRouteDetailsAsyncTask(Context context, String routeId, Agency2 company) {
        this.context = context;
        this.routeId = routeId;
        this.company = company;
        if (context instanceof RouteDetailsAsyncTaskListener) {
            routeDetailsAsyncTaskListener = (RouteDetailsAsyncTaskListener) context;
        }
    }

    public GetRouteDetailsAsyncTask(Context context, Object o, String routeId, Agency2 company) {
        this.context = context;
        this.routeId = routeId;
        this.company = company;
        if (o instanceof RouteDetailsAsyncTaskListener) {
            routeDetailsAsyncTaskListener = (RouteDetailsAsyncTaskListener) o;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        CSV csv = new CSV(company);
        return csv.getRouteDetails(context, routeId);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (routeDetailsAsyncTaskListener != null) {
            // Only the result is passed back, not routeId, so a listener running several lookups
            // must track for itself which route each callback answers.
            routeDetailsAsyncTaskListener.onRouteDetailsObtained(o);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    public interface RouteDetailsAsyncTaskListener {
        void onRouteDetailsObtained(Object routeDetails);
    }
}
