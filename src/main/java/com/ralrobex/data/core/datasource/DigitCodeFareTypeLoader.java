/*
 * Builds a map of Journey values keyed by integer from two CSV assets. load() first gets the Fare
 * map from FareTypeLoader, then reads the DIGIT_CODE_FARE_TYPE_FILE asset. It skips the header row
 * and passes each data row, the fare map and the growing result map to SegmentRowParser, which
 * fills the result.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.SegmentRowParser;
import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Journey;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class DigitCodeFareTypeLoader {
    private AssetManager assetManager;
    private String fileName;
    private FareTypeLoader fareTypeLoader;
    private SegmentRowParser rowMapper;

    @Inject
    public DigitCodeFareTypeLoader(AssetManager assetManager, @Named("DIGIT_CODE_FARE_TYPE_FILE") String fileName, FareTypeLoader fareTypeLoader, SegmentRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.fareTypeLoader=fareTypeLoader;
        this.rowMapper=rowMapper;
    }

    public Map<Integer, Journey> load() throws IOException {
        // Fares are read again on every call, because FareTypeLoader keeps no cache; an
        // IOException there ends load() before this asset is opened.
        Map<Integer, Fare> fares = fareTypeLoader.load();

        HashMap<Integer, Journey> segments = new HashMap<>();

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        try {
            String[] line;
            int row = 0;
            while ((line = csvReader.readNext()) != null) {
                // Row 0 is the header and is never parsed.
                if(row > 0) {
                    rowMapper.parse(line, fares, segments);
                }

                row++;
            }
        } finally {
            // Runs whether or not parsing throws, so the asset stream is always released.
            csvReader.close();
        }

        return segments;
    }
}
