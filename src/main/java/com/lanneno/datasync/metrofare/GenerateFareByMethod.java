package com.lanneno.datasync.metrofare;

import android.content.Context;

import com.ralrobex.data.lanneno.DigitCodeFareType2;
import com.ralrobex.data.lanneno.FareDataLoader;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import java.util.List;
import java.util.Map;

/**
 * The fare between two stations of a metro agency, read from the agency's fare table (a row per
 * source station, destination station and fare type, as FareDataLoader loads it: the source in the
 * kms column, the destination in the concession column). Every station is a stage, so the stage
 * stops are the chosen stops. Without a fare type set, the route's last digit picks one from the
 * digit code table.
 */
public class GenerateFareByMethod {

    private static final int FARE_TABLE = 6;
    private static final int DIGIT_CODE_TABLE = 7;

    private Agency2 company;
    private Context context;
    private Route2 route;
    private Stop2 sourceStop;
    private Stop2 destinationStop;
    private Stop2 sourceStageStop;
    private Stop2 destinationStageStop;
    private String concessionType;
    private DigitCodeFareType2 fareType;
    private String metroItemSubType;
    private String passType;

    public void setCompany(Agency2 company) {
        this.company = company;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRoute(Route2 route) {
        this.route = route;
    }

    public void setSourceStop(Stop2 sourceStop) {
        this.sourceStop = sourceStop;
    }

    public void setDestinationStop(Stop2 destinationStop) {
        this.destinationStop = destinationStop;
    }

    public void setConcessionType(String concessionType) {
        this.concessionType = concessionType;
    }

    public void setFareType(DigitCodeFareType2 fareType) {
        this.fareType = fareType;
    }

    public void setMetroItemSubType(String metroItemSubType) {
        this.metroItemSubType = metroItemSubType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public Stop2 getSourceStageStop() {
        return sourceStageStop;
    }

    public Stop2 getDestinationStageStop() {
        return destinationStageStop;
    }

    /**
     * Null when a stop is missing or no row matches the two stations and the fare type.
     */
    public FareEntity getFare() {
        if (sourceStop == null || destinationStop == null) {
            return null;
        }
        sourceStageStop = sourceStop;
        destinationStageStop = destinationStop;
        FareDataLoader loader = new FareDataLoader(company);
        DigitCodeFareType2 type = fareType;
        if (type == null && route != null && route.getRouteNumber() != null && route.getRouteNumber().length() > 0) {
            String number = route.getRouteNumber();
            type = (DigitCodeFareType2) loader.loadMap(context, DIGIT_CODE_TABLE).get(number.substring(number.length() - 1));
        }
        return findFare((List<FareEntity>) loader.loadList(context, FARE_TABLE), stationKey(sourceStop), stationKey(destinationStop),
                type == null ? null : type.getFareTypeId());
    }

    /**
     * The fare of a scanned code between two stage ids; the code's first digit picks the fare type
     * when the digit code table has it. 0 when no row matches.
     */
    public double fetchFareForQR(String qrCodeValue, Agency2 company, int fromStageId, int toStageId) {
        FareDataLoader loader = new FareDataLoader(company);
        String fareTypeId = null;
        if (qrCodeValue != null && qrCodeValue.length() > 0) {
            Map<String, ?> digitCodes = loader.loadMap(context, DIGIT_CODE_TABLE);
            DigitCodeFareType2 type = (DigitCodeFareType2) digitCodes.get(qrCodeValue.substring(0, 1));
            if (type != null) {
                fareTypeId = type.getFareTypeId();
            }
        }
        FareEntity fare = findFare((List<FareEntity>) loader.loadList(context, FARE_TABLE),
                String.valueOf(fromStageId), String.valueOf(toStageId), fareTypeId);
        return fare == null ? 0 : fare.getAmount();
    }

    /** A station is known by its id (the label) when it has one, else by its name. */
    private static String stationKey(Stop2 stop) {
        return stop.getLabel() != null ? stop.getLabel() : stop.getName();
    }

    /** The first row for the two stations, of the fare type when one is given. */
    static FareEntity findFare(List<FareEntity> fares, String from, String to, String fareTypeId) {
        for (FareEntity fare : fares) {
            if (from.equals(fare.getKms()) && to.equals(fare.getConcessionType())
                    && (fareTypeId == null || fareTypeId.equals(fare.getFareType()))) {
                return fare;
            }
        }
        return null;
    }
}
