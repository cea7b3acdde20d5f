/*
 * Reads the EXCEPTIONS_FILE asset into a map of RouteKey values keyed by string, with
 * RateRowParser filling the map from each row after the header. Unlike the other loaders here, a
 * missing asset is not an error and simply gives an empty map.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.RateRowParser;
import com.ralrobex.domain.route.RouteKey;
import com.opencsv.CSVReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class ExceptionsLoader {
    private AssetManager assetManager;
    private String fileName;
    private RateRowParser rowMapper;

    @Inject
    public ExceptionsLoader(AssetManager assetManager, @Named("EXCEPTIONS_FILE") String fileName, RateRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
    }

    public Map<String, RouteKey> load() throws IOException {
        HashMap<String, RouteKey> exceptions =new HashMap<String, RouteKey>();
        // Stays null if opening the asset fails, which is why finally checks it before closing.
        CSVReader csvReader = null;
        try {
            InputStream inputStream = assetManager.open(this.fileName);
            csvReader = new CSVReader(new InputStreamReader(inputStream));
            String[] line;
            int row = 0;
            while ((line = csvReader.readNext()) != null) {
                if(row > 0) {
                    rowMapper.parse(line, exceptions);
                }
                row++;
            }
        }
        catch (FileNotFoundException e) {
            // Returns the map as filled so far, which is empty when the asset itself is absent;
            // the finally block still runs. Other IOExceptions are not caught and reach the
            // caller.
            return exceptions;
        } finally {
            if(csvReader != null) {
               csvReader.close();
            }
        }
        return exceptions;
    }
}
