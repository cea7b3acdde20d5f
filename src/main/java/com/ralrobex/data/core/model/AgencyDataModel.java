/*
 * Empty class; RouteDataModel borrows its class loader for parcel reading.
 */
package com.ralrobex.data.core.model;

public class AgencyDataModel  {
}
