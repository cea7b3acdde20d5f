/*
 * Builds the "Device_Info" analytics event. It carries a tampered flag, an advice string, device
 * identifiers, an email and two API status strings. The builder gathers them through chained
 * setters, and build() passes it to the private constructor. The constructor adds seven attributes
 * with snake_case labels, then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class DeviceInfoEvent extends BaseEvent {


    private DeviceInfoEvent(String eventName,
                            DeviceInfoBuilder builder){
        super(eventName);
        // tampered is a primitive boolean, so an event built without setTampered reports false
        // here.
        addAttribute("tampered_status", builder.tampered);
        addAttribute("advice",builder.advice);
        // The Android ID, IMEI and email are passed to addAttribute exactly as the caller set
        // them. This class does no formatting of them.
        addAttribute("android_id",builder.androidId);
        addAttribute("imei", builder.imei);
        addAttribute("email", builder.email);
        addAttribute("safetynet_api_status", builder.safetynetApiStatus);
        addAttribute("lanneno_verify_api_status", builder.lannenoVerifyApiStatus);
        addCommonFields(builder);
    }

    public static class DeviceInfoBuilder extends ConnectionData {
        private boolean tampered;
        private String advice;
        private String androidId;
        private String imei;
        private String email;
        private String safetynetApiStatus;
        private String lannenoVerifyApiStatus;



        /**
         * The event name uses an underscore, unlike the spaced names in the sibling events.
         * Queries on the event name must match it exactly.
         */
        public DeviceInfoEvent build(){ return new DeviceInfoEvent("Device_Info", this); }

        public DeviceInfoBuilder setTampered(boolean tampered) {
            this.tampered=tampered;
            return this;
        }

        public DeviceInfoBuilder setAdvice(String advice) {
            this.advice=advice;
            return this;
        }

        public DeviceInfoBuilder setAndroidId(String androidId) {
            this.androidId=androidId;
            return this;
        }

        public DeviceInfoBuilder setImei(String imei) {
            this.imei=imei;
            return this;
        }

        public DeviceInfoBuilder setEmail(String email) {
            this.email=email;
            return this;
        }

        public DeviceInfoBuilder setSafetynetApiStatus(String safetynetApiStatus) {
            this.safetynetApiStatus=safetynetApiStatus;
            return this;
        }

        public DeviceInfoBuilder setLannenoVerifyApiStatus(String lannenoVerifyApiStatus) {
            this.lannenoVerifyApiStatus=lannenoVerifyApiStatus;
            return this;
        }
    }
}
