/*
 * ORMLite-mapped row for the recent_echallans table, storing one challan identity string with a
 * long timestamp.
 */
package com.ralrobex.data.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recent_echallans")
public class RecentEchallanDataModel {
	/**
	 * The identity is the row's id, so it cannot be shared by two rows.
	 */
	@DatabaseField(id = true, unique = true)
	private String challanIdentity;
	@DatabaseField
	private long timestamp;
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}	
	public String getChallanIdentity() {
		return challanIdentity;
	}
	public void setChallanIdentity(String challanIdentity) {
		this.challanIdentity = challanIdentity;
	}
		
	
	/**
	 * ORMLite needs this no-argument constructor to build rows when reading the table.
	 */
	public RecentEchallanDataModel() {
		
	}
	
	public RecentEchallanDataModel(String challanIdentity, long timestamp){
		
		this.challanIdentity = challanIdentity;
		this.timestamp = timestamp;		
	}
	
	/**
	 * These constants equal the field names, which ORMLite uses as column names by default, so
	 * queries can name those columns through them.
	 */
	public static final String ECHALLANIDENTITY = "challanIdentity";
	public static final String TIMESTAMP = "timestamp";
}
