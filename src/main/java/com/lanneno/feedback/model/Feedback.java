package com.lanneno.feedback.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A ticket feedback the user gave, kept in the database until the feedback sync sends it: the
 * feedback, its details and the date it was given.
 */
@DatabaseTable(tableName = "feedback")
public class Feedback {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String feedback;
    @DatabaseField
    private String details;
    @DatabaseField
    private String date;

    @DatabaseField
    private String category;

    public int getId() {
        return id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The text the sync sends to the server. */
    @Override
    public String toString() {
        return "Feedback{feedback='" + feedback + "', category='" + category + "', details='" + details
                + "', date='" + date + "'}";
    }
}
