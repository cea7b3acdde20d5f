/*
 * Maps an exception to a user-facing string: a NetworkConnectionException, or any subclass of it,
 * gets the no-connection message, and anything else, including null, gets the generic one.
 */
package com.valrebex.fernando.error;

import android.content.Context;

import com.ralrobex.data.core.exception.NetworkConnectionException;
import com.lanneno.R;

public class ErrorMessageFactory {
    public static String getErrorMessage(final Context context, Exception exception) {
        String message = context.getString(R.string.exception_message_generic);

        if (exception instanceof NetworkConnectionException) {
            message = context.getString(R.string.exception_message_no_connection);
        }

        return message;
    }
}
