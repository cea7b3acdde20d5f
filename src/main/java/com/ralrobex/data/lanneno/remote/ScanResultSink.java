/*
 * Defines a destination for single Wi-Fi scan results, with a save step and a reset step.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.wifi.model.ScanResult2;

public interface ScanResultSink {

    void save(ScanResult2 result);
    void reset();
}
