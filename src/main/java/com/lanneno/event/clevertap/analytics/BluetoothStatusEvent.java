/*
 * Builds the "Bluetooth Status" analytics event from two strings, a product name and a Bluetooth
 * status. A chained builder collects them, and build() hands it to the private constructor, which
 * adds both attributes and then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class BluetoothStatusEvent extends BaseEvent {


    private BluetoothStatusEvent(String eventName,
                               BluetoothStatusBuilder builder){
        super(eventName);
        addAttribute("productName",builder.productName);
        // The status is a free string. No fixed set of values is enforced here, so callers decide
        // its wording.
        addAttribute("bluetoothStatus",builder.bluetoothStatus);
        addCommonFields(builder);
    }

    public static class BluetoothStatusBuilder extends ConnectionData{
        private String productName;
        private String bluetoothStatus;

        public BluetoothStatusEvent build(){ return new BluetoothStatusEvent("Bluetooth Status", this); }

        public BluetoothStatusBuilder setProductName(String productName) {
            this.productName=productName;
            return this;
        }

        public BluetoothStatusBuilder setBluetoothStatus(String bluetoothStatus) {
            this.bluetoothStatus=bluetoothStatus;
            return this;
        }
    }
}
