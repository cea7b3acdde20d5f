package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the settings sync: the server's settings and the invite-and-earn state.
 */
public class SyncDBSettingResponse extends Response {

    private List<Setting> settings = new ArrayList<>();

    private InviteAndEarn inviteAndEarn;

    public List<Setting> getSettings() {
        return settings;
    }

    public InviteAndEarn getInviteAndEarn() {
        return inviteAndEarn;
    }
}
