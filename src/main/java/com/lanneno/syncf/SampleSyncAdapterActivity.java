/*
 * Lets a user drive and inspect syncing by hand. On creation it registers a sync account. One
 * button turns on automatic sync for three provider authorities from SyncConfig and requests an
 * immediate sync for the agency-data authority. Another button lists the names of the files found
 * in the BEST agency data directory in a text view. The account built in onCreate is kept in a
 * field that the sync button's listener reads, so CreateSyncAccount must run before any click.
 */
package com.lanneno.syncf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.syncf.core.SyncConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SampleSyncAdapterActivity extends Activity {

    /**
     * Set once in onCreate and shared with the sync button's click listener, which passes it to
     * every ContentResolver call.
     */
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_sync_adapter);
        account = CreateSyncAccount(this);

        Button syncDataButton = (Button) findViewById(R.id.startSyncButton);
        syncDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SampleSyncAdapterActivity.this.getApplicationContext(),
                        "Starting sync service manually", Toast.LENGTH_LONG).show();

                // SYNC_EXTRAS_MANUAL and SYNC_EXTRAS_EXPEDITED mark the request as started by the
                // user and ask the framework to run it right away rather than on its own schedule.
                Bundle settingsBundle = new Bundle();
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                // Automatic sync is switched on for the agency data, BEST mTicket and feedback
                // authorities on every press, but only the agency data authority gets an immediate
                // request below.
                ContentResolver.setSyncAutomatically(account,
                        SyncConfig.SyncableEntity.AGENCY_DATA.getProviderAuthority(), true);

                ContentResolver.setSyncAutomatically(account,
                        SyncConfig.SyncableEntity.BEST_MTICKET.getProviderAuthority(), true);

                ContentResolver.setSyncAutomatically(account,
                        SyncConfig.SyncableEntity.FEEDBACK.getProviderAuthority(), true);

                ContentResolver.requestSync(account,
                        SyncConfig.SyncableEntity.AGENCY_DATA.getProviderAuthority(),
                        settingsBundle);

            }
        });

        final TextView syncedDataText = (TextView) findViewById(R.id.synchedDataView);
        Button loadSyncedDataButton = (Button) findViewById(R.id.viewSyncDataButton);
        loadSyncedDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SampleSyncAdapterActivity.this.getApplicationContext(),
                        "Viewing Synched data", Toast.LENGTH_LONG).show();

                // The directory path comes from the BEST agency, based on the app's private files
                // directory; the text view then shows only file names, not file contents.
                String directoryPath = Agency2.BEST.ensureDataDirectory(v.getContext().getFilesDir());
                String res = SampleSyncAdapterActivity.readDirectory(directoryPath);

                syncedDataText.setText(res);
            }
        });

    }


    /**
     * Builds an Account from the name and type configured for the agency-data entity and registers
     * it with AccountManager with no password or extras. The same Account object is returned
     * whether or not registration succeeded.
     */
    public static Account CreateSyncAccount(Context context) {
        // Create the account type and default account
        Account newAccount = new Account(
                SyncConfig.SyncableEntity.AGENCY_DATA.getAccount().getName(), SyncConfig.SyncableEntity.AGENCY_DATA.getAccount().getType());
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        Context.ACCOUNT_SERVICE);
        // The result is ignored; the account may already exist
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
        }
        return newAccount;
    }


    /**
     * Reads the stream line by line and joins the lines with a single newline, so line endings are
     * normalised and no trailing newline is kept: the input "a\r\nb\n" gives "a\nb". Closing the
     * reader at the end also closes the wrapped stream.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        Boolean firstLine = true;
        while ((line = reader.readLine()) != null) {
            if(firstLine){
                sb.append(line);
                firstLine = false;
            } else {
                sb.append("\n").append(line);
            }
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Opens the file at the given path, returns its text through convertStreamToString, and closes
     * the stream afterwards.
     */
    public static String getStringFromFile (String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

    /**
     * Concatenates the names of the regular files directly inside dirPath, skipping
     * subdirectories, with nothing between the names: files a.json and b.json give "a.jsonb.json".
     * The order follows listFiles, which is not sorted.
     */
    public static String readDirectory(String dirPath) {
        Log.i("SampleAdapterActivity", "Directory to read " + dirPath);
        StringBuilder stringBuilder = new StringBuilder();
        File f = new File(dirPath);
        File file[] = f.listFiles();
        Log.i("SampleAdapterActivity", "Total files present " + file.length);
        for (File fl: file) {
            if (fl.isFile()) {
                stringBuilder.append(fl.getName());
            }
        }
        return stringBuilder.toString();
    }
}
