package com.garrerel.model;

import com.garrerel.model.enums.TraffEnums;

/**
 * The outcome of a traffic web call: whether it succeeded or failed with its message, the parsed
 * data, extra data the request carries to the callback, and the state of the network it ran on.
 */
public class TrfResponseHolder {

    private boolean success;
    private boolean failure;
    private String successMessage;
    private String failureMessage;
    private Object data;
    private Object extraData;
    private TraffEnums.NetworkState networkState = TraffEnums.NetworkState.STATE_NOT_AVAILABLE;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public TraffEnums.NetworkState getNetworkState() {
        return networkState;
    }

    public void setNetworkState(TraffEnums.NetworkState networkState) {
        this.networkState = networkState;
    }
}
