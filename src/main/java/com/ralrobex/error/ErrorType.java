package com.ralrobex.error;

/**
 * Kind of a failed request, as VolleyErrorHelper maps a Volley error: no connection, time-out,
 * server or auth error, other network error, unparsable answer, anything else; BACK_PRESS_ERROR
 * when the user left the screen before the answer came.
 */
public enum ErrorType {
    NO_INTERNET_ERROR,
    TIMEOUT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    PARSE_ERROR,
    GENERIC_ERROR,
    BACK_PRESS_ERROR;

    /** The number events report this kind under: its place in the list above. */
    public int getErrorConstant() {
        return ordinal();
    }
}
