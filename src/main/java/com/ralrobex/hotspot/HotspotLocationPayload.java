package com.ralrobex.hotspot;

import android.location.Location;

import com.google.gson.JsonObject;
import com.ralrobex.wifi.interactor.ApEntry;

/**
 * One conductor access point seen by a scan, with the device location when one is known, as the
 * detail of a HOTSPOT_LOCATION_MAPPER_EVENT log entry.
 */
public class HotspotLocationPayload {
    private final ApEntry apEntry;
    private final Location location;

    public HotspotLocationPayload(ApEntry apEntry, Location location) {
        this.apEntry = apEntry;
        this.location = location;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("ssid", apEntry.ssid);
        json.addProperty("bssid", apEntry.bssid);
        if (apEntry.scanResult != null) {
            json.addProperty("level", apEntry.scanResult.level);
        }
        if (location != null) {
            json.addProperty("lat", location.getLatitude());
            json.addProperty("lng", location.getLongitude());
        }
        return json;
    }
}
