/*
 * Holds two doubles, A and B, both starting at 3.0, and passes them through a Parcel.
 * writeToParcel writes A then B and createFromParcel reads them in that same order, so the two
 * must change together.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PolylineSize implements Parcelable{

	double A = 3.0;
	double B = 3.0;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(A);
		out.writeDouble(B);		
	}

	public static final Parcelable.Creator<PolylineSize> CREATOR	= new Parcelable.Creator<PolylineSize>() {
		public PolylineSize createFromParcel(Parcel in) {
			PolylineSize size = new PolylineSize();
			size.A = in.readDouble();
			size.B = in.readDouble();
			return size;
		}

		public PolylineSize[] newArray(int size) {
			return new PolylineSize[size];
		}
	}; 

	public double getA() {
		return A;
	}

	public void setA(double A) {
		this.A = A;
	}

	public double getB() {
		return B;
	}

	public void setB(double B) {
		this.B = B;
	}
	
	
	

}
