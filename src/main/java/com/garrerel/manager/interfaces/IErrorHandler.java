package com.garrerel.manager.interfaces;

/** Hears why a traffic web call failed: no network, the server, or any other error. */
public interface IErrorHandler {

    void onError();

    void onNetworkError();

    void onServerError();
}
