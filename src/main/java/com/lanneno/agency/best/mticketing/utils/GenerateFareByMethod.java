/*
 * Computes the fare entity for a trip between two stops on a route, using fare tables loaded from
 * the agency's CSV files. getFare widens the chosen stops outward to the nearest stage stops and
 * flags whether the trip crosses the municipal boundary. It then returns an exception-table fare
 * for that stage pair if one exists, and otherwise delegates to the stage-count or distance lookup
 * chosen by the agency's pass mode. The lookups read the fare list, fare type, concession type and
 * boundary flag left in fields, so getFare must run first. Callers set company, context, route,
 * concession type and both stops beforehand.
 */
package com.lanneno.agency.best.mticketing.utils;

import android.content.Context;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.Fare;
import com.zallevik.IStop;
import com.lanneno.agency.best.mticketing.asynctask.CalculateFareAsyncTask;
import com.lanneno.agency.best.mticketing.models.ConcessionType;
import com.lanneno.agency.best.mticketing.models.DigitCodeFareType;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.garrerel.common.logging.TRFLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GenerateFareByMethod {
    /**
     * Stage stops that enclose the trip; reset to null and recomputed on every getFare call that
     * has both stops set.
     */
    private Stop sourceStageStop = null;
    private Stop destinationStageStop = null;
    private Map<String, Fare> fareTypesMap;
    private Map<String, DigitCodeFareType> digitCodeFareTypeMap;
    private Map<String, ConcessionType> concessionTypeMap;
    /**
     * Keyed by route ID, then by "sourceBusStopsId-destinationBusStopsId" of the two stage stops.
     */
    private Map<String, Map<String, FareEntity>> exceptionRules;
    private List<FareEntity> fareList;
    private Agency2 company;
    private Context context;
    private Route route;
    /**
     * Overwritten by getFare, so a value set through setIsWithinMnc lasts only until the next
     * getFare call.
     */
    private boolean isWithinMMC;
    /**
     * Replaced by getFare from the last character of the route ID, so a value set through
     * setFareType does not survive a getFare call.
     */
    private DigitCodeFareType fareType;
    private String concessionType;
    private Stop sourceStop;
    private Stop destinationStop;

    public Agency2 getCompany() {
        return company;
    }

    public void setCompany(Agency2 company) {
        this.company = company;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Stop getSourceStageStop() {
        return sourceStageStop;
    }

    public Stop getDestinationStageStop() {
        return destinationStageStop;
    }

    public Stop getSourceStop() {
        return sourceStop;
    }

    public void setSourceStop(Stop sourceStop) {
        this.sourceStop = sourceStop;
    }

    public Stop getDestinationStop() {
        return destinationStop;
    }

    public void setDestinationStop(Stop destinationStop) {
        this.destinationStop = destinationStop;
    }

    public String getConcessionType() {
        return concessionType;
    }

    public void setConcessionType(String concessionType) {
        this.concessionType = concessionType;
    }

    public DigitCodeFareType getFareType() {
        return fareType;
    }

    public void setFareType(DigitCodeFareType fareType) {
        this.fareType = fareType;
    }

    public boolean getIsWithinMnc() {
        return isWithinMMC;
    }

    public void setIsWithinMnc(boolean isWithinMMC) {
        this.isWithinMMC = isWithinMMC;
    }

    public FareEntity getFare() {

        // All four tables and the exception rules are read again on every call; nothing is kept
        // between calls.
        CSV csv = new CSV(company);
        digitCodeFareTypeMap = (Map) csv.readCSVFileToMap(context, TicketingConstants.DIGITCODE_FARETYPE);
        fareTypesMap = (Map) csv.readCSVFileToMap(context, TicketingConstants.FARE_TYPE);
        concessionTypeMap = (Map) csv.readCSVFileToMap(context, TicketingConstants.CONCESSION_TYPE);
        fareList = (List) csv.readCSVFileToList(context, TicketingConstants.FARE);
        // The fare type comes from the route ID's final character: a route ID ending in "5" looks
        // up key "5". An empty route ID throws here, and an unknown character leaves fareType
        // null.
        String digitCode = route.getRouteId().charAt(route.getRouteId().length() - 1) + "";
        fareType = digitCodeFareTypeMap.get(digitCode);
        exceptionRules = csv.readExceptionCSVToMap(context);

        // With either stop unset, all lookups are skipped and the method returns null.
        if (sourceStop != null && destinationStop != null) {
            sourceStageStop = null;
            destinationStageStop = null;
            // Indexes into route.getStops() are getStageNumber() minus one. Both branches move the
            // source and destination away from each other to the nearest stage stop, so the stage
            // pair encloses the trip. Here travel runs toward lower indexes, so the destination
            // searches downward and the source searches upward.
            if(sourceStop.getStageNumber() > destinationStop.getStageNumber()) {
                //current stop to stop closest stage stop
                if(destinationStop.isStage()) {
                    destinationStageStop = destinationStop;
                } else {
                    // Starts at the stop's own index and walks down to index 0; if no stage stop
                    // lies there, destinationStageStop stays null.
                    for (int i = destinationStop.getStageNumber() - 1; i >= 0; i--) {
                        if (((IStop) route.getStops().get(i)).isStage()) {
                            destinationStageStop = (Stop) route.getStops().get(i);
                            break;
                        }
                    }
                }

                //current stop to stop closest stage stop
                if(sourceStop.isStage()) {
                    sourceStageStop = sourceStop;
                } else {
                    // Walks up to the end of the stop list; if none is found, sourceStageStop
                    // stays null.
                    for (int i = sourceStop.getStageNumber() - 1; i < route.getStops().size(); i++) {
                        if (((IStop) route.getStops().get(i)).isStage()) {
                            sourceStageStop = (Stop) route.getStops().get(i);
                            break;
                        }
                    }
                }

            } else {
                //current stop to last stage stop
                if(sourceStop.isStage()) {
                    sourceStageStop = sourceStop;
                } else {
                    // Travel runs toward higher indexes. Example with stages at indexes 0, 4 and
                    // 8: a source at stage number 3 (index 2) scans 2, 1, 0 and lands on index 0,
                    // and a destination at stage number 7 (index 6) scans 6, 7, 8 and lands on
                    // index 8.
                    for (int i = sourceStop.getStageNumber() - 1; i >= 0; i--) {
                        if (((IStop) route.getStops().get(i)).isStage()) {
                            sourceStageStop = (Stop) route.getStops().get(i);
                            break;
                        }
                    }
                }

                //current stop to next stage stop
                if(destinationStop.isStage()) {
                    destinationStageStop = destinationStop;
                } else {
                    for (int i = destinationStop.getStageNumber() - 1; i < route.getStops().size(); i++) {
                        if (((IStop) route.getStops().get(i)).isStage()) {
                            destinationStageStop = (Stop) route.getStops().get(i);
                            break;
                        }
                    }
                }
            }

            // A stop with no stage stop on its outward side yields no fare.
            if (sourceStageStop == null || destinationStageStop == null) return null;

            // The trip counts as within the limit when both stage stops are inside it or both are
            // outside; only a pair with exactly one stop inside clears the flag.
            isWithinMMC = true;
            if(((sourceStageStop.isInMunicipalBounds() && !destinationStageStop.isInMunicipalBounds()) || (!sourceStageStop.isInMunicipalBounds() && destinationStageStop.isInMunicipalBounds()))){
                isWithinMMC = false;
            }

            // Logged under the CalculateFareAsyncTask tag, not this class's name.
            TRFLog.v(CalculateFareAsyncTask.class.getSimpleName(), "sourceStop:" + sourceStop);
            TRFLog.v(CalculateFareAsyncTask.class.getSimpleName(), "destinationStop:" + destinationStop);

            TRFLog.v(CalculateFareAsyncTask.class.getSimpleName(), "sourceStageStop:" + sourceStageStop);
            TRFLog.v(CalculateFareAsyncTask.class.getSimpleName(), "destinationStageStop:" + destinationStageStop);

            // An exception fare for the exact stage pair takes priority and is returned unchanged:
            // no beyond-limit charge is added and its within-limit flag is not set. Direction
            // matters, because "A-B" and "B-A" are separate keys.
            if (exceptionRules != null && exceptionRules.containsKey(route.getRouteId())) {
                //check if this combination exists in exception map
                FareEntity fareEntity = exceptionRules.get(route.getRouteId()).get(
                        sourceStageStop.getBusStopsId() + "-" + destinationStageStop.getBusStopsId());
                if (fareEntity != null) return fareEntity;
            }

            // Pass mode strings other than "STAGE" and "DISTANCE" fall through to null.
            switch (company.getAgencyConfig().getPassMode()) {
                case "STAGE":

                    return getStageWiseFare(sourceStageStop, destinationStageStop);

                case "DISTANCE":

                    return getDistanceWiseFare(sourceStageStop, destinationStageStop);

                default:
                    break;
            }

        }
        return null;
    }

    /**
     * Returns the first fare row, in list order, whose kms column equals the number of stages
     * travelled and whose fare type and concession type match. fareType must be non-null, and a
     * null concessionType matches no row. The returned entity is the list element itself and is
     * modified in place.
     */
    public FareEntity getStageWiseFare(Stop fromStop, Stop toStop) {
        // Example: stage sequence numbers 2 and 6 give "4", which matches only a row whose kms
        // column is exactly "4"; the direction of travel does not change the result.
        String rate = Integer.toString(Math.abs(fromStop.getStageSeqNumber() - toStop.getStageSeqNumber()));

        for (FareEntity fareEntity : fareList) {
            if (fareEntity.getKms().equals(rate)
                    && fareEntity.getFareType().equals(fareType.getFareTypeId())
                    && fareEntity.getConcessionType().equals(concessionType)) {
                // Outside the limit the rate becomes amount plus the beyond-limit charge, for
                // example 10 plus 2 gives 12. Inside the limit the rate is not written, so it
                // keeps any value set by an earlier call on the same entity.
                if(!isWithinMMC) {
                    fareEntity.setRate(fareEntity.getAmount() + fareEntity.getBeyondMunicipalLimit()) ;
                }
                fareEntity.setWithinMMC(isWithinMMC);
                return fareEntity;
            }
        }
        return null;
    }

    /**
     * Adds the per-stop kms from the start of the route up to each stage stop and subtracts the
     * two sums to get the trip length. It rounds that length to one decimal and returns the first
     * fare row whose kms bound is at least that length, with matching fare type and concession
     * type.
     */
    public FareEntity getDistanceWiseFare(Stop fromStop, Stop toStop) {
        if(fromStop == null || toStop == null) return null;

        double srcStopDistance = 0.0;
        double dstStopDistance = 0.0;
        // Adds getKms of the stops at indexes 0 through stageNumber minus one, which includes the
        // stop itself.
        for (int i = 0; i < fromStop.getStageNumber(); i++) {

            srcStopDistance = srcStopDistance + ((IStop) route.getStops().get(i)).getKms();
        }

        for (int i = 0; i < toStop.getStageNumber(); i++) {
            dstStopDistance = dstStopDistance + ((IStop) route.getStops().get(i)).getKms();
        }

        double distance = 0.0;
        // Direction comes from the original stops in the fields, not from the parameters. getFare
        // has placed the stage stops on the same sides, so the difference is not negative when the
        // per-stop kms are not negative.
        if (sourceStop.getStageNumber() > destinationStop.getStageNumber()) {
            distance = srcStopDistance - dstStopDistance;
        } else {
            distance = dstStopDistance - srcStopDistance;
        }

        // US symbols force "." as the decimal separator so that Double.valueOf can parse the text
        // back. Rounding is half-even: 7.46 becomes "7.5" and 7.25 becomes "7.2".
        DecimalFormat oneDecimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        String kmsTemp = oneDecimalFormat.format(distance);
        double kms = Double.valueOf(kmsTemp);

        for (FareEntity fareEntity : fareList) {
            // Rows whose kms is the non-numeric "Blind" or ">60" are skipped; any other
            // non-numeric kms throws NumberFormatException at the parse below.
            if (fareEntity.getKms().equals("Blind")) {
                continue;
            }

            if (fareEntity.getKms().equals(">60")) {
                continue;
            }

            // The kms column acts as an upper bound, so list order decides the band: with rows 2,
            // 4, 6, 8 in that order, a 7.5 km trip picks the 8 row. A trip longer than every
            // numeric bound gets null.
            if (kms <= Integer.parseInt(fareEntity.getKms())
                    && fareEntity.getFareType().equals(fareType.getFareTypeId())
                    && fareEntity.getConcessionType().equals(concessionType)) {
                if(!isWithinMMC) {
                    fareEntity.setRate(fareEntity.getAmount() + fareEntity.getBeyondMunicipalLimit());
                }
                fareEntity.setWithinMMC(isWithinMMC);
                return fareEntity;
            }
        }

        return null;
    }
}
