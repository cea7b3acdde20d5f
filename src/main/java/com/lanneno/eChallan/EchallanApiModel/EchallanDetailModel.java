/*
 * Holds one e-challan record: a vehicle detail, an identifier string, an amount and a date string,
 * reached through getters and setters whose names differ from the fields they use. It implements
 * Parcelable so a record can travel inside an Intent or Bundle. The Parcel constructor rebuilds
 * the object from what writeToParcel wrote.
 */
package com.lanneno.eChallan.EchallanApiModel;

import android.os.Parcel;
import android.os.Parcelable;

public class EchallanDetailModel implements Parcelable {
  private VehicleDetail user;
  private String companyIdentifier;
  private double itemAmount;
  private String expiryDate;

  public VehicleDetail getUser() {
    return user;
  }

  public void setUser(VehicleDetail user) {
    this.user = user;
  }

  /**
   * Returns companyIdentifier, the field in which the challan number is stored.
   */
  public String getChallanNo() {
    return companyIdentifier;
  }

  public void setChallanNo(String challanNo) {
    this.companyIdentifier = challanNo;
  }

  public double getAmount() {
    return itemAmount;
  }

  public void setAmount(double amount) {
    this.itemAmount = amount;
  }

  public String getDate() {
    return expiryDate;
  }

  public void setDate(String date) {
    this.expiryDate = date;
  }

  public EchallanDetailModel() {}

  /**
   * Reads identifier, vehicle detail, amount and date in the same order that writeToParcel writes
   * them. Changing the order in only one of the two methods misreads every value after the change.
   */
  protected EchallanDetailModel(Parcel in) {
    companyIdentifier = in.readString();
    user = in.readParcelable(VehicleDetail.class.getClassLoader());
    itemAmount = in.readDouble();
    expiryDate = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(companyIdentifier);
    dest.writeParcelable(user, flags);
    dest.writeDouble(itemAmount);
    dest.writeString(expiryDate);
  }

  public static final Parcelable.Creator<EchallanDetailModel> CREATOR = new Parcelable.Creator<EchallanDetailModel>() {
    @Override public EchallanDetailModel createFromParcel(Parcel in) {
      return new EchallanDetailModel(in);
    }

    @Override public EchallanDetailModel[] newArray(int size) {
      return new EchallanDetailModel[size];
    }
  };
}
