/*
 * Request body for a scheduled-trip list between two stops of an agency at a requested time. The
 * constructor takes the user id and device id from the given Context through two utility calls and
 * fixes the day-rollover flag at "true". Every other value comes in as a string, unchecked.
 */
package com.lanneno.model;

import android.content.Context;

import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;

public class ScheduleTripListRequest {

	private String user_id;

	private String device_id;

	private String agency_id;

	private String source_stop_id;

	private String destination_stop_id;

	private String requested_time;

    /**
     * Has no accessor, so it stays "true" for every request this class builds.
     */
    private String day_rollover_enabled;

	/**
	 * The Context is needed only to look up the user and device ids; it is not stored.
	 */
	public ScheduleTripListRequest(Context context, String agencyId, String sourceStopId, String destinationStopId,
								String requestedTime) {

		this.user_id = TransUtils.getUserId(context);
		this.device_id = Utility.getDeviceId(context);

		this.agency_id = agencyId;
		this.source_stop_id = sourceStopId;
		this.destination_stop_id = destinationStopId;
		this.requested_time = requestedTime;
        // The flag is the string "true", not a boolean, so it is sent as text.
        this.day_rollover_enabled = "true";
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getSource_stop_id() {
		return source_stop_id;
	}

	public void setSource_stop_id(String source_stop_id) {
		this.source_stop_id = source_stop_id;
	}

	public String getDestination_stop_id() {
		return destination_stop_id;
	}

	public void setDestination_stop_id(String destination_stop_id) {
		this.destination_stop_id = destination_stop_id;
	}

	public String getRequested_time() {
		return requested_time;
	}

	public void setRequested_time(String requested_time) {
		this.requested_time = requested_time;
	}
}
