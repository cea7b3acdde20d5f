/*
 * Computes a fare off the main thread and hands it to a listener. A constructor captures the route
 * and the two chosen stops, plus the company and a recent ticket where its parameters include
 * them. doInBackground feeds these to a GenerateFareByMethod, takes its FareEntity and also keeps
 * the source and destination stage stops it reports. onPostExecute then passes the fare, both
 * stage stops, busType and recentTicket to the listener on the main thread.
 */
package com.lanneno.agency.best.mticketing.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.GenerateFareByMethod;

public class CalculateFareAsyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Set only when the context (first constructor) or the extra object (other constructors)
     * implements CalculateFareListener; while it is null the computed fare is dropped without
     * notice.
     */
    private CalculateFareListener calculateFareListener;
    private Context context;
    private Route route;
    private Stop sourceStop;
    private Stop destinationStop;
    /**
     * Filled in by doInBackground and read by onPostExecute; AsyncTask runs onPostExecute only
     * after doInBackground has returned, so both values are in place by then.
     */
    private Stop sourceStageStop = null;
    private Stop destinationStageStop = null;
    private RecentTicket recentTicket;
    private String busType;
    private Agency2 company;

    public CalculateFareAsyncTask(Context context, Route route, Stop sourceStop, Stop destinationStop) {
        this.context = context;
        this.route = route;
        this.sourceStop = sourceStop;
        this.destinationStop = destinationStop;
        if (context instanceof CalculateFareListener) {
            calculateFareListener = (CalculateFareListener) context;
        }
    }

    public CalculateFareAsyncTask(Context context, Object o, Route route, Stop sourceStop, Stop destinationStop, RecentTicket recentTicket, Agency2 company) {
        this.context = context;
        this.route = route;
        this.sourceStop = sourceStop;
        this.destinationStop = destinationStop;
        this.recentTicket = recentTicket;
        this.company = company;
        if (o instanceof CalculateFareListener) {
            calculateFareListener = (CalculateFareListener) o;
        }
    }

    /**
     * Takes the route and stops from the TicketInfo; the casts throw ClassCastException unless
     * those getters return this package's Route and Stop, and recentTicket stays null with this
     * constructor.
     */
    public CalculateFareAsyncTask(Context context, Object o, TicketInfo ticketInfo, Agency2 company) {
        this.context = context;
        this.route = (Route) ticketInfo.getRoute();
        this.sourceStop = (Stop) ticketInfo.getFromStop();
        this.destinationStop = (Stop) ticketInfo.getToStop();
        this.company = company;
        if (o instanceof CalculateFareListener) {
            calculateFareListener = (CalculateFareListener) o;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        GenerateFareByMethod generateFareByMethod = new GenerateFareByMethod();
        generateFareByMethod.setCompany(company);
        generateFareByMethod.setRoute(route);
        generateFareByMethod.setContext(context);
        generateFareByMethod.setSourceStop(sourceStop);
        generateFareByMethod.setDestinationStop(destinationStop);
        // The concession type is the fixed string "1" whichever constructor built the task.
        generateFareByMethod.setConcessionType("1");
        FareEntity fareEntity = generateFareByMethod.getFare();
        // Kept in fields because the listener receives these stage stops alongside the fare.
        sourceStageStop = generateFareByMethod.getSourceStageStop();
        destinationStageStop = generateFareByMethod.getDestinationStageStop();
        return fareEntity;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (calculateFareListener != null) {
            // The Object result is cast back to FareEntity, which is the type doInBackground
            // returned.
            calculateFareListener.onFareCalculated((FareEntity) o, sourceStageStop, destinationStageStop, busType, recentTicket);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    public interface CalculateFareListener {
        void onFareCalculated(FareEntity fareEntity, Stop fromStageStop, Stop toStageStop, String busType, RecentTicket recentTicket);
    }
}
