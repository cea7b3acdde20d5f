/*
 * Runs a once-a-day, per-city download of agency data files as an Android sync adapter.
 * onPerformSync checks a resource switch, the enabled-city list and a next-sync time kept in
 * shared preferences. It then marks a run in progress and posts a change-list request carrying the
 * city and the stored version; the web client answers through onSuccessResponseReceived or one of
 * the error callbacks. When the server offers a newer version, saveBestData fetches each listed
 * URL with Volley into a fresh temp directory and copies it into the BEST data directory only when
 * every response arrives without failure; only then is the new version stored. Shared preferences
 * hold the version, the next sync time and the in-progress flag, and progress is broadcast at each
 * stage.
 */
package com.lanneno.syncf.agency.data;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.SyncEvent;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.syncf.core.SyncConfig;
import com.lanneno.syncf.core.SyncManager;
import com.lanneno.utils.FileNameUtil;
import com.lanneno.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ResponseCallback so that the WebRequestClient created in onPerformSync reports the
 * change-list reply back to this same instance.
 */
public class AgencyDataSyncAdapter extends AbstractThreadedSyncAdapter implements ResponseCallback {
    protected static String TAG = "AgencyDataSyncAdapter";

    /**
     * Preference key for the installed data version; it reads as 0 when absent, so any positive
     * server version counts as newer.
     */
    protected static final String AGENCY_DATA_VERSION = "AGENCY_DATA_VERSION_V1";
    /**
     * Preference key for the epoch milliseconds before which canSyncNow refuses to start; it is
     * written by setSyncDoneCookie.
     */
    protected static final String AGENCY_DATA_NEXT_SYNC_TIME = "AGENCY_DATA_NEXT_SYNC_TIME";
    /**
     * Preference key for the flag that keeps a second run from starting while one is still waiting
     * on its callbacks.
     */
    protected static final String AGENCY_DATA_INPROGRESS = "AGENCY_DATA_INPROGRESS";



    protected Context context;
    protected ContentResolver contentResolver;

    public AgencyDataSyncAdapter(Context context,boolean autoInitialize){
        super(context, autoInitialize);
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    public AgencyDataSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs){
        super(context, autoInitialize, allowParallelSyncs);
        this.context = context;
        contentResolver = context.getContentResolver();
    }
    /**
     * Broadcasts the step name as the "step" extra, so listeners can follow a run that finishes on
     * callback threads long after onPerformSync has returned.
     */
    protected void publishSyncProgress(SyncManager.SYNC_STEPS step){
        Intent intent = new Intent();
        intent.setAction("BEST_DATA_SYNC_IS_DONE");
        intent.putExtra("step",step.toString());
        context.sendBroadcast(intent);
    }

    /**
     * The error code is attached only when it is positive, so callers pass 0 for "no error". The
     * version is read when the event is built, so the FINISHED event sent after
     * updateLatestVersion carries the new version.
     */
    protected void publishSyncEvent(SyncManager.SYNC_STEPS step,int errorCode){
        Event event = EventFactory.getSyncEvent(this.context);
        event.meta().setProductName("AGENCY_DATA");
        ((SyncEvent) event.properties()).setStatus(step.toString());
        ((SyncEvent) event.properties()).setEntity("AGENCY_DATA");
        ((SyncEvent) event.properties()).setLatestVersion(this.getLatestVersion());
        if(errorCode>0){
            ((SyncEvent) event.properties()).setErrorCode(errorCode+"");
        }
        event.send();
    }

    protected boolean isSyncInProgress(){
                return SharedPrefs.getBoolean(context,AGENCY_DATA_INPROGRESS,false);
    }

    protected void setSyncInProgress(boolean syncInProgress){
        SharedPrefs.putBoolean(context,AGENCY_DATA_INPROGRESS,syncInProgress);

    }

    /**
     * Builds files/data/<current millis>, so each run writes into its own new directory and never
     * mixes with files left by an earlier run.
     */
    protected String getTempWorkingDirectory(){
        String tempDirectory = context.getFilesDir()+ File.separator + "data"+File.separator+new Date().getTime();
        File f = new File(tempDirectory);
        if(!f.exists()){
            f.mkdirs();
        }
        return tempDirectory;
    }

    /**
     * Counts handled download responses, both successes and errors, for the current run;
     * saveBestData resets it and the listeners compare it against the run's total.
     */
    protected int totalNumberOfFilesDownloaded = 0;
    protected boolean downloadingDone = false;

    public boolean isDownloadingDone() {
        return downloadingDone;
    }

    /**
     * onSyncDone runs after the files are copied, or at once for an empty list. onAbort runs at
     * most once per run, after the first failure.
     */
    protected interface DataSyncDoneCallback{
        void onSyncDone();
        void onAbort();
    }

    /**
     * Static, so every adapter instance in the process shares one lock around canSyncNow.
     */
    protected static Object processLock = new Object();
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Resources res = context.getResources();
        boolean isEnabled = res.getBoolean(R.bool.SYNC_MODULE_AGENCY_DATA);
        if (isEnabled) {
            Log.i(TAG, "Synching process started");
            try {
                if (canSyncNow()) {
                    if(!isSyncInProgress()) {
                        setSyncInProgress(true);
                        Log.i(TAG, "Initiating changelist task");
                        publishSyncEvent(SyncManager.SYNC_STEPS.INITIATED, 0);
                        final WebRequestClient webClient = new WebRequestClient(context);
                        webClient.setCallback(this);
                        // The city id falls back to "1" when none is stored; the same default is
                        // used in canSyncNow, so both checks see the same city.
                        String cityId = SharedPrefs.getString(context, "currentCityId", "1");
                        final HashMap<String, String> queryParams = new HashMap<String, String>();
                        queryParams.put("city", cityId);
                        queryParams.put("version", String.valueOf(this.getLatestVersion()));
                        // The request is sent from the main looper instead of this sync thread, so
                        // onPerformSync does not wait for the reply.
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webClient.sendRequestWithBody(RequestType.SYNC_AGENCY_DATA, null, queryParams, null);
                            }
                        });
                        // INITIATED is broadcast as soon as the request is queued, before any
                        // reply has come back.
                        publishSyncProgress(SyncManager.SYNC_STEPS.INITIATED);
                    }else{
                        Log.i(TAG,"Already one instance is running.");
                    }
                } else {
                    Log.i(TAG, "Cannot sync now, condition failed");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns 0 either when there is no context or when no version has ever been stored.
     */
    public int getLatestVersion(){
        Log.i(TAG,"context is : "+context);
        if(context!=null) {
            int version = SharedPrefs.getInt(context, AGENCY_DATA_VERSION, 0);
            return version;
        }else
            return 0;
    }
    protected void updateLatestVersion(int newVersion){
        SharedPrefs.putInt(context,AGENCY_DATA_VERSION,newVersion);
    }
    /**
     * Example: a run at 22:40 with a configured hour of 3 and minute of 0 gives 03:00 on the next
     * day; seconds and milliseconds keep their current values. It is also called from onAbort, so
     * a failed run waits for the next day too. It clears the in-progress flag and broadcasts
     * FINISHED.
     */
    protected void setSyncDoneCookie(){
        long nextSyncExpirationTime = 0;
        Date currentDateTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDateTime);
        // Next sync is due tomorrow at the configured hour and minute
        calendar.add(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY, SyncConfig.SyncableEntity.AGENCY_DATA.getSyncHour());
        calendar.set(Calendar.MINUTE, SyncConfig.SyncableEntity.AGENCY_DATA.getSyncMinutes());
        Date nextSyncExpirationDate = calendar.getTime();
        Log.i(TAG,"Hour: "+SyncConfig.SyncableEntity.AGENCY_DATA.getSyncHour()+" Expiration time:"+nextSyncExpirationDate.toString());
        nextSyncExpirationTime = nextSyncExpirationDate.getTime();
        SharedPrefs.putLong(context,AGENCY_DATA_NEXT_SYNC_TIME,nextSyncExpirationTime);
        setSyncInProgress(false);
        publishSyncProgress(SyncManager.SYNC_STEPS.FINISHED);
    }
    /**
     * Returns true only for a city in SYNC_ENABLED_CITIES whose stored next-sync time has passed.
     * When no time is stored, the default is the current time, read just before the comparison, so
     * the first ever check passes. new Integer throws NumberFormatException on a non-numeric id.
     */
    protected boolean canSyncNow(){
        synchronized (processLock) {
            boolean result = false;
            String cityId = SharedPrefs.getString(context, "currentCityId", "1");
            Log.i("AgencyDataSyncAdapter", "City Id " + cityId);
            if (SyncManager.SYNC_ENABLED_CITIES.contains(new Integer(cityId))) {
                long convertDateToMillis = SharedPrefs.getLong(context, AGENCY_DATA_NEXT_SYNC_TIME, System.currentTimeMillis());
                Date currentDateTime = new Date();
                Log.i(TAG, "Can Sync " + currentDateTime.getTime() + " >= " + convertDateToMillis + (currentDateTime.getTime() >= convertDateToMillis));
                setSyncInProgress(false);
                if (currentDateTime.getTime() >= convertDateToMillis) {
                    return true;
                } else {
                    return false;
                }
            }
            return result;
        }
    }

    /**
     * An empty list completes at once through onSyncDone, so the version is still raised.
     * Otherwise each response is written as it arrives, and the copy happens only once the
     * handled-response count reaches the number of non-empty entries.
     */
    protected void saveBestData(List<String> fileList, final DataSyncDoneCallback callback) throws IOException{
        // These counters and flags are instance fields that the asynchronous listeners read, so
        // they must be reset before any request of the new run is queued.
        totalNumberOfFilesDownloaded = 0;
        failureCounter = 0;
        aborted = false;
        downloadingDone = false;
        int numberOfValidUrls = 0;
        // Null and empty entries are neither counted nor requested, so the completion total
        // matches only the requests that are actually sent.
        for(String fileUrl:fileList){
            if(fileUrl!=null && !"".equalsIgnoreCase(fileUrl)) {
                numberOfValidUrls++;
            }
        }
        if(numberOfValidUrls>0){
            final String tempDirectory = getTempWorkingDirectory();
            final Map statusMap = new HashMap();
            statusMap.put("totalNumberOfFilesToDownload",numberOfValidUrls);
            statusMap.put("filesDownloaded",0);
            for(final String url:fileList){
                if(url!=null && !"".equalsIgnoreCase(url)) {
                    Log.i(TAG,"Url to be pulled "+url);
                    final Response.Listener responselister = new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String contents) {
                            FileOutputStream outputStream = null;
                            // The stored file name comes from FileNameUtil applied to the URL, and
                            // every file lands flat in the run's temp directory.
                            String fileName = FileNameUtil.getFileName(url);
                            try {
                                String filePath = tempDirectory+File.separator+fileName;
                                Log.i(TAG,"File to be saved "+filePath);
                                File file = new File(filePath);
                                file.createNewFile();
                                outputStream = new FileOutputStream(file);
                                outputStream.write(contents.getBytes());
                                outputStream.close();
                                // Incremented only after the write has finished, so a write that
                                // throws is counted by failureCounter instead.
                                totalNumberOfFilesDownloaded++;
                                Log.i(TAG,totalNumberOfFilesDownloaded+">="+((Integer)statusMap.get("totalNumberOfFilesToDownload")));
                                // Once the count reaches the total with no failures, the whole
                                // temp directory is copied in one step.
                                if(failureCounter==0 && totalNumberOfFilesDownloaded>=(Integer)statusMap.get("totalNumberOfFilesToDownload")){
                                    Log.i(TAG,"Copying downloaded files");
                                    FileUtils.copyFile(new File(tempDirectory),new File(Agency2.BEST.ensureDataDirectory(context.getFilesDir())));
                                    deleteDirectory(new File(tempDirectory));
                                    downloadingDone = true;
                                    callback.onSyncDone();
                                }else{
                                    // Example: with 3 URLs, if one earlier request failed, the
                                    // last response still brings the count to 3. The temp
                                    // directory is then deleted and nothing is copied.
                                    if(totalNumberOfFilesDownloaded>=(Integer)statusMap.get("totalNumberOfFilesToDownload")){
                                        deleteDirectory(new File(tempDirectory));
                                    }
                                    publishSyncProgress(SyncManager.SYNC_STEPS.INPROGRESS);
                                }
                            } catch (FileNotFoundException e) {
                                failureCounter ++;
                                e.printStackTrace();
                            } catch (IOException e) {
                                failureCounter ++;
                                e.printStackTrace();
                            } finally{
                                if(outputStream!=null ){
                                    try{
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The aborted flag makes onAbort fire at most once per run.
                                if(failureCounter>0 && !aborted){
                                    aborted = true;
                                    callback.onAbort();
                                }
                            }

                        }

                    };

                    // An error counts as a handled response as well, so the last reply of a run
                    // reaches the total whether it succeeded or failed. Example: 2 URLs, one saved
                    // and one error, gives a count of 2 with failureCounter at 1.
                    final Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.i(TAG,""+volleyError.getMessage());
                            int filesDownloaded = (Integer)statusMap.get("filesDownloaded");
                            statusMap.put("filesDownloaded",filesDownloaded++);
                            totalNumberOfFilesDownloaded++;
                            failureCounter ++;

                            if(totalNumberOfFilesDownloaded>=(Integer)statusMap.get("totalNumberOfFilesToDownload")){
                                Log.i(TAG,"We are not copying any files because not all files were downloaded");
                                deleteDirectory(new File(tempDirectory));
                                // The shared aborted flag stops a second onAbort when an earlier
                                // success-path failure has already aborted the run.
                                if(failureCounter>0 && !aborted){
                                    aborted = true;
                                    callback.onAbort();
                                }
                                publishSyncProgress(SyncManager.SYNC_STEPS.FINISHED);
                            }

                        }
                    };
                    // This StringRequest constructor issues a GET, and the body is passed to
                    // responselister as a String.
                    StringRequest stringRequest = new StringRequest(url,responselister,errorListener);

                    RequestQueueManager.getInstance(context).getRequestQueue().add(stringRequest);
                }
            }
        }else{
            callback.onSyncDone();
        }
    }
    /**
     * Shared by both listeners of every request in a run; any non-zero value blocks the final
     * copy.
     */
    protected int failureCounter = 0;
    protected boolean aborted = false;
    /**
     * Deletes depth-first, because File.delete removes only empty directories. For a plain file,
     * listFiles returns null, so the file itself is simply deleted.
     */
    private void deleteDirectory(File directory){
        File[] children = directory.listFiles();
        if(children!=null){
            for(File child:children){
                deleteDirectory(child);
            }
        }
        directory.delete();
    }
    /**
     * Always throws, so an NMMT entry in onSuccessResponseReceived ends in its catch block, which
     * reports FAILED and clears the in-progress flag.
     */
    protected void saveAgencyData(List<String> fileList, Agency2 agency){
        throw new UnsupportedOperationException("We are not supporting "+agency.getCompanyName());
    }
    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        try {
            SyncAgencyDataResponse changeListResponse = (SyncAgencyDataResponse) response;
            final SyncAgencyDataResponse.SyncData syncData = changeListResponse.getData();
            Log.i(TAG,((SyncAgencyDataResponse)response).toString());
            Map<String,Object> eventProperties = new HashMap<String, Object>();
            eventProperties.put("extra_param_1","Local Version: "+getLatestVersion());
            eventProperties.put("extra_param_2","Online Version: "+syncData.getVersion());
            CleverTapEventManager.getInstance(context).sendEvent("Agency MetroProducts Sync Response Received", TAG, "Sync",eventProperties);


            Log.i(TAG,syncData.getVersion()+">"+getLatestVersion());
            if(syncData.getChanges().size()>0 && syncData.getVersion()>getLatestVersion()){
                for(SyncAgencyDataResponse.ChangeList changeList:syncData.getChanges()){
                    // The agency name is upper-cased before valueOf; a name with no matching
                    // constant throws IllegalArgumentException, which the catch block reports as a
                    // failure.
                    Agency2 agency1 = Agency2.valueOf(changeList.getAgency().toUpperCase());
                    switch(agency1){
                        case BEST: saveBestData(changeList.getChangeList(),new DataSyncDoneCallback() {
                            @Override
                            public void onSyncDone() {
                                // The version is stored only here, after a complete copy; an
                                // aborted run keeps the old version and offers the same upgrade on
                                // the next attempt.
                                updateLatestVersion(syncData.getVersion());
                                setSyncDoneCookie();
                                publishSyncEvent(SyncManager.SYNC_STEPS.FINISHED,0);
                            }
                            @Override
                            public void onAbort() {
                                setSyncDoneCookie();
                                publishSyncEvent(SyncManager.SYNC_STEPS.FAILED, LannenoException.ErrorCode.SYNC_ABORTED.getCode());
                            }
                        }); break;
                        case NMMT: saveAgencyData(changeList.getChangeList(),agency1); break;
                        default: Log.i(TAG, "Unsupported agency " + changeList.getAgency());break;
                    }
                }
            }else{
                // Taken both for an empty change list and for a version that is not newer; it
                // still sets the next sync time, so the next check waits for the following day.
                setSyncDoneCookie();
                publishSyncEvent(SyncManager.SYNC_STEPS.FAILED, LannenoException.ErrorCode.SYNC_FINISHED_WITH_NO_VERSION_UPGRADE.getCode());
                publishSyncProgress(SyncManager.SYNC_STEPS.FINISHED);
                setSyncInProgress(false);
            }
        }catch(Exception e){
            Map<String,Object> eventProperties = new HashMap<String, Object>();
            eventProperties.put("extra_param_1","Exception :"+e.getMessage());
            CleverTapEventManager.getInstance(context).sendEvent("Agency MetroProducts Sync Response Exception", TAG, "Sync",eventProperties);

            e.printStackTrace();
            publishSyncEvent(SyncManager.SYNC_STEPS.FAILED, LannenoException.ErrorCode.SYNC_ABORTED.getCode());
            publishSyncProgress(SyncManager.SYNC_STEPS.FAILED);
            setSyncInProgress(false);
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        Map<String,Object> eventProperties = new HashMap<String, Object>();
        if(errorCode!=null) {
            eventProperties.put("extra_param_1", "ServerError :" + errorCode.getMessage());
        }
        CleverTapEventManager.getInstance(context).sendEvent("Agency MetroProducts Sync Response Error", TAG, "Sync",eventProperties);
        publishSyncEvent(SyncManager.SYNC_STEPS.FAILED,errorCode != null ? errorCode.getCode() : 0);
        publishSyncProgress(SyncManager.SYNC_STEPS.FAILED);
        setSyncInProgress(false);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        Map<String,Object> eventProperties = new HashMap<String, Object>();
        eventProperties.put("extra_param_1", "ClientError");
        CleverTapEventManager.getInstance(context).sendEvent("Agency MetroProducts Sync Response Error", TAG, "Sync",eventProperties);
        publishSyncEvent(SyncManager.SYNC_STEPS.FAILED,errorType.getErrorConstant());
        publishSyncProgress(SyncManager.SYNC_STEPS.FAILED);
        setSyncInProgress(false);
    }
}
