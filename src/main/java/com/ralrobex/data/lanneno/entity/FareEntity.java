/*
 * Holds one fare record, serves as the program's IFare, and crosses Android component boundaries
 * as a Parcelable. The injector creates an empty instance through the no-argument constructor, and
 * callers then fill it through setters. writeToParcel and the Parcel constructor copy every field
 * in one shared order.
 */
package com.ralrobex.data.lanneno.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallevik.IFare;

import javax.inject.Inject;

public class FareEntity implements Parcelable, IFare
{
	private String kms;
	private String fareType;
	private String concessionType;

	private double amount;
	private double nutritionSurcharge;
	private double beyondMunicipalLimit;
	private boolean withinMMC;
	private double baseFare;

	private String remarks;

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes nine values in a fixed order that the Parcel constructor reads back one for one.
		// A field added, removed or moved here must change there at the same position, or every
		// later value is read from the wrong bytes.
		dest.writeString(kms);
		dest.writeString(fareType);
		dest.writeString(concessionType);
		dest.writeDouble(amount);
		dest.writeDouble(nutritionSurcharge);
		dest.writeDouble(beyondMunicipalLimit);
		// withinMMC travels as a single byte, 1 for true and 0 for false, and the reader treats
		// any non-zero byte as true.
		dest.writeByte((byte)(withinMMC ? 1 : 0));
		dest.writeDouble(baseFare);
		dest.writeString(remarks);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild FareEntity objects and arrays from a
	 * Parcel.
	 */
	public static final Creator<FareEntity> CREATOR = new Creator<FareEntity>()
	{
		@Override
		public FareEntity createFromParcel(Parcel in)
		{
			return new FareEntity(in);
		}

		@Override
		public FareEntity[] newArray(int size)
		{
			return new FareEntity[size];
		}
	};

	/**
	 * Strings that were written as null come back as null, so kms, fareType, concessionType and
	 * remarks may all be null after unparceling.
	 */
	protected FareEntity(Parcel in)
	{
		kms = in.readString();
		fareType = in.readString();
		concessionType = in.readString();
		amount = in.readDouble();
		nutritionSurcharge = in.readDouble();
		beyondMunicipalLimit = in.readDouble();
		withinMMC = in.readByte() != 0;
		baseFare = in.readDouble();
		remarks = in.readString();
	}

	/**
	 * Lets the injector build an empty fare whose numbers are 0, flag is false and strings are
	 * null.
	 */
	@Inject
	public FareEntity()
	{
	}

	public String getKms()
	{
		return kms;
	}

	public void setKms(String kms)
	{
		this.kms = kms;
	}

	public String getFareType()
	{
		return fareType;
	}

	public void setFareType(String fareType)
	{
		this.fareType = fareType;
	}

	public String getConcessionType()
	{
		return concessionType;
	}

	public void setConcessionType(String concessionType)
	{
		this.concessionType = concessionType;
	}

	@Override
	public double getAmount()
	{
		return amount;
	}

	/**
	 * setRate stores into amount, so a value set here is what getAmount returns, not what getRate
	 * returns.
	 */
	@Override
	public void setRate(double aRate)
	{
		amount = aRate;
	}

	public double getNutritionSurcharge()
	{
		return nutritionSurcharge;
	}

	public void setNutritionSurcharge(double nutritionSurcharge)
	{
		this.nutritionSurcharge = nutritionSurcharge;
	}

	public double getBeyondMunicipalLimit()
	{
		return beyondMunicipalLimit;
	}

	public void setBeyondMunicipalLimit(double beyondMunicipalLimit)
	{
		this.beyondMunicipalLimit = beyondMunicipalLimit;
	}

	public boolean isWithinMMC()
	{
		return withinMMC;
	}

	public void setWithinMMC(boolean withinMMC)
	{
		this.withinMMC = withinMMC;
	}

	@Override
	public double getRate()
	{
		return baseFare;
	}

	/**
	 * setAmount stores into baseFare, so getRate returns this value and toString prints it under
	 * the label baseFare.
	 */
	@Override
	public void setAmount(double amount)
	{
		this.baseFare = amount;
	}

	@Override
	public String toString()
	{
		return "Fare{" +
				"kms='" + getKms() + '\'' +
				", fareType=" + getFareType() +
				", concessionType=" + getConcessionType() +
				", amount=" + getAmount() +
				", nutritionSurcharge=" + getNutritionSurcharge() +
				", beyondMunicipalLimit=" + getBeyondMunicipalLimit() +
				", isWithinMMC=" + isWithinMMC() +
				", baseFare=" + getRate() +
				'}';
	}
}
