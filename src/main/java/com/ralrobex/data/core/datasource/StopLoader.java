/*
 * Reads the STOP_FILE asset into a map of Stop2 values keyed by integer, passing each row after
 * the header to StopRowParser to fill the map. RouteLoader calls load() on each route request, so
 * this asset is read again every time.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.StopRowParser;
import com.ralrobex.domain.route.Stop2;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class StopLoader {
    /**
     * All fields are final, so a loader's asset, file and parser never change after construction.
     */
    private final AssetManager assetManager;
    private final String fileName;
    private final StopRowParser rowMapper;

    @Inject
    public StopLoader(AssetManager assetManager, @Named("STOP_FILE") String fileName, StopRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
    }

    public Map<Integer, Stop2> load() throws IOException {
        HashMap<Integer, Stop2> stops = new HashMap<>();

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        String[] line;
        int row = 0;
        while ((line = csvReader.readNext()) != null) {
            if(row > 0) {
                // Row 0, the header, is never passed to the parser.
                rowMapper.parse(line, stops);
            }

            row++;
        }
        csvReader.close();
        
        return stops;
    }
}
