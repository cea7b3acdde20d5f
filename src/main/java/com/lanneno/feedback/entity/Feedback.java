package com.lanneno.feedback.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite row for feedback kept locally when sending fails. Columns are named after the fields.
 */
@DatabaseTable(tableName = "feedback")

public class Feedback {

	public int getId() {
		return id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setExtraInfo(String extraInfoId) {
		this.extraInfo = extraInfoId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * Assigned by the database on insert and 0 on a new object until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField()
	private String comment;
	@DatabaseField()
	private String reason;
	@DatabaseField()
	private String type;
	@DatabaseField()
	private String extraInfo;
	/**
	 * Stored as already formatted text, so rows compare and sort as strings, not as times.
	 */
	@DatabaseField()
	private String datetime;

	@Override
	public String toString() {
		return "Feedback{" +
				"comment='" + comment + '\'' +
				", reason='" + reason + '\'' +
				", type='" + type + '\'' +
				", extraInfo='" + extraInfo + '\'' +
				", datetime='" + datetime + '\'' +
				'}';
	}

	/**
	 * The row kept for the feedback sync when sending fails: the comment as its text, the reason,
	 * type and extra info as its details, and the time it was given.
	 */
	public com.lanneno.feedback.model.Feedback toRecord() {
		com.lanneno.feedback.model.Feedback row = new com.lanneno.feedback.model.Feedback();
		row.setFeedback(comment);
		row.setCategory(reason);
		row.setDetails("Type: " + type + " | " + extraInfo);
		row.setDate(datetime);
		return row;
	}
}
