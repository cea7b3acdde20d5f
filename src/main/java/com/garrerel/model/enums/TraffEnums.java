package com.garrerel.model.enums;

/**
 * The traffic screens' enums under the package they import; every nested enum is
 * {@link com.lanneno.model.enums.TraffEnums}'s.
 */
public class TraffEnums extends com.lanneno.model.enums.TraffEnums {
}
