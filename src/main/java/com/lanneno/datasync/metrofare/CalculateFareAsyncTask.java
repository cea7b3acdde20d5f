/*
 * Computes a metro fare off the main thread and hands it to a listener. The constructors fix the
 * route, the two stops and the listener, which is the context itself or a separate object,
 * whichever implements CalculateFareListener. doInBackground feeds these to a GenerateFareByMethod
 * and also keeps the source and destination stage stops it resolves. onPostExecute then passes the
 * fare, the stage stops and busType to the listener on the main thread.
 */
package com.lanneno.datasync.metrofare;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.domain.agency.Agency2;

public class CalculateFareAsyncTask extends AsyncTask<Object, Object, Object>
{
    public interface CalculateFareListener {
        void onFareCalculated(FareEntity fareEntity, Stop2 sourceStageStop, Stop2 destinationStageStop, String busType);
    }
    private Agency2 company;
    private String busType;
    private Context context;
    private Stop2 sourceStop;
    private Stop2 sourceStageStop = null;
    private Stop2 destinationStageStop = null;
    private Stop2 destinationStop;
    private CalculateFareListener calculateFareListener;
    private Route2 route;
    /**
     * Takes the listener from the context only when the context implements CalculateFareListener;
     * otherwise the fare is still computed but delivered to no one.
     */
    public CalculateFareAsyncTask(Context context, Route2 route, Stop2 startStop, Stop2 endStop)
    {
        this.context = context;
        this.route = route;
        this.sourceStop = startStop;
        this.destinationStop = endStop;
        if(context instanceof CalculateFareListener)
		{
        	this.calculateFareListener = (CalculateFareListener) context;
		}
    }
    /**
     * Route and stops are read from ticketInfo here, so assigning other stops to the ticket after
     * construction does not change what this task calculates.
     */
    public CalculateFareAsyncTask(Context context, Object listener, final TicketInfo2 ticketInfo, final Agency2 company)
    {
        this.context = context;
        this.route = ticketInfo.getRoute();
       this.sourceStop = ticketInfo.getFromStop();
        this.destinationStop = ticketInfo.getToStop();
        this.company = company;
        if(listener instanceof CalculateFareListener)
        {
            this.calculateFareListener = (CalculateFareListener) listener;
        }
    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
    @Override
    protected Object doInBackground(Object... params)
    {
        GenerateFareByMethod generateFareByMethod = new GenerateFareByMethod();
        generateFareByMethod.setCompany(company);
        generateFareByMethod.setRoute(route);
        generateFareByMethod.setContext(context);
        generateFareByMethod.setSourceStop(sourceStop);
        generateFareByMethod.setDestinationStop(destinationStop);
        generateFareByMethod.setConcessionType("1");
        FareEntity fare = generateFareByMethod.getFare();
        // The stage stops are read after getFare so they belong to this calculation; they go into
        // fields because the single result value can carry only the fare to onPostExecute.
        sourceStageStop = generateFareByMethod.getSourceStageStop();
        destinationStageStop = generateFareByMethod.getDestinationStageStop();
        return fare;
    }
    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        if(calculateFareListener != null)
        {
            // The cast holds because doInBackground returns the FareEntity from getFare, which may
            // be null; with no listener the result is dropped.
            calculateFareListener.onFareCalculated((FareEntity)result, sourceStageStop, destinationStageStop, busType);
        }
    }
    @Override
    protected void onProgressUpdate(Object... values)
    {
        super.onProgressUpdate(values);
    }
}
