/*
 * Supplies the common fields of every analytics event; most getters compute their values on each
 * call from BaseEvent.infoProvider, device and Wi-Fi state, and toMap gathers them with a
 * timestamp taken at the moment it is called.
 */
package com.ralrobex.logger.analytics;

import android.content.Context;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;
import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.logger.account.WifiStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EventMeta{

    protected String productName;
    protected String productAction;
    protected String action;
    protected Context context;
    protected String referrerScreen;
    protected String sourceScreen;
    protected String connection;
    protected String sessionId;
    protected int versionNumber;




    /**
     * A null format selects millisecond precision, yyyy-MM-dd HH:mm:ss.SSS; a new SimpleDateFormat
     * per call avoids sharing that non-thread-safe class.
     */
    protected String getCurrentDateTime(String dateFormat)
    {
        SimpleDateFormat sdf;
        if(dateFormat == null)
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
        else
        {
            sdf = new SimpleDateFormat(dateFormat);
        }

        // Create a Date instance containing the current date and time
        Date now = new Date(System.currentTimeMillis());

        // Date and time formatted as specified by the SimpleDateFormat instance
        String formattedDate = sdf.format(now);

        return formattedDate;
    }
    public EventMeta(Context context){
        this.context = context;
    }

    /**
     * Event passes the simplified interface name here, e.g. "Fare Sync".
     */
    public EventMeta(Context context, String action){
        this.context = context;
        this.action = action;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }



    /**
     * An explicit setProductName wins; otherwise the provider's product is read on every call.
     */
    public String getProductName(){
        return (this.productName != null)? this.productName : BaseEvent.infoProvider.getProduct();
    }

    public void setProductAction(String productAction){
        this.productAction = productAction;
    }

    /**
     * Falls back to the provider's platform while no product action has been set.
     */
    public String getProductAction(){
        return (this.productAction != null)? this.productAction : BaseEvent.infoProvider.getPlatform();
    }



    public String getAction() {
        return this.action;
    }



    /**
     * Reports the provider's app id rather than a stored value.
     */
    public String getReferrerScreen()
    { return BaseEvent.infoProvider.getAppId();}

    /**
     * Returns the same session id that getSessionId prefixes.
     */
    public String getSourceScreen()
    { return  BaseEvent.infoProvider.getSessionId();}

    public String getSessionId()
    {
        // Joins session id and the client's SDK sequence, e.g. "S1 | 42".
        return BaseEvent.infoProvider.getSessionId()+" | "+ ConnectionData.analyticsClient.getSdkSequence();
    }

    /**
     * Builds "location | wifi | wifi name", e.g. "ON | OFF | " followed by the name WifiStatus
     * reports; a Wi-Fi check that throws yields "NA" in the middle slot.
     */
    public String getConnection()
    {
        StringBuilder connection = new StringBuilder();
        if(DeviceInfo.isLocationEnabled(context)) {
            connection.append("ON");
        }
        else
        {
            connection.append("OFF");
        }
        try{
            connection.append(" | " +(WifiStatus.isWifiEnabled(context)?"ON":"OFF"));
        }
        catch(Exception e){
            connection.append(" | NA");
        }
        connection.append(" | " + WifiStatus.getWifiName(context));

        return connection.toString();
    }


    public Integer getVersionNumber()
    {
        return DeviceInfo.getVersionCode(context);
    }

    /**
     * Map keys are lowercase camel case, unlike the capitalized keys PropertyHandler produces, and
     * the "action" key holds getProductAction rather than getAction.
     */
    public Map toMap(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("productName", getProductName());
        map.put("action", getProductAction());
        map.put("referrerScreen", getReferrerScreen());
        map.put("sourceScreen", getSourceScreen());

        map.put("connection", getConnection());
        map.put("sessionId", getSessionId());
        map.put("versionNumber", getVersionNumber());

        map.put("dateTime", getCurrentDateTime(null));

        return map;
    }
}
