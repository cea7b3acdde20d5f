/*
 * Checked exception carrying no message or cause; only its type conveys meaning.
 */
package com.lanneno.ble;

public class BluetoothNotSupportedException extends Exception {

    public BluetoothNotSupportedException() {
        super();
    }
}
