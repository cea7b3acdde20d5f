package com.garrerel.manager.interfaces;

import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

import org.json.JSONObject;

/**
 * Hears a traffic web call: its loading state and progress, and its answer, parsed into a
 * {@link TrfResponseHolder} or as raw JSON, tagged with the web method it came from.
 */
public interface IResponseCallback {

    void onResponseReceived(TrfResponseHolder response, TraffEnums.WEBMETHOD_DETAILS webMethod);

    void onResponseReceived(JSONObject response, TraffEnums.WEBMETHOD_DETAILS webMethod);

    void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webMethod);

    void HideLoading(TraffEnums.WEBMETHOD_DETAILS webMethod);

    void UpdateProgress(int percent);
}
