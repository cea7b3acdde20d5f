/*
 * Supplies the common fields sent with every event. Most getters read the application, device or
 * clock at the moment they run, so toMap reflects state when it is called, not when the event was
 * built. productName and productAction are the only fields with setters, and each falls back to an
 * application-wide value while null.
 */
package com.lanneno.event.v2;

import android.content.Context;

import com.ralrobex.common.util.AppUtils;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.util.ConnectionUtils;
import com.lanneno.ui.LannenoApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class EventMeta {
    protected Context context = null;
    protected String productName = null;
    protected String productAction = null;
    protected String action = null;
    protected String connection = null;
    protected String referrerScreen = null;
    protected String sessionId = null;
    protected String sourceScreen = null;
    protected int versionNumber;

    /**
     * A null format selects year-month-day hours:minutes:seconds.milliseconds; a new
     * SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    protected String getCurrentDateTime(String format) {
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss.SSS";
        }
        String currentDate = new SimpleDateFormat(format).
                format(System.currentTimeMillis());

        return currentDate;
    }

    public EventMeta(Context context) {
        this.context = context;
    }

    /**
     * Event passes the spaced interface name here; it is read back only by getAction and is not a
     * toMap key.
     */
    public EventMeta(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        // Falls back to the current screen name from LannenoApplication when no product name was set.
        return this.productName != null ? this.productName : LannenoApplication.getChannel();
    }

    public void setProductAction(String productAction) {
        this.productAction = productAction;
    }

    public String getProductAction() {
        return this.productAction != null ? this.productAction : LannenoApplication.getProductAction();
    }

    public String getAction() {
        return this.action;
    }

    /**
     * Reads LannenoApplication each time. The referrerScreen and sourceScreen fields are never consulted.
     */
    public String getReferrerScreen() {
        return LannenoApplication.getPreviousActivityName();
    }

    public String getSourceScreen() {
        return LannenoApplication.getCurrentActivityName();
    }

    public String getSessionId() {
        // Post-increment appends the counter before raising it: with eventCounter at 5 the text
        // ends in | 5 and the counter becomes 6, so each call, toMap included, advances it.
        return LannenoApplication.getSessionId2() + " | " + (CleverTapTracker.eventCounter++);
    }

    public String getConnection() {
        // Joins three parts with | : network availability, mobile data state, then the network
        // type; if the mobile data check throws, its part reads NA, as in ON | NA | followed by
        // the type.
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.isNetworkAvailable(context) ? "ON" : "OFF");
        try {
            sb.append(" | " + (ConnectionUtils.isMobileDataEnabled(context) ? "ON" : "OFF"));
        } catch (Exception e) {
            sb.append(" | NA");
        }
        sb.append(" | " + ConnectionUtils.getNetworkType(context));
        return sb.toString();
    }

    public Integer getVersionNumber() {
        return AppUtils.getVersionCode(context);
    }

    public Map toMap() {
        Map map = new HashMap();

        map.put("productName", this.getProductName());
        map.put("action", this.getProductAction());
        map.put("referrerScreen", this.getReferrerScreen());
        map.put("sourceScreen", this.getSourceScreen());
        map.put("connection", this.getConnection());
        map.put("sessionId", this.getSessionId());
        map.put("versionNumber", this.getVersionNumber());
        map.put("dateTime", getCurrentDateTime(null));
        return map;
    }
}
