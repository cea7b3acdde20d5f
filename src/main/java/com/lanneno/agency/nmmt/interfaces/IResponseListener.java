/*
 * Receives the outcome of an API call identified by an Enums.APICalls value. The outcome is either
 * a response body, a network error or an internal error.
 */
package com.lanneno.agency.nmmt.interfaces;

import com.lanneno.agency.nmmt.nio.APIResponseBody;
import com.lanneno.utils.Enums;

public interface IResponseListener {
    void onResponseReceived(Enums.APICalls apiCallEnum, APIResponseBody apiResponseBody);
    void onNetworkError(Enums.APICalls apiCallEnum);
    void onInternalError(Enums.APICalls apiCallEnum);
}
