/*
 * Empty marker interface; WifiChipHolder implements it without gaining any members.
 */
package com.ralrobex.wifi;

public interface WifiAutoLogin {
}
