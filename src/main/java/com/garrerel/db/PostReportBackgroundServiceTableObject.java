/*
 * Plain holder for one row of tblPostReport: a long id plus seven string fields, set and read only
 * through getters and setters. PostReportBackgroundServiceTable fills one per cursor row and reads
 * these getters to build ContentValues for insert and update; id is used there only to pick the
 * row to update or delete.
 */
package com.garrerel.db;

public class PostReportBackgroundServiceTableObject {

    private long id ;
    private String url ;
    private String params ;
    private String isForImage ;
    private String serverImageId ;
    private String currentState ;
    /**
     * The table class compares this value to group rows in getAllDataForReportId and
     * deleteAllUniqueReportIdDataFromTable.
     */
    private String updatedOn ;
    private String imageBase64Text ;

    /**
     * Status strings; nothing in this class checks that currentState holds one of them.
     */
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_RUNNING = "RUNNING";
    public static final String STATUS_FINISHED = "FINISHED";

    public long getId() {
        return this.id ;
    }

    public void setId(long id) {
        this.id = id ;
    }

    public String getUrl() {
        return this.url ;
    }

    public void setUrl(String url) {
        this.url = url ;
    }
    public String getParams() {
        return this.params ;
    }

    public void setParams(String params) {
        this.params = params ;
    }
    public String getIsForImage() {
        return this.isForImage ;
    }

    public void setIsForImage(String isForImage) {
        this.isForImage = isForImage ;
    }

    public String getServerImageId() {
        return this.serverImageId ;
    }

    public void setServerImageId(String serverImageId) {
        this.serverImageId = serverImageId ;
    }

    public String getCurrentState() {
        return this.currentState ;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState ;
    }
    public String getUpdatedOn() {
        return this.updatedOn ;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn ;
    }
    public String getImageBase64Text() {
        return this.imageBase64Text ;
    }

    public void setImageBase64Text(String imageBase64Text) {
        this.imageBase64Text = imageBase64Text ;
    }
}
