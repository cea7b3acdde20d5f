package com.lanneno.paymentflow.utils;

/**
 * The Snackbar helpers under the package the payment screens import; every member is
 * {@link com.ralrobex.utils.SnackbarUtils}'s.
 */
public class SnackbarUtils extends com.ralrobex.utils.SnackbarUtils {
}
