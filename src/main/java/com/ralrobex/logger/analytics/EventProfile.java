/*
 * Holds a user profile's id, identity, name, email, platform and push token with read-only
 * accessors; fields are protected, so only subclasses or same-package code can fill them, and each
 * getter returns null until then.
 */
package com.ralrobex.logger.analytics;

import android.content.Context;

public class EventProfile {

    protected Context context;

    protected String id;
    protected String identity;
    protected String name = null;
    protected String email;
    protected String platform;
    protected String pushToken;


    public EventProfile(Context context){
        this.context = context;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getName() { return this.name;}

    public String getPlatform() {
        return this.platform;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getId() {
        return this.id;
    }
}
