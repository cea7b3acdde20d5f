/*
 * Plain holder for one report about a route: who filed it, from which device, for which agency and
 * route, its type, text, images and two long timestamps, plus the full planner Route. It has no
 * logic of its own. The field names are in snake case, so a serializer that maps by field name
 * uses them as the keys directly.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l3.Route;

import java.util.List;

public class Report {

	private String agency_id;
	private String device_id;
	private String report_description;
	private String report_type;
	/**
	 * The setter keeps the caller's list reference, so later changes the caller makes to that list
	 * are seen here.
	 */
	private List<ReportImageUrl> report_image_urls;
	private String route_id;
	private String user_id;
	private String report_id;
	private long date_created;
	private long date_modified;
	/**
	 * Holds the complete Route object beside the plain route_id string; nothing here checks that
	 * the two agree.
	 */
	private Route route_info;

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

	public String getReport_description() {
		return report_description;
	}

	public void setReport_description(String report_description) {
		this.report_description = report_description;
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

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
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

	public Route getRoute_info() {
		return route_info;
	}

	public void setRoute_info(Route route_info) {
		this.route_info = route_info;
	}

}
