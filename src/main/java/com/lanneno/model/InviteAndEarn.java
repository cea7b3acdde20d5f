package com.lanneno.model;

/**
 * Invite-and-earn part of the settings reply.
 */
public class InviteAndEarn {

    private boolean phoneVerified;

    public boolean isPhoneVerified() {
        return phoneVerified;
    }
}
