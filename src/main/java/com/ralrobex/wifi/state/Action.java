package com.ralrobex.wifi.state;

/**
 * What a conductor Wi-Fi run is for: scanning for the conductor's access point, or issuing a
 * ticket over it.
 */
public enum Action {
    SCAN_AP,
    ISSUE_TICKET
}
