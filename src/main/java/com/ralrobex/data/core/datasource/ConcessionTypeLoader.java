/*
 * Reads a CSV asset, named by the injected CONCESSION_TYPE_FILE string, into a map of Operator
 * values keyed by integer. load() opens the asset, skips the first row, and hands each later row,
 * together with the shared map, to CodeRowParser. load() never puts entries itself, so which key a
 * row lands under, and what a repeated key does, is up to the parser.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.CodeRowParser;
import com.ralrobex.domain.route.Operator;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class ConcessionTypeLoader {
    private AssetManager assetManager;
    private String fileName;
    private CodeRowParser rowMapper;

    @Inject
    public ConcessionTypeLoader(AssetManager assetManager, @Named("CONCESSION_TYPE_FILE") String fileName, CodeRowParser rowMapper) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
    }

    public Map<Integer, Operator> load() throws IOException {
        HashMap<Integer, Operator> operators = new HashMap<>();

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        String[] line;
        int row = 0;
        try {
        while ((line = csvReader.readNext()) != null) {
            // Row 0 is the header, so an asset holding only a header, or nothing, yields an empty
            // map.
            if(row > 0) {
                rowMapper.parse(line, operators);
            }

            row++;
        }
        } finally {
        // Closing in finally releases the asset stream even when the parser throws, and that
        // exception still reaches the caller.
        csvReader.close();
        }
        
        return operators;
    }
}
