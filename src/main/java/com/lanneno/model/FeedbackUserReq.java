/*
 * Carries a user's feedback submission (email, mobile number, user id, device id and feedback
 * text) as a Parcelable so Android components can pass it along. The Parcel constructor, reached
 * through CREATOR, and writeToParcel must keep the same field order.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackUserReq implements Parcelable {
	private String email;
	private String mobile;
	private String user_id;
	private String device_id;
	private String feedback;

	/**
	 * Reads the five strings in exactly the order writeToParcel writes them; reordering either
	 * side silently shifts values into the wrong fields.
	 */
	public FeedbackUserReq(Parcel source) {
		email = source.readString();
		mobile = source.readString();
		user_id = source.readString();
		device_id = source.readString();
		feedback = source.readString();
	}

	public FeedbackUserReq() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
		dest.writeString(mobile);
		dest.writeString(user_id);
		dest.writeString(device_id);
		dest.writeString(feedback);

	}

	public static final Creator<FeedbackUserReq> CREATOR = new Creator<FeedbackUserReq>() {
		public FeedbackUserReq createFromParcel(Parcel source) {
			return new FeedbackUserReq(source);
		}

		public FeedbackUserReq[] newArray(int size) {
			return new FeedbackUserReq[size];
		}
	};

	/**
	 * Accessor names differ from the field names: Userid reads user_id, Emailid reads email and
	 * Phoneno reads mobile.
	 */
	public String getUserid() {
		return user_id;
	}

	public void setUserid(String user_id) {
		this.user_id = user_id;
	}

	public String getDeviceid() {
		return device_id;
	}

	public void setDeviceid(String device_id) {
		this.device_id = device_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getEmailid() {
		return email;
	}

	public void setEmailid(String email) {
		this.email = email;
	}

	public String getPhoneno() {
		return mobile;
	}

	public void setPhoneno(String mobile) {
		this.mobile = mobile;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

}
