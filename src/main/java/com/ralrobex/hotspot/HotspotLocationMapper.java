package com.ralrobex.hotspot;

import com.ralrobex.location.LocationContract;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.scan.ApSource;

import javax.inject.Inject;

/**
 * Puts the access points seen by the smart scan together with the device location; D2AppC hands
 * out one per process through getHLMapper().
 */
public class HotspotLocationMapper {

    final EventLogger logger;

    final ApSource apSource;

    final LocationContract location;

    @Inject
    public HotspotLocationMapper(EventLogger logger, ApSource apSource, LocationContract location) {
        this.logger = logger;
        this.apSource = apSource;
        this.location = location;
    }
}
