/*
 * Checked exception with only a no-argument constructor, carrying no message or cause.
 */
package com.ralrobex.data.core.exception;

public class NetworkConnectionException extends Exception {
	public NetworkConnectionException () {
		super();
	}
}
