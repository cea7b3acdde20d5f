/*
 * getDefaultAccount builds an Account from the name and type of the AGENCY_DATA entry and adds it
 * with no password and no extras. The service creates one Authenticator in onCreate and hands out
 * its binder in onBind, so the account manager's calls reach that Authenticator. There, addAccount
 * and confirmCredentials return null, and every other operation throws
 * UnsupportedOperationException.
 */
package com.lanneno.syncf.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lanneno.syncf.core.SyncConfig;

/**
 * Binds the authenticator of the sync account type. The account only carries the syncs: it has
 * no password and no auth token.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    /**
     * The sync account named in SyncConfig, added to the account manager when it is not there yet.
     */
    public static Account getDefaultAccount(Context context) {
        // The name and type are taken from the AGENCY_DATA entry alone.
        SyncConfig.SyncAccount syncAccount = SyncConfig.SyncableEntity.AGENCY_DATA.getAccount();
        Account account = new Account(syncAccount.getName(), syncAccount.getType());
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // false when the account already exists
        accountManager.addAccountExplicitly(account, null, null);
        // The same Account is returned whether the add succeeded or the account already existed;
        // Android accounts compare equal by name and type.
        return account;
    }

    @Override
    public void onCreate() {
        // onCreate runs before onBind, so the authenticator already exists when the binder is
        // requested.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing, tokens, credential updates and feature checks do not apply to this
            // account, so these calls fail loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // Returning null hands the account manager no result bundle; the account comes from
            // getDefaultAccount rather than from this flow.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
