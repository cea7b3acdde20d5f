/*
 * Holds a single untyped polyline object in a public field.
 */
package com.garrerel.model;

public class TRFMapPolyline  {
	public Object polyline;
}
