/*
 * Holds the details of one journey's ticket, including stops, route, fare, ticket count,
 * identifiers, dates, item types, payment method, QR codes and the token list, and passes them
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order, because a Parcel carries no field names. Android
 * rebuilds instances through CREATOR. Enum fields travel as ordinals, with -1 standing for null.
 * Equality and hashing depend only on the token list.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.datasync.metroproduct.PassType;

import java.util.ArrayList;
import java.util.List;

/**
 * Consolidated class for representing ticket info for a journey.
 */

public class TripInfo implements Parcelable {
    /**
     * Android looks up this public static field by the name CREATOR when unparceling, and it
     * passes the work to the Parcel constructor.
     */
    public static final Creator<TripInfo> CREATOR = new Creator<TripInfo>() {
        @Override
        public TripInfo createFromParcel(Parcel in) {
            return new TripInfo(in);
        }

        @Override
        public TripInfo[] newArray(int size) {
            return new TripInfo[size];
        }
    };

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    private Stop fromStageStop;
    private Stop toStageStop;
    private Stop fromStop;
    private Stop toStop;
    private Route route;
    private FareEntity fare;
    private int numberOfTickets;

    private String correlationId;

    private String tripToken;
    private String tripId;

    private long activationDate;
    private String expiryDate;

    private ItemSubType itemSubType;
    private ItemSubType secondaryItemSubType;
    private String itemExtendedType;
    private int itemExtendedTypeId;

    private ItemType paymentMethod;          //denotes how the token was paid for
    private String outwardQRCode;
    private String inwardQRCode;
    private boolean isInwardJourney;

    /**
     * The no-argument constructor leaves this null, while the Parcel constructor always gives it a
     * new ArrayList, so only unparceled instances are sure to have a list.
     */
    private List<Tokens> tokens;
    private String tripStatus;
    private String pendingReference;

    private PassType passType;
    public int getItemExtendedTypeId() {
        return itemExtendedTypeId;
    }

    public void setItemExtendedTypeId(int itemExtendedTypeId) {
        this.itemExtendedTypeId = itemExtendedTypeId;
    }

    public PassType getPassType() {
        return passType;
    }

    public void setPassType(PassType passType) {
        this.passType = passType;
    }

    /**
     * Each constant carries an identifier equal to its constant name, a display name and a fare
     * type string. Because toString returns the display name, SAME_STATION_EXCESS_TIME_PENALTY and
     * EXIT_STATION_EXCESS_TIME_PENALTY both print as Over Time; use name() or getItemSubType to
     * tell them apart. Parcels store the ordinal, so inserting or reordering constants changes
     * what existing parcel data decodes to.
     */
    public enum ItemSubType {
        SINGLE_JOURNEY("SINGLE_JOURNEY", "Single Journey Token", "0,1"),
        RETURN_JOURNEY("RETURN_JOURNEY", "Return Journey Token", "1,2"),
        STORE_VALUE_PASS("STORE_VALUE_PASS", "Store Value Pass", "2,1"),
        TRIP_PASS("TRIP_PASS", "Trip Pass", "3,1"),

        OVER_TRAVEL_CHARGE("OVER_TRAVEL_CHARGE", "Over Travel Fare difference", "0,1"),
        OVER_TRAVEL_PENALTY("OVER_TRAVEL_PENALTY", "Over Travel", "0,1"),
        SAME_STATION_EXCESS_TIME_PENALTY("SAME_STATION_EXCESS_TIME_PENALTY", "Over Time", "0,1"),
        EXIT_STATION_EXCESS_TIME_PENALTY("EXIT_STATION_EXCESS_TIME_PENALTY", "Over Time", "0,1");
        private final String itemSubType;
        private final String displayName;
        private final String fareType;

        ItemSubType(String itemSubType, String displayName, String faretype) {
            this.itemSubType = itemSubType;
            this.displayName = displayName;
            this.fareType = faretype;
        }

        public String getItemSubType() {
            return itemSubType;
        }

        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String toString() {
            return getDisplayName();
        }

        public String getFareType() {
            return fareType;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the order the
     * fields are declared in. For example, the third value read is fromStageStop, because
     * writeToParcel writes fromStop, toStop, fromStageStop and then toStageStop.
     */
    protected TripInfo(Parcel in) {
        fromStop = in.readParcelable(Stop.class.getClassLoader());
        toStop = in.readParcelable(Stop.class.getClassLoader());
        fromStageStop = in.readParcelable(Stop.class.getClassLoader());
        toStageStop = in.readParcelable(Stop.class.getClassLoader());
        route = in.readParcelable(Route.class.getClassLoader());
        numberOfTickets = in.readInt();
        fare = in.readParcelable(FareEntity.class.getClassLoader());
        correlationId = in.readString();
        tripToken = in.readString();
        tripId = in.readString();
        tripStatus = in.readString();
        activationDate = in.readLong();
        expiryDate = in.readString();
        int tmpItemSubType = in.readInt();
        // -1 marks null, and any other value indexes values(); for example, a stored 2 decodes to
        // STORE_VALUE_PASS.
        itemSubType = tmpItemSubType == -1 ? null : ItemSubType.values()[tmpItemSubType];
        int tmpPaymentMethod = in.readInt();
        paymentMethod = tmpPaymentMethod == -1 ? null : ItemType.values()[tmpPaymentMethod];
        outwardQRCode = in.readString();
        inwardQRCode = in.readString();
        // The boolean travels as an int: 1 reads back as true and any other value as false.
        isInwardJourney = in.readInt() == 1;
        // readList appends into the list it is given, so a new list must exist first.
        tokens=new ArrayList<Tokens>();
        in.readList(tokens, Tokens.class.getClassLoader());
        pendingReference = in.readString();
        passType = in.readParcelable(PassType.class.getClassLoader());
        itemExtendedType = in.readString();
        itemExtendedTypeId = in.readInt();
        int tmpSecondaryItemSubType = in.readInt();
        // Uses the same -1-for-null ordinal scheme as itemSubType, read last to match the final
        // write.
        this.secondaryItemSubType = tmpSecondaryItemSubType == -1 ? null : ItemSubType.values()[tmpSecondaryItemSubType];
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their token lists are equal, whatever their stops, fares or
        // identifiers differ. The getClass check stops a subclass instance from ever equaling a
        // TripInfo.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TripInfo tripInfo = (TripInfo) o;

        // This instance's token list must be non-null, because equals is called on it directly.
        return getTokens().equals(tripInfo.getTokens());
    }

    @Override
    public int hashCode() {
        // Hashes the same list that equals compares, so equal objects get equal hashes. It needs a
        // non-null list, and the result changes whenever that list is modified.
        return getTokens().hashCode();
    }


    public TripInfo() {
    }

    public Stop getFromStop() {
        return fromStop;
    }

    public void setFromStop(Stop fromStop) {
        this.fromStop = fromStop;
    }

    public Stop getToStop() {
        return toStop;
    }

    public void setToStop(Stop toStop) {
        this.toStop = toStop;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public FareEntity getFare() {
        return fare;
    }

    public void setFare(FareEntity fare) {
        this.fare = fare;
    }

    public int getNumberOfTickets() {
        return numberOfTickets;
    }

    public void setNumberOfTickets(int numberOfTickets) {
        this.numberOfTickets = numberOfTickets;
    }

    public String getItemExtendedType() {
        return itemExtendedType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here needs a matching read at the same position in TripInfo(Parcel); a new
        // field must be added at the same spot on both sides.
        dest.writeParcelable(fromStop, flags);
        dest.writeParcelable(toStop, flags);
        dest.writeParcelable(fromStageStop, flags);
        dest.writeParcelable(toStageStop, flags);
        dest.writeParcelable(route, flags);
        dest.writeInt(numberOfTickets);
        dest.writeParcelable(fare, flags);
        dest.writeString(correlationId);
        dest.writeString(this.tripToken);
        dest.writeString(tripId);
        dest.writeString(tripStatus);
        dest.writeLong(activationDate);
        dest.writeString(expiryDate);
        // Null is written as -1 so the reader can tell it apart from ordinal 0.
        dest.writeInt(itemSubType == null ? -1 : itemSubType.ordinal());
        dest.writeInt(paymentMethod == null ? -1 : paymentMethod.ordinal());
        dest.writeString(outwardQRCode);
        dest.writeString(inwardQRCode);
        dest.writeInt(isInwardJourney ? 1 : 0);
        dest.writeList(tokens);
        dest.writeString(pendingReference);
        dest.writeParcelable(passType,flags);
        dest.writeString(itemExtendedType);
        dest.writeInt(itemExtendedTypeId);
        dest.writeInt(secondaryItemSubType == null ? -1 : secondaryItemSubType.ordinal());
    }

    @Override
    public String toString() {
        // Leaves out paymentMethod, secondaryItemSubType, passType and pendingReference.
        return "TripInfo{" +
                "fromStageStop=" + fromStageStop +
                ", toStageStop=" + toStageStop +
                ", fromStop=" + fromStop +
                ", toStop=" + toStop +
                ", route=" + route +
                ", fare=" + fare +
                ", numberOfTickets=" + numberOfTickets +
                ", correlationId='" + correlationId + '\'' +
                ", tripToken='" + tripToken + '\'' +
                ", tripId='" + tripId + '\'' +
                ", tripStatus='" + tripStatus + '\'' +
                ", activationDate=" + activationDate +
                ", expiryDate='" + expiryDate + '\'' +
                ", itemSubType=" + itemSubType +
                ", outwardQRCode='" + outwardQRCode + '\'' +
                ", inwardQRCode='" + inwardQRCode + '\'' +
                ", isInwardJourney=" + isInwardJourney +
                ", itemExtendedType=" + itemExtendedType +
                ", itemExtendedTypeId=" + itemExtendedTypeId +
                ", tokens=" + tokens +
                '}';
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public ItemSubType getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(ItemSubType itemSubType) {
        this.itemSubType = itemSubType;
    }

    /**
     * Returns the internal list itself, so changes made through it also change this object's
     * equality and hash code.
     */
    public List<Tokens> getTokens() {
        return tokens;
    }

    /**
     * Keeps the given list as it is, not a copy; the parameter type is ArrayList even though the
     * getter returns List.
     */
    public void setTokens(ArrayList<Tokens> tokens) {
        this.tokens = tokens;
    }

    public ItemType getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(ItemType paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public ItemSubType getSecondaryItemSubType() {
        return secondaryItemSubType;
    }

    public void setSecondaryItemSubType(ItemSubType secondaryItemSubType) {
        this.secondaryItemSubType = secondaryItemSubType;
    }

    public String getPendingReference() { return pendingReference;}

    public void setPendingReference(String pendingReference) {this.pendingReference = pendingReference;}
}
