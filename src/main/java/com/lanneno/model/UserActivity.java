/*
 * Plain holder for one user activity record: ids for the user, route, agency, device and report,
 * the report's type and description, coordinates, a useful count, timestamps, a hopon id and
 * status, image URLs, and the full Route. It contains no logic, and the getters and setters only
 * read and write each field.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l3.Route;

import java.util.List;

public class UserActivity {
	/**
	 * All eight ids and report texts are strings, so numeric ids come through unparsed.
	 */
	private String user_id,route_id,agency_id,device_id,report_description,report_type_id, report_type_name, report_id;
	private String type;
	/**
	 * Latitude and longitude are kept as text, so callers must parse them before any math.
	 */
	private String lat;
	private String lon;
	/**
	 * Also a string even though it is a count. A parse can fail if the value is blank or missing.
	 */
	private String useful_count;
	private Route route_info;
	
	/**
	 * Timestamps and the hopon id are longs that default to 0 when unset, and 0 cannot be told
	 * apart from an actual zero value.
	 */
	private long date_modified,date_created,hopon_id;
	public long getHopon_id() {
		return hopon_id;
	}
	public void setHopon_id(long hopon_id) {
		this.hopon_id = hopon_id;
	}



	/**
	 * Status text for the hopon identified by hopon_id.
	 */
	private String hopon_status;
	
	/**
	 * Null until set. An empty list and a missing one are different states to callers.
	 */
	private List<ReportImageUrl> report_image_urls;
	/**
	 * Kept separately from report_type_id and report_type_name, and nothing here keeps the three
	 * consistent.
	 */
	private String report_type;
		
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRoute_id() {
		return route_id;
	}
	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}
	public String getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getReport_type_id() {
		return report_type_id;
	}
	public void setReport_type_id(String report_type_id) {
		this.report_type_id = report_type_id;
	}
	public String getReport_type_name() {
		return report_type_name;
	}
	public void setReport_type_name(String report_type_name) {
		this.report_type_name = report_type_name;
	}
	public String getReport_description() {
		return report_description;
	}
	public void setReport_description(String report_description) {
		this.report_description = report_description;
	}
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public Route getRoute_info() {
		return route_info;
	}
	public void setRoute_info(Route route_info) {
		this.route_info = route_info;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}


	public long getDate_modified() {
		return date_modified;
	}
	public void setDate_modified(long date_modified) {
		this.date_modified = date_modified;
	}
	public long getDate_created() {
		return date_created;
	}
	public void setDate_created(long date_created) {
		this.date_created = date_created;
	}

	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getHopon_status() {
		return hopon_status;
	}
	public void setHopon_status(String hopon_status) {
		this.hopon_status = hopon_status;
	}
	public String getUseful_count() {
		return useful_count;
	}
	public void setUseful_count(String useful_count) {
		this.useful_count = useful_count;
	}

	public List<ReportImageUrl> getReport_image_urls() {
		return report_image_urls;
	}
	public void setReport_image_urls(List<ReportImageUrl> report_image_urls) {
		this.report_image_urls = report_image_urls;
	}
	public String getReport_type() {
		return report_type;
	}
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}
	
	

}
