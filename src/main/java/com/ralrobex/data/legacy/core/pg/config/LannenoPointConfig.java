/*
 * Works like CitrusConfig but reads the ridlrpoint token key, so both token sources share one
 * preference file and differ only in the key.
 */
package com.ralrobex.data.legacy.core.pg.config;

import android.content.Context;

import com.ralrobex.domain.payment.auth.AuthTokenSource;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

/**
 * Reads the LannenoPoint auth token from shared preferences.
 */
public class LannenoPointConfig implements AuthTokenSource {

    private Context _context;

    public LannenoPointConfig(Context context) {
        _context = context;
    }

    @Override
    public String getSharedPrefKeyForAuthToken() {
        return CitrusConstant.SP_KEY_RIDLRPOINT_TOKEN;
    }

    @Override
    public String getAuthToken() {
        // Yields an empty string when nothing is saved under the key.
        return SharedPrefs.getString(_context, getSharedPrefKeyForAuthToken(), "");
    }
}
