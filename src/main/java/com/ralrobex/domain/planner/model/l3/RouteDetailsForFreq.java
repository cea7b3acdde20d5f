/*
 * Adds to the shared route fields a list of FreqRangeDetailInfo entries, for routes described by
 * frequency ranges and not by fixed times.
 */
package com.ralrobex.domain.planner.model.l3;

import com.ralrobex.domain.planner.model.l1.RouteDetails;

import java.util.List;

public class RouteDetailsForFreq extends RouteDetails {

    private List<FreqRangeDetailInfo> freqRangeDetailed;

    public List<FreqRangeDetailInfo> getFreqRangeDetailed() {
        return freqRangeDetailed;
    }

    public void setFreqRangeDetailed(List<FreqRangeDetailInfo> freqRangeDetailed) {
        this.freqRangeDetailed = freqRangeDetailed;
    }
}
