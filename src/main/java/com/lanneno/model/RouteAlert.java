package com.lanneno.model;

import com.garrerel.model.response.AlertIndications;

import java.util.List;

/**
 * 
 * Container for routes alert. This contains details of warning/alerts
 * associated with route.
 *
 */
public class RouteAlert {

	/**
	 * blackListed is false until set.
	 */
	private boolean blackListed;
	private String roadAreas;
	private List<AlertIndications> alertIndications;
	/**
	 * alertCount is stored on its own and is not computed from alertIndications. The two agree
	 * only if the code that fills them keeps them in step.
	 */
	private int alertCount;
	private String alertText;

	public boolean isBlackListed() {
		return blackListed;
	}

	public void setBlackListed(boolean blackListed) {
		this.blackListed = blackListed;
	}

	public String getRoadAreas() {
		return roadAreas;
	}

	public void setRoadAreas(String roadAreas) {
		this.roadAreas = roadAreas;
	}

	/**
	 * @return The alertIndications
	 */
	public List<AlertIndications> getAlertIndications() {
		// Returns the stored list reference, or null if it was never set.
		return alertIndications;
	}

	/**
	 * @param alertIndications
	 *            The alertIndications
	 */
	public void setAlertIndications(List<AlertIndications> alertIndications) {
		this.alertIndications = alertIndications;
	}

	/**
	 * @return The alertCount
	 */
	public int getAlertCount() {
		return alertCount;
	}

	/**
	 * @param alertCount
	 *            The alertCount
	 */
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	/**
	 * @return The alertText
	 */
	public String getAlertText() {
		return alertText;
	}

	/**
	 * @param alertText
	 *            The alertText
	 */
	public void setAlertText(String alertText) {
		this.alertText = alertText;
	}

}
