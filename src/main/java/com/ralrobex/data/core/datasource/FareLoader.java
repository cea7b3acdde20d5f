/*
 * Reads the FARE_FILE asset and collects Reservation objects for one given fare and one given
 * operator. loadFares wraps each argument in a single-entry map, one keyed by the fare's seat
 * count and the other by the operator's id. It then passes both maps and the result list to
 * RouteRowParser for each row after the header; appending to the list is left to the parser.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.RouteRowParser;
import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class FareLoader {
    private AssetManager assetManager;
    private String fileName;
    private RouteRowParser rowMapper;

    @Inject
    public FareLoader(AssetManager assetManager, @Named("FARE_FILE") String fileName, RouteRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
    }

    public List<Reservation> loadFares(Fare fare, Operator operator) throws IOException {
        // A new list on every call; the name says fares but it holds Reservation objects.
        List<Reservation> fares = new ArrayList<>();

        Map<Integer, Fare> fareTypes = new HashMap<>();
        // Keyed by getSeats(), so a fare whose getSeats() is 2 sits under key 2.
        fareTypes.put(fare.getSeats(), fare);

        Map<Integer, Operator> operators = new HashMap<>();
        operators.put(operator.getId(), operator);

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        String[] line;
        int row = 0;
        while ((line = csvReader.readNext()) != null) {
            // Row 0 is the header and is skipped.
            if(row > 0) {
                rowMapper.parse(line, operators, fareTypes, fares);
            }

            row++;
        }
        csvReader.close();

        return fares;
    }
}
