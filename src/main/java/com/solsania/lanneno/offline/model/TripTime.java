/*
 * Serializable trip record holding route and agency IDs, the start time as a Date and as text, and
 * three numeric IDs.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.Date;

public class TripTime implements Serializable {

	private static final long serialVersionUID = 2399963337610795478L;
	public String routeId;
	public String agencyId;
	public Date tripStartTime;
	public String tripStartTimeStr;
	public int calendarId,patternId,pfSeqId;
	
}
