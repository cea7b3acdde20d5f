/*
 * Single-method callback through which one BLE data string is handed on.
 */
package com.lanneno.ble;

public interface BleDataListener {
    void onDataReceived(String value);
}
