/*
 * Reads the FARE_TYPE_FILE asset into a map of Fare values keyed by integer, passing each row
 * after the header to ZoneRowParser to fill the map. DigitCodeFareTypeLoader calls load() and uses
 * the result to resolve fares while it parses its own rows.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.ZoneRowParser;
import com.ralrobex.domain.route.Fare;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class FareTypeLoader {
    private AssetManager assetManager;
    private String fileName;
    private ZoneRowParser rowMapper;

    @Inject
    public FareTypeLoader(AssetManager assetManager, @Named("FARE_TYPE_FILE") String fileName, ZoneRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
    }

    public Map<Integer, Fare> load() throws IOException {
        // Named zones, but it holds the Fare map that is returned.
        HashMap<Integer, Fare> zones = new HashMap<>();

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        String[] line;
        int row = 0;
        while ((line = csvReader.readNext()) != null) {
            // Skips row 0, the header.
            if(row > 0) {
                rowMapper.parse(line, zones);
            }

            row++;
        }
        csvReader.close();

        return zones;
    }
}
