/*
 * Read-only source of per-access-point stats; SmartScanUseCase implements it over its registry.
 */
package com.ralrobex.wifi.scan;

import java.util.List;

public interface ApSource {
    List<ApStats> getStats();
}
