package com.lanneno.utils;

/**
 * The app-wide helpers under the package the application imports; every member is
 * {@link com.ralrobex.common.util.AppUtils}'s.
 */
public class AppUtils extends com.ralrobex.common.util.AppUtils {
}
