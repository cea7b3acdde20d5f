/*
 * Describes an existing pass: its identifier, holder, routes, expiry and activation times, and
 * type. It also holds several Details descriptors, an active-criteria string and a company
 * signature. Gson reads it from JSON, and only the id is mapped from a differently named key. It
 * travels between components as a Parcelable, and writeToParcel and the Parcel constructor must
 * walk all twelve fields in one fixed order.
 */
package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Info implements Parcelable {

    /**
     * The JSON supplies this value under identifier; every other field binds under its own name.
     */
    @SerializedName("identifier")
    private String id;

    private User user;
    private List<Route> route;
    /**
     * Both times are raw longs that stay 0 when absent from the JSON, and nothing here converts
     * them.
     */
    private long expiryDate;
    private long activationDate;
    private String type;
    /**
     * Four fields share the Details type, so in the parcel they are told apart only by position;
     * swapping two writes would swap their values without any error.
     */
    private Details duration;
    private Details category;
    private Details subType;
    private String activeCriteria;
    private CompanySignature companySignature;
    private Details concession;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Details getDuration() {
        return duration;
    }

    public Details getConcession() {
        return concession;
    }

    public void setConcession(Details concession) {
        this.concession = concession;
    }

    public void setDuration(Details duration) {
        this.duration = duration;
    }

    public Details getCategory() {
        return category;
    }

    /**
     * Prints all twelve fields, delegating to each nested object's own toString and quoting the
     * three plain strings.
     */
    @Override
    public String toString() {
        return "Info{" +
                "id='" + id + '\'' +
                ", user=" + user +
                ", route=" + route +
                ", expiryDate=" + expiryDate +
                ", activationDate=" + activationDate +
                ", type='" + type + '\'' +
                ", duration=" + duration +
                ", category=" + category +
                ", subType=" + subType +
                ", activeCriteria='" + activeCriteria + '\'' +
                ", companySignature=" + companySignature +
                ", concession=" + concession +
                '}';
    }

    public void setCategory(Details category) {
        this.category = category;
    }

    public Details getSubType() {
        return subType;
    }

    public void setSubType(Details subType) {
        this.subType = subType;
    }

    public String getActiveCriteria() {
        return activeCriteria;
    }

    public void setActiveCriteria(String activeCriteria) {
        this.activeCriteria = activeCriteria;
    }

    public CompanySignature getCompanySignature() {
        return companySignature;
    }

    public void setCompanySignature(CompanySignature companySignature) {
        this.companySignature = companySignature;
    }

    public Info() {
    }

    public List<Route> getRoute() {
        return route;
    }

    public void setRoute(List<Route> route) {
        this.route = route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested objects are written with flags 0 regardless of the flags passed in. The route list is
     * written as a typed list so the reader can rebuild it with Route.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(this.route);
        dest.writeLong(this.expiryDate);
        dest.writeLong(this.activationDate);
        dest.writeString(this.type);
        dest.writeParcelable(this.duration, 0);
        dest.writeParcelable(this.category, 0);
        dest.writeParcelable(this.subType, 0);
        dest.writeString(this.activeCriteria);
        dest.writeParcelable(this.companySignature, 0);
        dest.writeParcelable(this.concession, 0);
    }

    /**
     * Reads follow the write order one for one: id, user, route, the two longs, type, duration,
     * category, subType, activeCriteria, companySignature, concession.
     */
    protected Info(Parcel in) {
        this.id = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.route = in.createTypedArrayList(Route.CREATOR);
        this.expiryDate = in.readLong();
        this.activationDate = in.readLong();
        this.type = in.readString();
        this.duration = in.readParcelable(Details.class.getClassLoader());
        this.category = in.readParcelable(Details.class.getClassLoader());
        this.subType = in.readParcelable(Details.class.getClassLoader());
        this.activeCriteria = in.readString();
        this.companySignature = in.readParcelable(CompanySignature.class.getClassLoader());
        this.concession = in.readParcelable(Details.class.getClassLoader());
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel source) {
            return new Info(source);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
