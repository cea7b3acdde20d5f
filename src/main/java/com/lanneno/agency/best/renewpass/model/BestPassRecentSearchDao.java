package com.lanneno.agency.best.renewpass.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A BEST pass the user looked up recently: holder's name, pass number, expiry and when it was
 * searched. At most {@link #MAX_COUNT} are kept; the oldest goes first.
 */
@DatabaseTable(tableName = "best_pass_recent_search")
public class BestPassRecentSearchDao {

    public static final int MAX_COUNT = 5;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String passNumber;
    @DatabaseField
    private String expiryDate;
    @DatabaseField
    private long timeStamp;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
