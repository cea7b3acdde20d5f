/*
 * Collects the filters for a parking query: a location, an area name, a record count, a zoom
 * level, lists of category, status and type enums, a no-parking flag, a since id, a sort order and
 * a bound. Besides plain getters and setters, it flattens values for sending: getNoParkingInt
 * turns the flag into 1 or 0, and the three AsArray methods join the getValue results of each enum
 * list into one comma-separated string.
 */
package com.garrerel.model;

import com.garrerel.model.enums.ParkingEnums.ParkingCategory;
import com.garrerel.model.enums.ParkingEnums.ParkingStatus;
import com.garrerel.model.enums.ParkingEnums.ParkingType;
import com.garrerel.model.enums.ParkingEnums.SortBy;

import java.io.Serializable;
import java.util.ArrayList;

public class TRF_PARKING_REQUEST implements Serializable{

	private static final long serialVersionUID = 1L;
	TrfLatLng location;
	/**
	 * Unset int fields default to 0, the boolean to false and the lists to null; the AsArray
	 * methods treat a null list the same as an empty one.
	 */
	int numberOfRecords;
	int zoomLevel;
	ArrayList<ParkingCategory> category;
	ArrayList<ParkingStatus> status;
	ArrayList<ParkingType> parkingType;
	boolean noParking;
	int sinceId;
	SortBy sortBy;
	float bound;
	String areaName;

	public TrfLatLng getLocation() {
		return location;
	}
	public void setLocation(TrfLatLng location) {
		this.location = location;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public int getNumberOfRecords() {
		return numberOfRecords;
	}
	public void setNumberOfRecords(int numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}
	public int getZoomLevel() {
		return zoomLevel;
	}
	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}
	public ArrayList<ParkingCategory> getCategory() {
		return category;
	}
	public void setCategory(ArrayList<ParkingCategory> category) {
		this.category = category;
	}
	public ArrayList<ParkingStatus> getStatus() {
		return status;
	}
	public void setStatus(ArrayList<ParkingStatus> status) {
		this.status = status;
	}
	public ArrayList<ParkingType> getParkingType() {
		return parkingType;
	}
	public void setParkingType(ArrayList<ParkingType> parkingType) {
		this.parkingType = parkingType;
	}
	public boolean isNoParking() {
		return noParking;
	}
	/**
	 * Gives the flag as a number, 1 for true and 0 for false.
	 */
	public int getNoParkingInt() {
		if (noParking){
			return 1;
		}
		else {
			return 0;
		}
	}
	public void setNoParking(boolean noParking) {
		this.noParking = noParking;
	}
	public int getSinceId() {
		return sinceId;
	}
	public void setSinceId(int sinceId) {
		this.sinceId = sinceId;
	}
	public SortBy getSortBy() {
		return sortBy;
	}
	public void setSortBy(SortBy sortBy) {
		this.sortBy = sortBy;
	}
	
	public float getBound() {
		return bound;
	}
	public void setBound(float bound) {
		this.bound = bound;
	}
	
	/**
	 * Appends each category's getValue and a comma, then cuts off the last character; for two
	 * values a and b the loop gives "a,b," and the result is "a,b". The early return for a null or
	 * empty list also keeps substring from being called with an end of -1.
	 */
	public String getCategoriesAsArray(){
		if (category == null || category.size() == 0){
			return "";
		}
		
		String ca = "";
		for (int i=0; i<category.size(); i++){
			ca += category.get(i).getValue()+",";
		}
		
		int pos = ca.length()-1; // Remove trailing ','
		return ca.substring(0, pos);
	}
	
	/**
	 * Uses the same join as getCategoriesAsArray, but over status; a single entry x gives "x,",
	 * which is trimmed to "x".
	 */
	public String getStatusAsArray(){
		if (status == null || status.size() == 0){
			return "";
		}
		
		String ca = "";
		for (int i=0; i<status.size(); i++){
			ca += status.get(i).getValue()+",";
		}
		
		int pos = ca.length()-1; // Remove trailing ','
		return ca.substring(0, pos);
	}
	
	/**
	 * Uses the same join over parkingType: "" for a null or empty list, otherwise the values
	 * separated by commas with no trailing comma.
	 */
	public String getParkingTypeAsArray(){
		if (parkingType == null || parkingType.size() == 0){
			return "";
		}
		
		String ca = "";
		for (int i=0; i<parkingType.size(); i++){
			ca += parkingType.get(i).getValue()+",";
		}
		
		int pos = ca.length()-1; // Remove trailing ','
		return ca.substring(0, pos);
	}
}
