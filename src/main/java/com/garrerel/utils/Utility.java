package com.garrerel.utils;

/**
 * The shared UI and location helpers under the package the traffic screens import; every member
 * is {@link com.garrerel.utility.Utility}'s.
 */
public class Utility extends com.garrerel.utility.Utility {
}
