/*
 * Decodes a service row into a Route2 with its code from column 0, its name from column 1 and,
 * from column 4 on, labelled runs of per-stop values. A stopSeq run creates the stops, and the
 * later runs fill those stops position by position. parseIfKnown adds a filter on the route code
 * in front of parse.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ServiceRowParser {
    @Inject
    public ServiceRowParser() {
    }

    /**
     * Returns null unless the upper-cased code in column 0 is a key of pathMap; the map's values
     * are never read.
     */
    public Route2 parseIfKnown(String[] row, Map<Integer, Stop2> stopMap, HashMap<String, Route2> pathMap){
        if(pathMap.containsKey(row[0].toUpperCase())){
            return this.parse(row, stopMap);
        }
        return null;
    }

    public Route2 parse(String[] row, Map<Integer, Stop2> stopMap) {
        Route2 route = new Route2(row[0]);

        // A null or empty name falls back to the route code.
        if (null != row[1] && row[1].length() > 0) {
            route.setName(row[1]);
        } else {
            route.setName(row[0]);
        }

        // Each marker clears only the flag of the marker before it, so runs switch cleanly only in
        // the order stopSeq, stageNumber, stageSeqNumber, isStage, kms; a skipped marker leaves
        // two flags set.
        boolean stopSeq = false;
        boolean stageNumber = false;
        boolean stageSeqNumber = false;
        boolean isStage = false;
        boolean kms = false;

        // Each run keeps its own cursor, so cells stopSeq,10,20,stageNumber,1,2 give stop 10 stage
        // 1 and stop 20 stage 2.
        int aStop = 0;
        int aStage = 0;
        int aStageseq = 0;
        int aIsStage = 0;
        int aKm = 0;

        List<Stop2> stops = new ArrayList<>();
        // From column 4 on, a marker cell selects which per-stop value the following cells fill
        for (int i = 4; i < row.length; i++) {

            String cell = row[i];

            if (cell.equals("stopSeq")) {
                stopSeq = true;
            }

            if (cell.equals("stageNumber")) {
                stopSeq = false;
                stageNumber = true;
            }

            if (cell.equals("stageSeqNumber")) {
                stageNumber = false;
                stageSeqNumber = true;
            }

            if (cell.equals("isStage")) {
                stageSeqNumber = false;
                isStage = true;
            }

            if (cell.equals("kms")) {
                isStage = false;
                kms = true;
            }


            if (!cell.equals("stopSeq")
                    && !cell.equals("stageNumber")
                    && !cell.equals("stageSeqNumber")
                    && !cell.equals("isStage")
                    && !cell.equals("kms")) {


                if (stopSeq) {
                    int bStopId = Integer.parseInt(cell);

                    // Unknown ids still get a stop, holding only the raw cell as its stop id.
                    if (stopMap.containsKey(bStopId)) {
                        stops.add(aStop, new Stop2(stopMap.get(Integer.valueOf(bStopId))));
                    } else {
                        Stop2 newStop = new Stop2();
                        newStop.setStopId(cell);
                        stops.add(aStop, newStop);
                    }
                    aStop++;
                }
                if (stageNumber) {
                    // A run longer than the stopSeq run throws IndexOutOfBoundsException here and
                    // in the runs below.
                    stops.get(aStage).setStage(Integer.parseInt(cell));
                    aStage++;
                }
                if (stageSeqNumber) {
                    stops.get(aStageseq).setTime(Integer.parseInt(cell));
                    aStageseq++;
                }
                if (isStage) {
                    stops.get(aIsStage).setTerminal(cell.equals("1"));
                    aIsStage++;
                }
                if (kms) {
                    stops.get(aKm).setDistance(Double.parseDouble(cell));
                    aKm++;
                }
            }
        }

        route.setStops(stops);
        return route;
    }
}
