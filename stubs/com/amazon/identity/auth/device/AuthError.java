package com.amazon.identity.auth.device;

/** Stand-in for Login with Amazon's AuthError (sign-in SDK, not served here). */
public class AuthError extends Exception {
    private final String category;
    private final String type;

    public AuthError(String message, String category, String type) {
        super(message);
        this.category = category;
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }
}
