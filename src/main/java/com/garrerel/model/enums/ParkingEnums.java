package com.garrerel.model.enums;

/**
 * Filters and states of the parking service. getValue() is the code the parking API takes in its
 * comma-separated filter lists (see TRF_PARKING_REQUEST).
 */
public class ParkingEnums {

	public enum ParkingCategory {
		ALL(0), FREE(1), PAID(2);

		private final int value;

		ParkingCategory(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum ParkingType {
		ALL(0), ON_STREET(1), OFF_STREET(2);

		private final int value;

		ParkingType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum ParkingStatus {
		ALL(0), NO_STATUS(1), AVAILABLE(2), MODERATELY_FILLED(3), FULL(4), CLOSED(5);

		private final int value;

		ParkingStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** The status with the given code; an unknown code gives NO_STATUS. */
		public static ParkingStatus fromValue(int value) {
			for (ParkingStatus status : values()) {
				if (status.value == value) {
					return status;
				}
			}
			return NO_STATUS;
		}
	}

	public enum SortBy {
		DISTANCE(0), NAME(1);

		private final int value;

		SortBy(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** GeoJSON geometry kind of a parking position. */
	public enum GeoPositionType {
		Point, LineString, Polygon
	}
}
