/*
 * Holds one item as mutable fields, each with a getter and setter and no checks. The no-argument
 * constructor leaves every field at its default, while the four-argument one fills only the
 * action, amount, company identifier and type for a payment request, taking names from the action
 * and type objects and parsing the amount; all other fields must be set afterwards. Dates are kept
 * as text here, not as numbers.
 */
package com.ralrobex.domain.payment.l2;

import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.Penalty;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l0.User;
import com.ralrobex.domain.payment.l1.PricingDetails;
import java.util.List;

/**
 * One item of a payment request or booking: what is bought (type, sub type, action), its amount,
 * validity, holder, routes and pricing.
 */
public class Item {

    /**
     * A day count as an int, 0 until set; validity further down holds a separate text form and
     * nothing keeps the two in step.
     */
    private int validityInDays;
    private String itemType;
    /**
     * Stored as a double, so amounts such as 0.1 are held only approximately.
     */
    private double itemAmount;
    private String companyIdentifier;
    /**
     * Activation, expiry and renewal dates are strings here, so any date arithmetic needs the
     * caller to parse them first.
     */
    private String activationDate;
    private String expiryDate;
    private String activeRenewalDate;
    /**
     * The user, and the route list and pricing below, are stored as given without copying, so
     * later changes to those objects show here.
     */
    private User user;
    private String itemAction;
    private String activationCriteria;
    private String itemSubType;
    private String issuerIdentifier;
    private String issuerTag;
    private List<RouteDetails> routeDetails;
    private PricingDetails pricingDetails;
    private String validity;
    private String passCategory;
    /**
     * Concession and discount are text, not numbers, so a caller computing a price must parse them
     * first.
     */
    private String concession;
    private String discount;
    private String refTxnId;
    private List<Penalty> penalty;
    /**
     * The numeric and text forms of the extended type are separate fields; setting one leaves the
     * other as it was.
     */
    private int itemExtendedTypeId;
    private String itemExtendedType;
    /** The holder registered with a pass (BestRegistrationItem). */
    private String firstName;
    /**
     * The remaining holder fields are plain text with no format checks, so dob, mobile and email
     * are kept exactly as set.
     */
    private String lastName;
    private String middleName;
    private String dob;
    private String mobile;
    private String profileImage;
    private String creationDate;
    private String email;
    private String gender;

    /**
     * Leaves every field null or 0, for code that fills the item through setters.
     */
    public Item() {
    }

    /**
     * An item for a payment request: the action's and type's names, the amount parsed from its
     * text, and the company's identifier of the product.
     */
    public Item(PaymentAction action, String itemAmount, String companyIdentifier, ItemType itemType) {
        // Each step reads from its argument, so a null action or itemType throws
        // NullPointerException and no item is built.
        this.itemAction = action.getActionName();
        // Parses the text to a double: "12.50" gives 12.5, while text that is not a number throws
        // NumberFormatException and null throws NullPointerException.
        this.itemAmount = Double.parseDouble(itemAmount);
        this.companyIdentifier = companyIdentifier;
        // The type is stored as its name string, not as the ItemType, so later reads see only that
        // string.
        this.itemType = itemType.getItemType();
    }

    public int getValidityInDays() {
        return validityInDays;
    }

    public void setValidityInDays(int validityInDays) {
        this.validityInDays = validityInDays;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public double getItemAmount() {
        return itemAmount;
    }

    /**
     * Takes the amount directly, skipping the parsing the payment constructor does.
     */
    public void setItemAmount(double itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getCompanyIdentifier() {
        return companyIdentifier;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        this.companyIdentifier = companyIdentifier;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getActiveRenewalDate() {
        return activeRenewalDate;
    }

    public void setActiveRenewalDate(String activeRenewalDate) {
        this.activeRenewalDate = activeRenewalDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getItemAction() {
        return itemAction;
    }

    public void setItemAction(String itemAction) {
        this.itemAction = itemAction;
    }

    public String getActivationCriteria() {
        return activationCriteria;
    }

    public void setActivationCriteria(String activationCriteria) {
        this.activationCriteria = activationCriteria;
    }

    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }

    public String getIssuerIdentifier() {
        return issuerIdentifier;
    }

    public void setIssuerIdentifier(String issuerIdentifier) {
        this.issuerIdentifier = issuerIdentifier;
    }

    public String getIssuerTag() {
        return issuerTag;
    }

    public void setIssuerTag(String issuerTag) {
        this.issuerTag = issuerTag;
    }

    public List<RouteDetails> getRouteDetails() {
        return routeDetails;
    }

    /**
     * Keeps the caller's list itself, so adding to it afterwards changes this item's routes too.
     */
    public void setRouteDetails(List<RouteDetails> routeDetails) {
        this.routeDetails = routeDetails;
    }

    public PricingDetails getPricingDetails() {
        return pricingDetails;
    }

    public void setPricingDetails(PricingDetails pricingDetails) {
        this.pricingDetails = pricingDetails;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPassCategory() {
        return passCategory;
    }

    public void setPassCategory(String passCategory) {
        this.passCategory = passCategory;
    }

    public String getConcession() {
        return concession;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRefTxnId() {
        return refTxnId;
    }

    public void setRefTxnId(String refTxnId) {
        this.refTxnId = refTxnId;
    }

    public List<Penalty> getPenalty() {
        return penalty;
    }

    /**
     * Keeps the given penalty list by reference, as setRouteDetails does.
     */
    public void setPenalty(List<Penalty> penalty) {
        this.penalty = penalty;
    }

    public int getItemExtendedTypeId() {
        return itemExtendedTypeId;
    }

    public void setItemExtendedTypeId(int itemExtendedTypeId) {
        this.itemExtendedTypeId = itemExtendedTypeId;
    }

    public String getItemExtendedType() {
        return itemExtendedType;
    }

    public void setItemExtendedType(String itemExtendedType) {
        this.itemExtendedType = itemExtendedType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
