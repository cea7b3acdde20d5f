/*
 * Snapshot of the app version, location and Wi-Fi status, and an event sequence number, taken once
 * when an instance is constructed. BaseEvent.addCommonFields reads these protected fields into
 * event attributes. Both statics it depends on, BaseEvent.infoProvider for the Context and
 * analyticsClient for sequence numbers, must be set before the first instance is created.
 */
package com.ralrobex.logger;

import android.content.Context;

import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.logger.account.WifiStatus;
import com.ralrobex.logger.event.InstrumentationEvent;

public class ConnectionData {

    protected Integer versionNum;
    protected String versionName;
    protected String connectionStatus;
    protected String eventSequence;
    protected StringBuilder statusBuilder = new StringBuilder();
    /**
     * Shared by all instances; collectStatus reads one of its two sequence counters.
     */
    public static AnalyticsClient analyticsClient;


    protected ConnectionData() {
        // Collects everything during construction, so the values reflect the moment the event was
        // built.
        collectStatus(BaseEvent.infoProvider.getContext());
    }


    protected void collectStatus(Context applicationContext) {

        try {

            versionNum = DeviceInfo.getVersionCode(applicationContext);

            // The status string is built as location|wifi-on|wifi-state, e.g. "ON|OFF|" followed
            // by whatever getWifiState returns.
            statusBuilder.append(DeviceInfo.isLocationEnabled(applicationContext) ? "ON" : "OFF");

            // Its own try block, so a failure here records "NA" and collection continues.
            try {
                statusBuilder.append("|" + (WifiStatus.isWifiOn(applicationContext) ? "ON" : "OFF"));
            } catch (Exception e) {
                statusBuilder.append("|NA");
            }

            statusBuilder.append("|" + (WifiStatus.getWifiState(applicationContext)));

            connectionStatus = statusBuilder.toString();
            // Instances of the instrumentation builder subclass take the app sequence; every other
            // subclass takes the SDK sequence.
            if (this instanceof InstrumentationEvent.InstrumentationEventBuilder) {
                eventSequence = String.valueOf(analyticsClient.getAppSequence());
            } else {
                eventSequence = String.valueOf(analyticsClient.getSdkSequence());

            }
            versionName = "";
            versionName += DeviceInfo.getVersionName(applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getVersionNum() {
        return versionNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }


    public String getEventSequence() {
        return eventSequence;
    }
}
