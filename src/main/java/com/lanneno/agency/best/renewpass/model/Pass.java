/*
 * Holds a pass record as twenty-one String fields with plain getters and setters. These cover stop
 * names and ids, card and transaction ids, concession, user type, category, pass type and span
 * values, depot, and activation and expiry dates. It does not implement Parcelable and has no
 * serialization annotations, so any name-based mapper uses the field names as they stand. No
 * method validates, converts or links fields, and toString prints all of them.
 */
package com.lanneno.agency.best.renewpass.model;

public class Pass {
    /**
     * The destination stop is kept both as an id here and as a name in tillStop. The two are set
     * independently, so callers must keep them consistent; the same holds for fromStop and
     * fromStopId.
     */
    private String tillStopId;

    private String genCardId;

    private String tillStop;

    private String concession;

    /**
     * Dates are strings in whatever format the source supplies; nothing here parses or compares
     * them.
     */
    private String expiryDate;

    private String depotName;

    /**
     * Ids are Strings as well, so any comparison is textual. The capitalisation of userTypeID and
     * spanID matters to any mapper that matches field names.
     */
    private String userTypeID;

    private String cardTransactionId;

    private String activationDate;

    private String spanName;

    private String fromStop;

    private String passTypeId;

    private String userType;

    private String categoryName;

    private String concessionId;

    /**
     * The span values (name, period, id and the add field) are independent strings, and no code
     * here ties spanPeriod to the activation or expiry dates.
     */
    private String spanPeriod;

    private String passCategoryId;

    private String spanID;

    private String passTypeName;

    private String spanAdd;

    private String fromStopId;

    public String getTillStopId() {
        return tillStopId;
    }

    /**
     * Setters store values unchanged, null included; every setter below works the same way.
     */
    public void setTillStopId(String tillStopId) {
        this.tillStopId = tillStopId;
    }

    public String getGenCardId() {
        return genCardId;
    }

    public void setGenCardId(String genCardId) {
        this.genCardId = genCardId;
    }

    public String getTillStop() {
        return tillStop;
    }

    public void setTillStop(String tillStop) {
        this.tillStop = tillStop;
    }

    public String getConcession() {
        return concession;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getCardTransactionId() {
        return cardTransactionId;
    }

    public void setCardTransactionId(String cardTransactionId) {
        this.cardTransactionId = cardTransactionId;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getSpanName() {
        return spanName;
    }

    public void setSpanName(String spanName) {
        this.spanName = spanName;
    }

    public String getFromStop() {
        return fromStop;
    }

    public void setFromStop(String fromStop) {
        this.fromStop = fromStop;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getConcessionId() {
        return concessionId;
    }

    public void setConcessionId(String concessionId) {
        this.concessionId = concessionId;
    }

    public String getSpanPeriod() {
        return spanPeriod;
    }

    public void setSpanPeriod(String spanPeriod) {
        this.spanPeriod = spanPeriod;
    }

    public String getPassCategoryId() {
        return passCategoryId;
    }

    public void setPassCategoryId(String passCategoryId) {
        this.passCategoryId = passCategoryId;
    }

    public String getSpanID() {
        return spanID;
    }

    public void setSpanID(String spanID) {
        this.spanID = spanID;
    }

    public String getPassTypeName() {
        return passTypeName;
    }

    public void setPassTypeName(String passTypeName) {
        this.passTypeName = passTypeName;
    }

    public String getSpanAdd() {
        return spanAdd;
    }

    public void setSpanAdd(String spanAdd) {
        this.spanAdd = spanAdd;
    }

    public String getFromStopId() {
        return fromStopId;
    }

    public void setFromStopId(String fromStopId) {
        this.fromStopId = fromStopId;
    }

    /**
     * The text starts with the literal ClassPojo label rather than the class name. It prints every
     * field in declaration order, showing null fields as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [tillStopId = " + tillStopId + ", genCardId = " + genCardId + ", tillStop = " + tillStop + ", concession = " + concession + ", expiryDate = " + expiryDate + ", depotName = " + depotName + ", userTypeID = " + userTypeID + ", cardTransactionId = " + cardTransactionId + ", activationDate = " + activationDate + ", spanName = " + spanName + ", fromStop = " + fromStop + ", passTypeId = " + passTypeId + ", userType = " + userType + ", categoryName = " + categoryName + ", concessionId = " + concessionId + ", spanPeriod = " + spanPeriod + ", passCategoryId = " + passCategoryId + ", spanID = " + spanID + ", passTypeName = " + passTypeName + ", spanAdd = " + spanAdd + ", fromStopId = " + fromStopId + "]";
    }
}
