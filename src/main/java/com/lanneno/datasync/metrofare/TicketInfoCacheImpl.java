/*
 * Supplies metro ticket data as RxJava observables and holds one shared TicketInfo2 that several
 * entry points fill in. The get methods build or map a ticket, pricing it through
 * GenerateFareByMethod, and emit it once. getFare and fetchRouteDetailsFor start background tasks
 * whose callbacks, onFareCalculated and onRouteDetailsObtained, write back into that same
 * ticketInfo. Those methods therefore need a get observable to have run first, and all callers
 * share one ticket.
 */
package com.lanneno.datasync.metrofare;

import android.content.Context;
import android.util.Log;

import com.ralrobex.data.lanneno.FareDataLoader;
import com.ralrobex.data.lanneno.DigitCodeFareType2;
import com.ralrobex.data.lanneno.RouteDetailsTask;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;
import com.ralrobex.data.lanneno.exception.TicketInfoNotFoundException;
import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

 public class TicketInfoCacheImpl implements TripDetailSource, RouteDetailsTask.RouteDetailsListener, CalculateFareAsyncTask.CalculateFareListener
{
    /**
     * Holds the application context, not the Context passed in, so an activity given to the
     * constructor is not kept alive by this instance.
     */
    private final Context context;
    /**
     * Holds stop names, not ids: fetchRouteDetailsFor sets it and onRouteDetailsObtained compares
     * it with Stop2.getName.
     */
    private String fromStopId;
    private String toStopId;
    /**
     * Replaced by each get subscription and changed by the task callbacks; it stays null until a
     * get observable has run.
     */
    private TicketInfo2 ticketInfo;
    @Inject
    TicketInfoCacheImpl(Context context)
    {
        if(context == null)
        {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<TicketInfo2> get(Agency2 agency, int ticketType, String fareCalculationMethod) {
        // The loading and matching run on subscription, on whatever scheduler the subscriber uses.
        return Observable.create(emitter -> {
            ticketInfo = new TicketInfo2();
            Route2 routeReceived = new Route2();
            Stop2 sourceStop = new Stop2();
            Stop2 destinationStop = new Stop2();
            FareEntity fareEntity = new FareEntity();
            FareDataLoader loadData = new FareDataLoader(agency);
            List<Route2> metroRouteList = (List)loadData.loadList(context, 2);
            Iterator iterator = metroRouteList.iterator();
            Route2 route2;
            // keeps the last route whose number matches ticketType
            while (iterator.hasNext())
            {
                route2 = (Route2) iterator.next();
                if(route2.getRouteNumber().equalsIgnoreCase(String.valueOf(ticketType)))
                {
                    routeReceived = route2;
                }
            }
            // With no matching route, routeReceived stays an empty Route2. Either way it gets
            // fresh empty start and end stops, and the ticket uses the same Stop2 objects as its
            // from and to stops.
            routeReceived.setStartStop(sourceStop);
            routeReceived.setEndStop(destinationStop);
            ticketInfo.setRoute(routeReceived);
            ticketInfo.setFromStop(sourceStop);
            ticketInfo.setToStop(destinationStop);
            // The ticket starts at one passenger with an empty FareEntity; no fare is calculated
            // on this path.
            ticketInfo.setNumberOfTickets(1);
            ticketInfo.setFare(fareEntity);
            ticketInfo.setTimestamp(System.currentTimeMillis());

            if (ticketInfo != null) {
                emitter.onNext(ticketInfo);
                emitter.onComplete();
            } else {
                emitter.onError(new TicketInfoNotFoundException());
            }
        });
    }
     @Override
     public Observable<TicketInfo2> get(Agency2 agency, TicketInfoModel model)
     {
         return Observable.create(emitter -> {
                     ticketInfo = new TicketInfo2();
                     // The mapped ticket replaces the new one, and the fare is then recomputed
                     // from its route and stops rather than copied from the model.
                     ticketInfo = new TicketInfoMapper().toTicketInfoEntity(model);


                     // The journey's fare type fills the digitCode slot, so it must have the form
                     // "code,fareTypeId"; the mappers carry it in the model's fareCategory. Ticket
                     // status and ticket number fill the fareType and passType slots.
                     FareEntity fareEntity  = calculateFare(agency,ticketInfo.getRoute(),ticketInfo.getFromStop(),ticketInfo.getToStop(),  model.getFare().getFareCategory(), model.getTicketStatus(), model.getTicketNumber());
                     ticketInfo.setFare(fareEntity);
                     // The ticket status serves both as the reference and as the fareType argument
                     // passed to calculateFare above.
                     ticketInfo.setReference(model.getTicketStatus());

                     if (ticketInfo != null) {
                         emitter.onNext(ticketInfo);
                         emitter.onComplete();
                     } else {
                         emitter.onError(new TicketInfoNotFoundException());
                     }
                 });
     }
    @Override
    public Observable<Double> get(final String qrCodeValue, final Agency2 agency ,final int fromStageId, final int toStageId) {
        return Observable.create(emitter -> {
                    // A zero amount is treated as "no fare found" and emitted as
                    // TicketInfoNotFoundException, so a genuine zero fare never reaches the
                    // subscriber.
                    double amount = calculateFare(qrCodeValue, agency, fromStageId, toStageId);
                    if (amount != 0) {
                        emitter.onNext(amount);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new TicketInfoNotFoundException());
                    }
                });
    }

    /**
     * Acts only when ticketType is 2 and data holds exactly one route whose number equals "0001"
     * ignoring case. It then loads that route's stops, using the route's start and end stop names
     * as the from and to names; any other input returns without effect.
     */
    public void onCSVFileObtained(Agency2 company, int ticketType, Object data) {
        if(ticketType == 2 && data != null)
        {
            List<Route2> userMetroTicketSelectedObjectList = (List<Route2>) data;
            if(userMetroTicketSelectedObjectList.size()==0)
            {
                return;
            }
            if( context != null && userMetroTicketSelectedObjectList.size()>0 )
            {
                if (userMetroTicketSelectedObjectList.size() ==1 )
                {
                    Iterator iterator = userMetroTicketSelectedObjectList.iterator();
                    Route2 routeReceived;
                    while (iterator.hasNext()) {
                        routeReceived = (Route2) iterator.next();
                        Log.e("log_tag", routeReceived.getRouteNumber());
                        if(routeReceived.getRouteNumber().equalsIgnoreCase("0001"))
                        {
                            Log.e("log_tag", routeReceived.toString());
                            // Returning here ends the scan at the first match.
                            fetchRouteDetailsFor(company, routeReceived, 2, routeReceived.getStartStop().getName(), routeReceived.getEndStop().getName());
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFareCalculated(FareEntity fare, Stop2 sourceStageStop, Stop2 destinationStageStop,String busType){
        // A null fare leaves ticketInfo untouched; otherwise the stage stops and the fare are
        // stored on the shared ticket.
        if(fare != null) {
            ticketInfo.setFromStageStop(sourceStageStop);
            ticketInfo.setToStageStop(destinationStageStop);
            double fareAmountTemp = ticketInfo.getNumberOfTickets() * fare.getAmount();
            ticketInfo.setFare(fare);

            if (context != null) {
            	Observable.create(emitter -> {
                            if (ticketInfo != null) {
                                emitter.onNext(ticketInfo);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new TicketInfoNotFoundException());
                            }
                        });

            }
        }
    }

    @Override
    public void onRouteDetailsObtained(Object data) {
        // Replaces the route's stops with the loaded list, then re-resolves the from and to stops
        // by name; a null or empty list changes nothing.
        if(data != null) {
            List<Stop2> stops = (List<Stop2>) data;
            if (stops.size() == 0) {
                return;
            }
            ticketInfo.getRoute().setStops(stops);
            Stop2 previousFromStop = ticketInfo.getFromStop();
            Stop2 previousToStop = ticketInfo.getToStop();
            ticketInfo.setFromStop(null);
            ticketInfo.setToStop(null);
            // Active routes are scanned in Stop2.DescendingStopComparator order, inactive ones in
            // loaded order. In both cases the from stop takes the first name match and is never
            // replaced, and the to stop matches only once from is set. With the order A, B, C,
            // from name B and to name A, stop A is passed before from is found, so to is not
            // matched.
            if( ticketInfo.getRoute().isActive()){
                List<Stop2> sortedStops = new ArrayList<Stop2>();
                sortedStops.addAll( ticketInfo.getRoute().getStops());
                Collections.sort(sortedStops,new Stop2.DescendingStopComparator());
                for (Stop2 stop : sortedStops) {
                    if (stop != null) {
                        if (stop.getName().equals(toStopId) && ticketInfo.getFromStop() != null) {
                            ticketInfo.setToStop(stop);
                        }
                        if (stop.getName().equals(fromStopId) && ticketInfo.getFromStop() == null) {
                            ticketInfo.setFromStop(stop);
                        }
                    }
                    if ((ticketInfo.getFromStop() != null) && (ticketInfo.getToStop() != null)) {
                        break;
                    }
                }
            }else{
                for (Stop2 stop2 : ticketInfo.getRoute().getStops()) {
                    if (stop2 != null) {
                        if (stop2.getName().equals(toStopId) && ticketInfo.getFromStop() != null) {
                            ticketInfo.setToStop(stop2);
                        }
                        if (stop2.getName().equals(fromStopId) && ticketInfo.getFromStop() == null) {
                            ticketInfo.setFromStop(stop2);
                        }
                        if ((ticketInfo.getFromStop() != null) && (ticketInfo.getToStop() != null)) {
                            break;
                        }
                    }
                }
            }
            // A side not found falls back to the stop held before the lookup; in the A, B, C
            // example the to stop reverts to its earlier value.
            if (ticketInfo.getFromStop() == null) {
                ticketInfo.setFromStop(previousFromStop);
            }
            if (ticketInfo.getToStop() == null) {
                ticketInfo.setToStop(previousToStop);
            }


        }
    }
    /**
     * Runs RouteDetailsTask on its own single-thread executor. Calling shutdown right after
     * submission lets that one task finish and then releases the thread. The stop list arrives
     * later in onRouteDetailsObtained, which matches against the names stored here.
     */
    public void fetchRouteDetailsFor(Agency2 company, Route2 route, int busType, String startStop, String endStop) {
        this.fromStopId = startStop;
        this.toStopId = endStop;
        ExecutorService executor = Executors.newFixedThreadPool(1);
        new RouteDetailsTask(context, this, route.getRouteNumber(), company).executeOnExecutor(executor);
        executor.shutdown();
    }
    /**
     * Writes the trip onto the shared ticket before starting CalculateFareAsyncTask, which reads
     * the route and stops from it; the fare comes back in onFareCalculated. Needs ticketInfo to
     * have been set by an earlier get.
     */
    public void getFare(Agency2 company, Route2 route, Stop2 sourceStop, Stop2 destinationStop, int numberOfBookings)
    {
        ticketInfo.setFromStop(sourceStop);
        ticketInfo.setToStop(destinationStop);
        ticketInfo.setRoute(route);
        ticketInfo.setNumberOfTickets(numberOfBookings);
        ExecutorService executorTwo = Executors.newFixedThreadPool(1);
        new CalculateFareAsyncTask(context, this, ticketInfo, company).executeOnExecutor(executorTwo);
        executorTwo.shutdown();
    }
    /**
     * Runs synchronously on the caller's thread. digitCode must contain a comma: "5,12" gives
     * digit code "5" and fare type id "12". Without a comma, split(...)[1] throws
     * ArrayIndexOutOfBoundsException, which inside the get observable reaches the subscriber as an
     * error.
     */
    public FareEntity calculateFare(Agency2 company, Route2 route, Stop2 sourceStop, Stop2 destinationStop, String digitCode, String fareType, String passType)
    {
        GenerateFareByMethod fare =  new GenerateFareByMethod();
        fare.setCompany(company);
        fare.setRoute(route);
        fare.setContext(context);
        fare.setSourceStop(sourceStop);
        fare.setDestinationStop(destinationStop);
        fare.setConcessionType("1");
        DigitCodeFareType2 digitCodeFareType2 = new DigitCodeFareType2();
        digitCodeFareType2.setDigitCode(digitCode.split(",")[0]);
        digitCodeFareType2.setFareTypeId(digitCode.split(",")[1]);
        fare.setFareType(digitCodeFareType2);
        fare.setMetroItemSubType(fareType);
        fare.setPassType(passType);
        return fare.getFare();
    }
    /**
     * On this QR path only the company and context are set on the calculator; the QR value and the
     * two stage ids go straight to fetchFareForQR.
     */
    public double calculateFare(String qrCodeValue,Agency2 company, int fromStageId, int toStageId) {

        GenerateFareByMethod fare =  new GenerateFareByMethod();
        fare.setCompany(company);
        fare.setContext(context);
        return  fare.fetchFareForQR(qrCodeValue, company,fromStageId,toStageId);
    }
}
