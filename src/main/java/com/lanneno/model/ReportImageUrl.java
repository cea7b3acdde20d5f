package com.lanneno.model;

/**
 * One image attached to a report or user activity, as the server lists it under report_image_urls.
 */
public class ReportImageUrl {
}
