package com.amazon.identity.auth.device.api;

/** Stand-in for Login with Amazon's result listener (sign-in SDK, not served here). */
public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
