/*
 * Carries one way point as three private strings (id, lt and ln) with getters, setters and Parcel
 * support.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TRFWayPoint implements Parcelable
{
	/** [E01] Id. */
	private String id;
	
	/** [E02] Latitude. */
	private String lt;
	
	/** [E03] Longitude. */
	private String ln;

	public TRFWayPoint() {
	}

	 public int describeContents() {
	        return 0;
	    }

	    /**
	     * The order id, lt, ln here is the order createFromParcel reads back, so both methods must
	     * change together.
	     */
	    public void writeToParcel(Parcel dest, int flags) {

	        dest.writeString(id);
	        dest.writeString(lt);
	        dest.writeString(ln);
	    }
    public static final Parcelable.Creator<TRFWayPoint> CREATOR = new Parcelable.Creator<TRFWayPoint>() {
        public TRFWayPoint createFromParcel(Parcel in) {
        	
        	// The anonymous creator is nested in the class, which lets it fill the private fields
        	// directly without going through the setters.
        	TRFWayPoint points = new TRFWayPoint();
        	points.id = in.readString();
        	points.lt = in.readString();
        	points.ln = in.readString();
        	
        	
            return points;
        }

        public TRFWayPoint[] newArray(int size) {
            return new TRFWayPoint[size];
        }
    };
	public String getId() {
		return id;
	}
	public String getLt() {
		return lt;
	}
	public String getLn() {
		return ln;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
	public void setLn(String ln) {
		this.ln = ln;
	}
	
}
