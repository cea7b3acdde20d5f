package com.garrerel.manager.interfaces;

/** Hears why a traffic web call failed: no network, or the server. */
public interface IErrorHandler {

    void onNetworkError();

    void onServerError();
}
