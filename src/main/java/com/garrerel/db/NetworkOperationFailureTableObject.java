/*
 * Plain holder for one queued server call: its row id, URL, params and state, with three STATUS
 * constants for the state string.
 */
package com.garrerel.db;

public class NetworkOperationFailureTableObject {

	private long Id;
	private String serverUrl;
	private String params;
	private String currentState;

	public static final String STATUS_NEW = "NEW";
	public static final String STATUS_RUNNING = "RUNNING";
	public static final String STATUS_FINISHED = "FINISHED";
	
	/**
	 * Leaves params null and Id 0; the table's insert ignores Id and lets SQLite assign a new one.
	 */
	public NetworkOperationFailureTableObject(String pServerUrl, String pCurrentState)
	{
		this.serverUrl = pServerUrl;
		this.currentState = pCurrentState;
	}
	
	public NetworkOperationFailureTableObject(){
		
	}
	
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getCurrentState() {
		return currentState;
	}
	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	
}
