/*
 * Shared constants: a colon separator, the standard HTTP and HTTPS ports, two timeouts, a nearness
 * distance and a walking speed.
 */
package com.garrerel.constants;

public class LibConstants {

	public static final String VALUE_COLON = ":";
	public static final int PORT_NUMBER_HTTP = 80;
	public static final int PORT_NUMBER_HTTPS = 443;
	public static final int TIMEOUT_CONNECTION = 15000;
	public static final int TIMEOUT_SOCKET = 15000;
	
	public static final double NEAR_DISTANCE = 1000;
	public static final float WALK_SPEED = 83.333336F;

}
