/*
 * Holds one timeline update as sixteen public String fields, each also reachable through a getter
 * and setter. Instances pass between Android components through a Parcel: writeToParcel writes the
 * fields in a fixed order, and CREATOR rebuilds an object through the protected Parcel
 * constructor, which reads them back in that same order. The class is also Serializable, so the
 * same object can be written with Java serialization, and serialVersionUID ties saved forms to
 * this class shape.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TRFTimeLineUpdate implements Parcelable, Serializable
{
    /**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
    /** [E01] Traffic Speed. */
	public String speed;
    /** [E02] Road Name. */
	public String road;
    /** [E03] Area Name. */
	public String area;
    /** [E04] Landmark name. */
	public String landmark;
    /** [E05] Time stamp for user's updates. */
	public String time;
    /** [E06] Minutes since last update. */
	public String minutesAgo;
    /** [E07] Minutes or seconds since last update. */
	public String minsOrSecsAgo;
    /** [E08] Image url set if image has in the update. */
	public String imgUrl;
    /** [E09] Content type. */
	public String contentType;
	
	/** [E10] Timelineupdate for sponser Link */
	public String sponsorLink;
	/** [E11] Timelineupdate for highlight */
	public String highlight;
	/** [E12] Timelineupdate for bgColor */
	public String bgColor;
	/** [E13] Timelineupdate for fgColor */
	public String fgColor;
	/** [E14] Uploaded image paths */
	public String uploadImg;
	/** [E15] traffic state */
	public String trafficState;
	/** [E16] text update */
	public String textUpdate;
	
	public String getTextUpdate() {
		return textUpdate;
	}

	public void setTextUpdate(String textUpdate) {
		this.textUpdate = textUpdate;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

    
    
	/** [E*] Default Constructor */
	public TRFTimeLineUpdate()
	{
		
	}
	
	public String getSponsorLink() {
		return sponsorLink;
	}

	public String getHighlight() {
		return highlight;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getFgColor() {
		return fgColor;
	}

	public String getUploadImg() {
		return uploadImg;
	}

	public void setSponsorLink(String link) {
		sponsorLink = link;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	public void setUploadImg(String uploadImg) {
		this.uploadImg = uploadImg;
	}
	
	/**
	 * Reads the sixteen strings in exactly the order writeToParcel writes them. A field added,
	 * removed or moved in only one of the two methods shifts every later value into the wrong
	 * field; for example, if speed were no longer read here, road would receive the speed text and
	 * every following field would be off by one.
	 */
	protected TRFTimeLineUpdate(Parcel in) {
		     speed  =  in.readString();
             road  =  in.readString();
             area  =  in.readString();
             landmark  =  in.readString();
             time =  in.readString();
             minutesAgo =  in.readString();
             minsOrSecsAgo =  in.readString();
             imgUrl =  in.readString();
             contentType =  in.readString();
             sponsorLink = in.readString();
     		 highlight = in.readString();
     		 bgColor = in.readString();
     		 fgColor = in.readString();
     		 uploadImg = in.readString();
     		 trafficState = in.readString();
     		 textUpdate = in.readString();
     		 
		    }

		    /**
		     * Returns 0 because none of the fields is a file descriptor, so no special-content
		     * flag is reported.
		     */
		    public int describeContents() {
		        return 0;
		    }

		    /**
		     * Writes the fields in the fixed order the Parcel constructor expects, and the flags
		     * argument is not used. A null field goes to writeString as it is, and readString
		     * gives null back, so unset fields stay null after the round trip.
		     */
		    public void writeToParcel(Parcel dest, int flags) {
		        dest.writeString(speed);
		        dest.writeString(road);
		        dest.writeString(area);
		        dest.writeString(landmark);
		        dest.writeString(time);
		        dest.writeString(minutesAgo);
		        dest.writeString(minsOrSecsAgo);
		        dest.writeString(imgUrl);
		        dest.writeString(contentType);
		        dest.writeString(sponsorLink);
		        dest.writeString(highlight);
		        dest.writeString(bgColor);
		        dest.writeString(fgColor);
		        dest.writeString(uploadImg);
		        dest.writeString(trafficState);
		        dest.writeString(textUpdate);
		     
		    }
		    
		    public String getMinutesAgo() {
				return minutesAgo;
			}

			public void setMinutesAgo(String minutesAgo) {
				this.minutesAgo = minutesAgo;
			}
			
			public String getTrafficState() {
				return trafficState;
			}

			public void setTrafficState(String trafficState) {
				this.trafficState = trafficState;
			}
		    		    
			/**
			 * Android looks up a public static final field with exactly this name when it
			 * unparcels the type, so the field name and modifiers must stay as they are.
			 */
			public static final Parcelable.Creator<TRFTimeLineUpdate> CREATOR = new Parcelable.Creator<TRFTimeLineUpdate>() {
		        public TRFTimeLineUpdate createFromParcel(Parcel in) {
		        	TRFTimeLineUpdate data = new TRFTimeLineUpdate(in);
		            return data;
		        }

		        // Gives an array of the requested size filled with nulls, for parcels that hold
		        // arrays of this type.
		        public TRFTimeLineUpdate[] newArray(int size) {
		            return new TRFTimeLineUpdate[size];
		        }
		    }; 
		    
		    
		    public String getMinsOrSecsAgo() {
				return minsOrSecsAgo;
			}

			public void setMinsOrSecsAgo(String minsOrSecsAgo) {
				this.minsOrSecsAgo = minsOrSecsAgo;
			}

}
