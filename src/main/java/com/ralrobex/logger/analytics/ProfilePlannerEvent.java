/*
 * Declares route-planner properties plus three enums of report strings; setters and getters pair
 * by name, e.g. setCountOfResults and getCountOfResults share "CountOfResults".
 */
package com.ralrobex.logger.analytics;

public interface ProfilePlannerEvent extends ProductEvent {

    /**
     * Enum values are mutable through setValue, and since constants are single shared instances a
     * change affects every user in the process.
     */
    enum Return{
        YES("Yes"),
        NO("No");

        private String value;

        Return(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    void setSource(String source);
    void setDestination(String destination);

    void setSimilarTrips(String val);
    /**
     * The int and long setters box their arguments; the matching primitive getters throw
     * NullPointerException through the proxy until set.
     */
    void setSimilarTripsRank(int pos );
    void setResultRank(int post);
    void setCountOfResults(int i);
    void setTimeTaken(long i);
    void setReasonForFailure(String s);
    void setResultsReturned(String s);
    void setFMLMEnabled(String s);
    void setFMLMPreSelected(String  s);
    /**
     * Takes a String, not the FMLMSelectedValue enum.
     */
    void setFMLMSelectedValue(String s);
    void setCity(String c);



    String getSource();
    String getDestination();
    String getSimilarTrips();
    int getSimilarTripsRank();
    int getResultRank();
    int getCountOfResults();
    long getTimeTaken();
    String getResultsReturned();
    String getReasonForFailure();
    String getFMLMEnabled();
    String getFMLMPreSelected();
    String getFMLMSelectedValue();
    String getCity();



    /**
     * Search, fetch, selection and FM_LM_Selected strings, mutable through setValue like Return.
     */
    public enum PlannerAction{
        SEARCH("Search"), FETCHED("Fetched"),SELECTED("Selected"),FM_LM_SELECTED("FM_LM_Selected");

private String value;

PlannerAction(String value){
        this.value = value;
        }

public String getValue() {
        return value;
        }

public void setValue(String value) {
        this.value = value;
        }
    }

    /**
     * Two codes, also mutable through setValue like the others.
     */
    public enum FMLMSelectedValue{
        FM("FM"),LM("LM");

        private String value;

        FMLMSelectedValue(String value){
            this.value =value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
