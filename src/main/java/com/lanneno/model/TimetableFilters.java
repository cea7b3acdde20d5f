/*
 * Holds two String-to-Boolean maps of timetable filter switches, one for transfer numbers and one
 * for other options, and passes them between Android components as a Parcelable. CREATOR reads the
 * maps back in the same order writeToParcel writes them.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TimetableFilters implements Parcelable {
	private Map<String, Boolean> transferNumbers;
	private Map<String, Boolean> filterOptions;
	
	// parcelable fields
	public static final Parcelable.Creator<TimetableFilters> CREATOR = new Parcelable.Creator<TimetableFilters>() {
		@Override
		public TimetableFilters createFromParcel(Parcel in) {
			// Each map is created empty before reading because readMap puts entries into the map
			// it receives. The Boolean class loader rebuilds the values, and transferNumbers must
			// be read first to match the write order.
			TimetableFilters filters = new TimetableFilters();
			filters.transferNumbers = new HashMap<String, Boolean>();
			in.readMap(filters.transferNumbers, Boolean.class.getClassLoader());
			filters.filterOptions = new HashMap<String, Boolean>();
			in.readMap(filters.filterOptions, Boolean.class.getClassLoader());
			return filters;
		}
 
		@Override
		public TimetableFilters[] newArray(int size) {
			return new TimetableFilters[size];
		}
	};
	
	public TimetableFilters() {
		
	}

	public Map<String, Boolean> getTransferNumbers() {
		return transferNumbers;
	}

	public void setTransferNumbers(Map<String, Boolean> transferNumbers) {
		this.transferNumbers = transferNumbers;
	}

	public Map<String, Boolean> getFilterOptions() {
		return filterOptions;
	}

	public void setFilterOptions(Map<String, Boolean> filterOptions) {
		this.filterOptions = filterOptions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Swapping these two writes without swapping the reads would place each map's entries in
		// the other field.
		out.writeMap(transferNumbers);
		out.writeMap(filterOptions);
	}

	/**
	 * Prints both maps, for logging.
	 */
	@Override
	public String toString() {
		return "TimetableFilters [transferNumbers=" + transferNumbers
				+ ", filterOptions=" + filterOptions + "]";
	}
	
}
