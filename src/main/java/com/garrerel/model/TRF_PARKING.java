/*
 * A plain mutable bean: each field starts null, or false for noParking, until a setter fills it,
 * and nothing here checks or derives one field from another. It is Serializable, so a whole record
 * can be written out in one piece. Java serialization still throws NotSerializableException unless
 * the TRF_GEO_LOCATION and TrfLatLng objects it holds are serializable too.
 */
package com.garrerel.model;

import com.garrerel.model.enums.ParkingEnums;
import java.io.Serializable;

/**
 * A parking place or no-parking zone near the user: name, address, position and distance, its
 * category, type, vehicles and hours, remarks and reported status; and the point a route to it
 * starts from.
 */
public class TRF_PARKING implements Serializable {

    /**
     * Fixed at 1L: changing fields in an incompatible way without changing this lets old
     * serialized copies load with missing or default fields, and changing it makes old copies fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String parkingName;
    private String address;
    private TRF_GEO_LOCATION position;
    /**
     * Kept as text rather than a number, so any unit or rounding is chosen by whoever sets it, and
     * nothing here can sort or compare by it numerically.
     */
    private String distance;
    private String category;
    private String parkingType;
    private String vehicleTypeAsString;
    private String days;
    private String time;
    private String remarks;
    /**
     * The status text and statusEnum are independent fields that no code here keeps in step. A
     * caller holding only the numeric code can get the enum from ParkingStatus.fromValue, which
     * gives NO_STATUS for an unknown code.
     */
    private String status;
    private ParkingEnums.ParkingStatus statusEnum;
    /**
     * Defaults to false, so a record counts as a parking place unless a caller marks it as a
     * no-parking zone.
     */
    private boolean noParking;
    /**
     * Stays null until set, so route code must handle a record with no starting point.
     */
    private TrfLatLng fromPositionForRoute;

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public TRF_GEO_LOCATION getPosition() {
        return position;
    }

    public void setPosition(TRF_GEO_LOCATION position) {
        this.position = position;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParkingType() {
        return parkingType;
    }

    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    public String getVehicleTypeAsString() {
        return vehicleTypeAsString;
    }

    public void setVehicleTypeAsString(String vehicleTypeAsString) {
        this.vehicleTypeAsString = vehicleTypeAsString;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ParkingEnums.ParkingStatus getStatusEnum() {
        return statusEnum;
    }

    public void setStatusEnum(ParkingEnums.ParkingStatus statusEnum) {
        this.statusEnum = statusEnum;
    }

    public boolean isNoParking() {
        return noParking;
    }

    public void setNoParking(boolean noParking) {
        this.noParking = noParking;
    }

    public TrfLatLng getFromPositionForRoute() {
        return fromPositionForRoute;
    }

    public void setFromPositionForRoute(TrfLatLng fromPositionForRoute) {
        this.fromPositionForRoute = fromPositionForRoute;
    }
}
