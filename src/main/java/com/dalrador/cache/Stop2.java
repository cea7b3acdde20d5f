package com.dalrador.cache;

import java.io.Serializable;

/**
 * Serializable stop record holding an id, a name, coordinates, a time key and station attributes.
 * Ordering, equality and hashing all rest on the id alone, so stops that share an id are
 * interchangeable in sets and maps. Only the five-argument constructor sets fields, so code,
 * parent ids, location type and wheelchair boarding keep their defaults here.
 */
public class Stop2 implements Serializable, Comparable {

    private static final long serialVersionUID = 8238363672848985040L;

    private long id;

    private String name;

    private double lat;

    private double lon;

    private StopTimeKey timeKey;

    private String code;

    private long parentId;

    /**
     * TimetableBuilder creates different vertices for types 1 and 2, so a stop left at the default
     * 0 gets the full set of vertices and edges.
     */
    private int locationType = 0;

    private long parentStation;

    private int wheelchairBoarding = 0;

    public int compareTo(Object o) {
        return this.compareIds((Stop2) o);
    }

    public Stop2(long id, String name, double lat, double lon,
                 StopTimeKey timeKey) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.timeKey = timeKey;

    }

    public Stop2() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCode() {
        return code;
    }

    public long getParentId() {
        return parentId;
    }

    public int getLocationType() {
        return locationType;
    }

    public long getParentStation() {
        return parentStation;
    }

    public int getWheelchairBoarding() {
        return wheelchairBoarding;
    }

    public int compareIds(Stop2 other) {
        // Returns the id difference cast to int: ids 7 and 3 give 4, so 7 sorts after 3.
        return (int) (this.id - other.id);
    }

    @Override
    public String toString() {
        return "Stop [id=" + id + ", name=" + name + ", locationType="
                + locationType + ", parentStation=" + parentStation + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, matching equals,
        // which compares only the id.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals a Stop2, even
        // with the same id.
        if (getClass() != obj.getClass())
            return false;
        Stop2 other = (Stop2) obj;
        if (id != other.id)
            return false;
        return true;
    }

}
