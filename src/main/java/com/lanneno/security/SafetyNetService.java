/*
 * Started service that, on each start command, creates an attestation client on an AsyncTask and
 * stops itself once the task finishes. The client only issues asynchronous requests, so
 * doInBackground returns as soon as they are sent, not when the results arrive; the SafetyNet and
 * server callbacks keep their own client instance.
 */
package com.lanneno.security;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

/**
 * When service is started requests attestation and delegates the validation to the backend API.
 */
public class SafetyNetService extends Service {

    private static final String TAG = "SafetyNetService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "OnStartCommand");
        AttestationTask attestationTask = new AttestationTask(this);
        attestationTask.execute();
        // START_STICKY lets the system restart the service if it is killed; onPostExecute stops it
        // after each run.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service Started");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        Log.i(TAG, "Service Stopped");
    }

    /**
     * Holds the service itself as the context passed to the attestation client.
     */
    private class AttestationTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public AttestationTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SafetyNetAttestationClient attestationClient = new SafetyNetAttestationClient(context);
            attestationClient.requestAttestation();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            stopSelf();
        }
    }
}
