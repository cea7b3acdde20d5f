/*
 * Holds profile fields beside a Context; all start null and the class assigns none but the
 * context. Being protected, they can be set only from this package or a subclass, and each getter
 * returns its field unchanged.
 */
package com.lanneno.event.v2;

import android.content.Context;

public class EventProfile {
    protected Context context = null;

    protected String email = null;
    protected String identity = null;
    protected String name = null;
    protected String platform = null;
    protected String pushToken = null;

    protected String id = null;

    public EventProfile(Context context) {
        this.context = context;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getName() {
        return this.name;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public String getId() { return this.id;}
}
