/*
 * Carries a vehicle owner's name and can be passed between Android components as a Parcelable
 * whose only content is that name.
 */
package com.lanneno.eChallan.EchallanApiModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The owner of the vehicle a challan was issued to, as the "user" of an EchallanDetailModel.
 */
public class VehicleDetail implements Parcelable {
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public VehicleDetail() {}

  /**
   * Reads fields in the same order that writeToParcel writes them, so a new field must go in the
   * same position in both.
   */
  protected VehicleDetail(Parcel in) {
    name = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
  }

  public static final Parcelable.Creator<VehicleDetail> CREATOR = new Parcelable.Creator<VehicleDetail>() {
    @Override public VehicleDetail createFromParcel(Parcel in) {
      return new VehicleDetail(in);
    }

    // Lets the platform create typed arrays when it reads back a list of these objects.
    @Override public VehicleDetail[] newArray(int size) {
      return new VehicleDetail[size];
    }
  };
}
