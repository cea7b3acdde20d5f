/*
 * Final subclass of the base exception, created only through the implicit no-message constructor.
 */
package com.lanneno.ridlrtap.exceptions;

public final class InvalidEventNameException extends CleverTapException {}
