/*
 * Loads one route's ordered stops off the main thread and hands them to a listener. doInBackground
 * builds a FareDataLoader for the company and calls loadRouteStops. onPostExecute, which AsyncTask
 * runs on the UI thread, passes the resulting list to the listener.
 */
package com.ralrobex.data.lanneno;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrobex.domain.agency.Agency2;

public class RouteDetailsTask extends AsyncTask<Object, Object, Object> {

    private Context context;
    private String routeNo;
    private Agency2 company;
    private RouteDetailsListener listener;

    public interface RouteDetailsListener {

        void onRouteDetailsObtained(Object result);
    }

    public RouteDetailsTask(Context context, Object listener, String routeNo, Agency2 company) {
        this.context = context;
        this.routeNo = routeNo;
        this.company = company;

        // A listener that does not implement RouteDetailsListener is dropped, and the loaded
        // result is then discarded.
        if (listener instanceof RouteDetailsListener) this.listener = (RouteDetailsListener) listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // A null company makes the FareDataLoader constructor throw here, on the background
        // thread.
        FareDataLoader loader = new FareDataLoader(company);
        return loader.loadRouteStops(context, routeNo);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (listener != null) listener.onRouteDetailsObtained(o);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
