/*
 * Downloads timetable and metadata files over HTTP, unpacks archives and moves the results into
 * the routes directory, then stops the service once nothing is left. Start actions put
 * PrioritizedRequest objects on a priority queue. A looper thread drains that queue through
 * processNextRequest, and each finished file becomes a CopyRequest handed to a second looper
 * thread that runs copyFile. The runningTasks set, guarded by its own lock, holds one key per
 * download from queueing until its last copy ends, and stopServiceIfIdle stops the service only
 * when that set is empty. Failed copies and incomplete downloads are saved in shared preferences
 * and retried the next time the service is created.
 */
package com.lanneno.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;

import com.ralrobex.core.NotificationCategory;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.FareSyncEvent;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.lanneno.R;
import com.lanneno.datasync.metroproduct.MetroProductClient;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.Agencies;
import com.lanneno.model.DBSyncBody;
import com.lanneno.model.DBSyncCity;
import com.lanneno.model.PushResponse;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.DbSyncWs;
import com.lanneno.ui.BaseActivity;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements TaskListener so that the agency sync run by ApiTaskRunner reports back through
 * onResult.
 */
public class OfflineServiceV2 extends Service implements ApiTaskRunner.TaskListener {

	/**
	 * Copy priorities: ZERO copies into a subdirectory named after the source's parent directory,
	 * and ONE copies into the routes directory root. Comparing the int priority with these boxed
	 * values unboxes them, so the test is numeric.
	 */
	private static final Integer ZERO = 0;
    private static final Integer ONE = 1;
    /**
	 * Queue for requests to handle. Must be a priority queue as that's what the
	 * requests
	 * implement.
	 */
	private PriorityBlockingQueue<PrioritizedRequest> requestQueue;

    private int taskCount = 0;

    /**
     * Set on the worker threads after they start, so both handlers are null until those threads
     * have created them. processQueue retries while downloadHandler is still null.
     */
    private Handler downloadHandler;
    private Handler copyHandler;

    /**
     * Used for generating monotonically-increasing sequence numbers for
     * requests.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    private boolean busy = false;
    private boolean mumbaiSync = false;
    private List<Integer> pendingPriorities = new ArrayList<Integer>();

    /**
     * Keys are a file's base name plus its version, for example an agency file abc at version 5
     * gives abc5. A key that is already present makes addTask return false, so the same download
     * is never queued twice.
     */
    private HashSet<String> runningTasks = new HashSet<>();
    /**
     * Entries have the form "path,priority" and mirror the "copyFileDetails" set stored in the
     * "uncopiedFile" preferences, which scheduleStartupCheck replays.
     */
    private HashSet<String> uncopiedFiles = new HashSet<>();
    /**
     * Holds intent URIs of incomplete downloads and mirrors the "partialFileDetails" set stored in
     * the "partialFile" preferences.
     */
    private HashSet<String> partialFiles = new HashSet<>();

    /**
     * Set by the copy thread after a failed copy and cleared by a timer on the main thread. It is
     * volatile because copyWithRetry spins on it without locking.
     */
    private volatile boolean copyPaused = false;

    /**
     * Taken from the BaseActivity statics when they exist, so notification ids and the stacked
     * list continue from the ones the activities use.
     */
    public AtomicInteger notificationCount;
    public List<Notification> notifications;

    /**
     * Lets resumePartialIfAny resume the partial backlog at most once per service instance.
     */
    private int partialResumeCount = 0;

    /**
     * Records whether the latest start carried an action. The startup check stops the service only
     * when it did not, as after a restart with a null intent.
     */
    private boolean handlingIntent;

    /**
     * Read once in onCreate and sent with the download-started and download-finished tracker
     * events.
     */
    private String networkType = "Unknown";

    /**
     * Maps a city key to the task keys still outstanding for that city. When the list becomes
     * empty in copyFile, the city's download-time event fires.
     */
    HashMap<String,List<String>> cityAgencies =  new HashMap<>();


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TRFLog.d("OFFLINE ", "OFFLINE SERVICE STARTED");

        // The queue must exist before the threads start, because resumePartialIfAny below may
        // already add requests to it.
        requestQueue = new PriorityBlockingQueue<PrioritizedRequest>();
        networkType = Utils.getNetworkClass(this);
        FileDownloadThread fdt = new FileDownloadThread();
        fdt.start();

        CopyThread ct = new CopyThread();
        ct.start();

        // Posts to the main looper with a five-second delay. Partial downloads are resumed at
        // once, and their processing waits through scheduleProcessQueue until downloadHandler
        // exists.
        scheduleStartupCheck();
        resumePartialIfAny();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {

            handlingIntent = true;

            // Queues the download only; draining starts on a later FTP_DOWNLOAD or any other call
            // to processQueue.
            if (intent.getAction().equals("FTP_ADD_CITY")) {
                TRFLog.d("OFFLINE ", "FTP_ADD_CITY");
                queueFromIntent(intent);
            } else if (intent.getAction().equals("FTP_ADD_AGENCIES")) {
                TRFLog.d("OFFLINE ", "FTP_ADD_AGENCIES");
                // Runs the sync asynchronously, and the downloads it needs are queued later in
                // handleSyncOutcome.
                startAgencySync();
            } else if (intent.getAction().equals("FTP_DOWNLOAD")) {
                TRFLog.d("OFFLINE ", "FTP_DOWNLOAD");
                processQueue();
            } else if (intent.getAction().equals("FTP_START")) {
                // Sets handlingIntent and nothing else, which keeps the startup check from
                // stopping the service.
                TRFLog.d("OFFLINE ", "FTP_START");
                // do nothing.
            } else if (intent.getAction().equals("FTP_MUMBAI_METRO_FARE_SYNC")) {
                // mumbai metro fare sync
                TRFLog.d("OFFLINE ", "FTP_MUMBAI_METRO_FARE_SYNC");
                mumbaiSync = true;
                busy = true;
                downloadMumbaiMetroProduct();
            }
        } else {
            handlingIntent = false;
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;

    }



    /**
     * The task key is the base name of toFile, which must end in the CSV extension, plus the
     * version. For /dir/abc with that extension and version 3, the key is abc3.
     */
    private void queueFromIntent(Intent intent) {

        String fileName = intent.getStringExtra("toFile");
        String taskKey = extractBaseName(fileName, false) + intent.getIntExtra("version", 0);

        if (addTask(taskKey, null)){
            addToQueue(intent);
        }
    }

    private void addToQueue(Intent intent){

        PrioritizedRequest request = new PrioritizedRequest();

        request.intent = intent;
        // Overwrites any requestNumber the caller set with the next counter value.
        request.intent.putExtra("requestNumber", requestCounter.getAndIncrement());
        request.sequence = 0;
        // Requests without EXTRA_PRIORITY get priority 0, which comes out of the queue before any
        // positive priority.
        request.priority = intent.getIntExtra("EXTRA_PRIORITY", 0);

        requestQueue.add(request);
    }

    private void scheduleStartupCheck() {

        // Bound to the looper of the calling thread, which is the main thread when called from
        // onCreate.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                // Clears the in-memory set, reads the stored backlog with the empty set as the
                // default, and then stores the empty set. The backlog is consumed once, and copies
                // that fail again are added back by copyFile.
                uncopiedFiles.clear();
                Set<String> uncopiedFileSet = getSharedPreferences("uncopiedFile", Context.MODE_PRIVATE).getStringSet("copyFileDetails", uncopiedFiles);

                getSharedPreferences("uncopiedFile", Context.MODE_PRIVATE).edit().putStringSet("copyFileDetails", uncopiedFiles).commit();

                if (uncopiedFileSet.size() > 0) {
                    for (String uncopiedFile : uncopiedFileSet) {

                        // Splits on the comma that copyFile put between the path and the priority.
                        String[] fileDetails = uncopiedFile.split(",");
                        CopyRequest request = new CopyRequest();
                        request.filePath = fileDetails[0];
                        request.priority = Integer.parseInt(fileDetails[1]);
                        Message msg = new Message();
                        msg.obj = request;
                        // These requests carry no task or city key, so copyFile's task and city
                        // bookkeeping changes nothing for them.
                        copyHandler.sendMessage(msg);
                    }
                } else {

                    // so no service action was received from intent i.e. service restarted
                    // and no files left to be copied
                    if (!handlingIntent) {
                        TRFLog.d("OFFLINE ", "stop service with no action");
                        stopServiceIfIdle();
                    }

                }

            }
        }, 5 * 1000);
    }

    /**
     * Clears the stored backlog and queues the partially downloaded files again.
     *
     * @param partialFileBacklog Intent URIs of the partial downloads
     */

    private void resumePartialDownloads(Set<String> partialFileBacklog) {

        // Empties the backlog in memory and in preferences before re-queueing, so only downloads
        // that fail again are written back by addToPartialFile.
        partialFiles.clear();
        getSharedPreferences("partialFile", Context.MODE_PRIVATE).edit().putStringSet("partialFileDetails", partialFiles).commit();

        for (String fui : partialFileBacklog) {

            try {

                // Rebuilds the intent with all the extras that addToPartialFile serialised into
                // the URI.
                Intent intent = Intent.parseUri(fui, 0);
                String partialFileName = intent.getStringExtra("toFile");
                TRFLog.d("OFFLINE ", "download intent file path " + intent.getStringExtra("toFile") );
                String taskKey = extractBaseName(partialFileName, partialFileName.endsWith(TransUtils.getZipExtension())) + intent.getIntExtra("version", 0);

                // Passes the city so a resumed agency download counts toward that city's
                // completion event again.
                if(addTask(taskKey, intent.getStringExtra("city"))){
                    addToQueue(intent);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        // Starts draining only when at least one task key was new.
        if (requestQueue.size() > 0) {
            processQueue();
        }


    }

    /**
     * Runs on the copy thread, one message at a time, and is also synchronized on the service
     * instance.
     */
    private synchronized void copyFile(Message msg) {

        CopyRequest request = (CopyRequest) msg.obj;

        String newFile = request.filePath.substring(request.filePath.lastIndexOf("/") + 1);
        TRFLog.d("OFFLINE ", "copy new file " + newFile);
        String targetFile;
        if (request.priority == ONE) {
            targetFile = TransUtils.getRoutesDirPath(this) + newFile;
        } else {
            // For a source /data/meta/xyz/a.txt, baseDir is /data/meta/xyz, dirName is xyz, and
            // the target becomes the routes path plus xyz/a.txt.
            String baseDir = request.filePath.substring(0, request.filePath.lastIndexOf("/"));
            String dirName = baseDir.substring(baseDir.lastIndexOf("/") + 1, baseDir.length());
            TransUtils.createRouteDir(this, dirName);
            targetFile = TransUtils.getRoutesDirPath(this) + dirName + File.separator + newFile;
        }

        boolean result = copyWithRetry(request.filePath, targetFile);

        // A failed copy is stored for the startup check of the next service instance and is not
        // retried in this one.
        if(!result) {
            uncopiedFiles.add(request.filePath + "," + request.priority);
            getSharedPreferences("uncopiedFile", Context.MODE_PRIVATE).edit().putStringSet("copyFileDetails", uncopiedFiles).commit();
        } else {
            // Tells local listeners that the city data file has arrived, but only when its copy
            // succeeded.
            if (newFile.equals(TransUtils.getCityDataFileName())) {
                Intent intent = new Intent("city_file_downloaded");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

        // This bookkeeping runs once per copy request, after its last attempt. Removing the last
        // pending task of a city fires that city's download-time event.
        boolean cityDone = false;
        synchronized (runningTasks) {
            TRFLog.d("TAG ", "task removed  "+ runningTasks.remove(request.taskKey));

            if(request.cityKey != null){
                // The city list exists here because addTask created it when this key was
                // registered with the same city.
                TRFLog.d("TAG ", "agency removed  "+ cityAgencies.get(request.cityKey).remove(request.taskKey));
                cityDone = cityAgencies.get(request.cityKey).size() == 0;
            }
        }

        if(cityDone){
            sendDownloadTimeEvent(request.cityKey);
        }

        // Matches the version-0 task key queued by downloadMumbaiMetroProduct, and reports the
        // fare sync as successful when the copy succeeded, else as failed. Copies retried at
        // startup carry no task key.
        if("MUM Metro0".equalsIgnoreCase(request.taskKey)){

            sendFareSyncResult(result ? Event.EventStatus.SUCCESS : Event.EventStatus.FAILURE);

        }

        // Called after every copy, so the copy that releases the last task key is the one that
        // stops the service.
        stopServiceIfIdle();

        TRFLog.d("OFFLINE ", "file " + newFile + " copied.");
    }

    /**
     * Attempts to copy a file. If it is copied successfully it returns true; otherwise
     * returns false. It retries three times before failing by giving a delay
     * @param from Filepath of the source file
     * @param to New filepath of the destination file
     * @return Whether the file was copied or not
     */
    private boolean copyWithRetry(String from, String to){

        boolean copied = false;
        int tryCount = 0;
        int maxTryCount = 3;

        // While copyPaused is true, the loop spins without sleeping until the one-second timer
        // clears it. Each failed attempt costs one try, so three failures end in false. The pause
        // from the last failure still holds, so the next copy waits for it to clear.
        while (!copied && tryCount < maxTryCount){

            if(!copyPaused){
                copied = copyStream(new File(from), new File(to));
                copyPaused = !copied;

                if(copyPaused){
                    startCopyCooldown();
                    tryCount++;
                }
            }
        }

        return copied;
    }

    private void startCopyCooldown(){
        // The timer ticks on the main looper: copyWithRetry keeps this copy thread busy until it ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
        // One-second countdown; the tick callback does nothing, and only onFinish matters.
        CountDownTimer copyTimer = new CountDownTimer(1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                copyPaused = false;
            }
        }.start();
        }});
    }

    private boolean copyStream(File src, File dest){

        boolean copied = false;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int len;
            // A read of 0 or -1 ends the loop. The streams are closed before the source is
            // deleted, so the data is written out before the original goes away.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();

            // The source is deleted only after a complete write, which makes a successful copy a
            // move. After an IOException the source stays for a retry.
            src.delete();

            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        return copied;
    }

    /**
     * Ignores null and logs, rather than throws, an IOException from close. This lets finally
     * blocks close streams that may be null or already closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports the fare-sync outcome twice: as a local broadcast carrying the status value, and as
     * an analytics event whose sync status reads "COMPLETED | " followed by that value.
     */
    private void sendFareSyncResult(Event.EventStatus status) {

        Intent intent = new Intent("com.lanneno.service.OfflineServiceV2.MumbaiMetro.FareSync");
        intent.putExtra("status", status.getValue());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        Event<FareSyncEvent> event = EventFactory.getFareSyncEvent(getApplicationContext());
        event.properties().setSyncStatus("COMPLETED | " +  status.getValue());
        event.properties().setNetworkStatus(Utils.isConnectedToInternet(this) ? "CONNECTED" : "NOT-CONNECTED");
        event.send();

    }

    private void sendDownloadTimeEvent(String cityKey) {

        // The flag is written before tracking starts, so each city key gets the notification and
        // tracker event at most once, even if tracking then throws.
        boolean isDownloadComplete = SharedPreferenceConnector.readBoolean(this, "totalDownloadTime" + cityKey, false);

        if(!isDownloadComplete){

            try {
                SharedPreferenceConnector.writeBoolean(this, "totalDownloadTime" + cityKey, true);

                CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(getApplicationContext());
                long downloadTime = SharedPreferenceConnector.readLong(this, "currentCityAgencyDownloadTime" + cityKey, 0);
                // Integer division converts the accumulated milliseconds to seconds, so 12345 ms
                // is sent as "12 Sec".
                long downloadTimeInSeconds = downloadTime > 0 ? downloadTime / 1000 : downloadTime;

                showDownloadNotification(cityKey);

                WizRocketTracker.trackTimetableDownloaded(cleverTapAPI, cityKey, networkType, downloadTimeInSeconds + " Sec",
                        SharedPreferenceConnector.readString(this, "agencyStartDate" + cityKey, "not available"));

                TRFLog.d("TAG ", "fire wizrocket event");
            } catch (CleverTapMetaDataNotFoundException e) {
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                cleverTapPermissionsNotSatisfied.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("NewApi")
    private void showDownloadNotification(String cityKey) {

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(this, HomeActivity.class);

        PushResponse push = new PushResponse();
        push.setTitle(getString(R.string.timetables_downloaded_push_click_title, cityKey));
        push.setMessage(getString(R.string.timetables_downloaded_push_click_msg, cityKey));
        // Stores the same title and message in the push table that the app keeps for its
        // notification list.
        DatabaseManager2.getInstance(this).insertPush(push);

        resultIntent.putExtra("downloadComplete", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (BaseActivity.notificationCounter != null) notificationCount = BaseActivity.notificationCounter;
        else notificationCount = new AtomicInteger();
        if (BaseActivity.notificationList != null) notifications = BaseActivity.notificationList;
        else notifications = new ArrayList<Notification>();

        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), resultIntent, 0);

        int notId = notificationCount.incrementAndGet();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NotificationCategory.UN_CATEGORISED.getNotificationId())
                        .setSmallIcon(R.drawable.ic_stat_notify_small)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notify_medium_lanneno))
                        .setContentTitle(getString(R.string.timetables_downloaded_push_click_title,cityKey))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(getString(R.string.timetables_downloaded_push,cityKey)))
                        .setContentText(getString(R.string.timetables_downloaded_push,cityKey)).setNumber(notId);

        mBuilder.setContentIntent(pendingNotificationIntent);
        final Notification notification;
        notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notifications.add(notification);
        // With more than one queued notification on KitKat or later, where Notification.extras
        // exists, a single inbox-style summary replaces them.
        if(notifications.size() > 1 && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            mBuilder =
                    new NotificationCompat.Builder(this, NotificationCategory.UN_CATEGORISED.getNotificationId())
                            .setSmallIcon(R.drawable.ic_stat_notify_small)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notify_medium_lanneno))
                            .setContentTitle(notifications.size()+" new notifications" )
                            .setContentText("Touch to view");

            mBuilder.setContentIntent(pendingNotificationIntent);
            android.support.v4.app.NotificationCompat.InboxStyle style =  new android.support.v4.app.NotificationCompat.InboxStyle();
            for (Notification queuedNotification : notifications) {
                // Adds one bold-title line per queued notification and skips entries that have no
                // title.
                if(queuedNotification.extras.getString(Notification.EXTRA_TITLE)!=null)
                    style.addLine(Html.fromHtml("<b>"+queuedNotification.extras.getString(Notification.EXTRA_TITLE)+"</b> "+queuedNotification.extras.getString(Notification.EXTRA_TEXT)));
            }
            mBuilder.setStyle(style);
            Notification summaryNotification = mBuilder.build();
            summaryNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            summaryNotification.defaults |= Notification.DEFAULT_SOUND;
            summaryNotification.defaults |= Notification.DEFAULT_VIBRATE;
            // Cancels the previous id before posting, so the newest notification or summary
            // replaces it. The third notification, for example, cancels id 2 and posts id 3.
            mNotificationManager.cancel(notId - 1);
            mNotificationManager.notify(notId, summaryNotification);
            notifyDownloadFinished();
        }else{
            mNotificationManager.cancel(notId - 1);
            mNotificationManager.notify(notId, notification);
            notifyDownloadFinished();
        }

    }

    private void processQueue() {

		if (downloadHandler == null) {
			// download handler not ready yet, try again later
			scheduleProcessQueue();
		} else {
			// The message content is ignored; each message makes the download thread drain the
			// whole queue.
			downloadHandler.sendEmptyMessage(0);
		}

	}

	private void scheduleProcessQueue() {

		// Uses the looper of the calling thread, so the retry runs one second later on that
		// thread.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				processQueue();
			}
		}, 1000);
	}

    private void stopServiceIfIdle(){

        // resumePartialIfAny also starts the resume as a side effect. The service stops only when
        // no task is running and no backlog was just resumed.
        if(runningTasks.size() == 0 && !resumePartialIfAny()){
            TRFLog.d("OFFLINE ", "stopping service task size " + runningTasks.size());
            stopSelf();
        } else {
            TRFLog.d("OFFLINE ", "cant stop. Task in queue" + runningTasks.size());
        }
    }

    private boolean resumePartialIfAny(){

        // The default is the in-memory partialFiles set, which is used when nothing is stored
        // under that key.
        Set<String> partialFileBacklog = getSharedPreferences("partialFile", Context.MODE_PRIVATE).getStringSet("partialFileDetails", partialFiles);
        boolean resumed = true;

        // Resumes only if the backlog is non-empty and no resume has happened yet in this
        // instance, and returns true only in that case.
        if (partialFileBacklog.size() > 0 && partialResumeCount < 1) {
            TRFLog.d("OFFLINE ", "starting partial download task " + partialFileBacklog.size());
            partialResumeCount++;
            resumePartialDownloads(partialFileBacklog);
        } else {
            resumed = false;
        }

        return resumed;
    }

    private void startAgencySync() {

		String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "Unknown City");
		// The result arrives in onResult, which passes DbSyncWs results to handleSyncOutcome.
		new ApiTaskRunner(this).execute(new DbSyncWs(this, buildSyncBody(), cityName));
        mumbaiSync = true;
	}

	private DBSyncBody buildSyncBody() {
		DBSyncBody reqBody = new DBSyncBody();
		DBSyncCity city = new DBSyncCity();
		// Falls back to city id 0 when no current city id is stored.
		city.setId(Integer.parseInt(SharedPreferenceConnector.readString(this, "currentCityId", "0")));
		// An empty updated value is sent with the home city id.
		city.setUpdated("");
		reqBody.setHomecity(city);
		return reqBody;
	}

	@Override
	public void onTaskStarted() {

	}

    @Override
    public void onResult(ApiTask apiTask) {

        if (apiTask instanceof DbSyncWs) {
            handleSyncOutcome(apiTask);
        }
    }

    /**
     * On success, queues the agency archives listed in the response, and for the "mumbai" tag also
     * the metro product file. On failure, reports a failed fare sync for that tag and tries to
     * stop the service.
     */
    private void handleSyncOutcome(ApiTask apiTask) {

        busy = true;
        DbSyncWs dbSyncWs = (DbSyncWs) apiTask;

        if (dbSyncWs.getResultCode() == ApiTask.ResultCode.SUCCESS) {
            queueAgencyDownloads(getApplicationContext(), dbSyncWs.getSyncResponse().getAgencies(), dbSyncWs.getSyncTag());

            if (dbSyncWs.getSyncTag().equalsIgnoreCase("mumbai")) {
                downloadMumbaiMetroProduct();
            }
        } else {

            if (dbSyncWs.getSyncTag().equalsIgnoreCase("mumbai")) {
                sendFareSyncResult(Event.EventStatus.FAILURE);
            }

            stopServiceIfIdle();
        }
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    /**
     * Takes the next request from the queue, downloads its file and hands the
     * result on to unzipping, copying or the partial backlog.
     * @param retry The value returned by the previous call
     * @return False if retry was false or the request number was -10, else true.
     */
    private boolean processNextRequest(boolean retry) {

        // A false retry stays false. An InterruptedException from take returns retry unchanged.
        boolean result = retry;

        try {
            PrioritizedRequest prioritizedRequest = requestQueue.take();

            long startTime = 0;

            // If the intent has no requestNumber, this reads -9, and an absent version becomes -9
            // in the task key.
            int reqNumber = prioritizedRequest.intent.getIntExtra("requestNumber", -9);
            String newFile = prioritizedRequest.intent.getStringExtra("toFile");
            String srcFile = prioritizedRequest.intent.getStringExtra("fromFile");
            String cityKey = prioritizedRequest.intent.getStringExtra("city");
            String splParams = prioritizedRequest.intent.getStringExtra("getParams");
            boolean isZip = newFile.endsWith(TransUtils.getZipExtension());

            String taskKey = extractBaseName(newFile, isZip) + prioritizedRequest.intent.getIntExtra("version", -9);
            boolean errored = false;

            DownloadResult downloadResult = null;
            TRFLog.d("OFFLINE", reqNumber + " " + newFile + " ::" + srcFile);
            TRFLog.d("OFFLINE", "" + System.currentTimeMillis());

            long contentLenght = 0;

            startTime = System.currentTimeMillis();

            try {

                String serverUrl = getApplicationContext().getResources().getString(R.string.OFFLINE_FILES_PATH);
                String fromServer = prioritizedRequest.intent.getStringExtra("fromServer");

                // Uses fromServer as the base when it is given, otherwise the resource path. Only
                // non-zip files get the metadata/ prefix. The source name is form-encoded, with +
                // turned into %20 for the path, so "Abc Def.zip" becomes Abc%20Def.zip. Any
                // getParams are appended as the query.
                String downloadUrl = (fromServer != null ? fromServer : serverUrl)
                        + (isZip ? "" : "metadata/") + URLEncoder.encode(srcFile, "UTF-8").replace("+", "%20")
                        + (splParams == null ? "" : "?" + splParams);

                // Downloads the whole file from the start and overwrites any earlier bytes in the
                // target.
                downloadResult = downloadFile(downloadUrl, new File(newFile));
				TRFLog.d("OFFLINE", downloadResult.toString());

                contentLenght = downloadResult.getContentLength();

			} catch (IOException e) {

                // After a network error, contentLenght stays 0 and errored marks the file as
                // incomplete below, which puts it on the partial backlog.
                synchronized (runningTasks) {
                    TRFLog.d("TAG ", "task removed  "+ runningTasks.remove(taskKey));
                }

                e.printStackTrace();
                errored = true;

                if(taskKey.equalsIgnoreCase("MUM Metro0")){

                    sendFareSyncResult(Event.EventStatus.FAILURE);

                }

			}

            if(cityKey != null){

                // Adds this request's elapsed time to the city's running total, failures included.
                // A stored 3000 ms plus a 2000 ms download gives 5000 ms.
                long temp = SharedPreferenceConnector.readLong(this, "currentCityAgencyDownloadTime"+cityKey,0);
                SharedPreferenceConnector.writeLong(this, "currentCityAgencyDownloadTime"+cityKey, System.currentTimeMillis()-startTime + temp);
                TRFLog.d("TIME ", "downloaded request  " + (SharedPreferenceConnector.readLong(this, "currentCityAgencyDownloadTime"+cityKey, 0) != 0 ? (SharedPreferenceConnector.readLong(this, "currentCityAgencyDownloadTime"+cityKey, 0) / 1000 + " sec") : 0));
            }

			if (isZip) {
                handleDownloadedArchive(prioritizedRequest, contentLenght, errored, taskKey, cityKey);
            } else {

                String fileName = extractBaseName(newFile, isZip);
                File targetFile = new File(newFile);
                long localFileSize = targetFile.length();

                // An incomplete file releases its task key at once and goes to the partial
                // backlog, which stopServiceIfIdle may resume once.
                if (isIncompleteDownload(localFileSize, contentLenght, fileName, errored)) {
                    synchronized (runningTasks) {
                        runningTasks.remove(taskKey);
                    }
                    addToPartialFile(prioritizedRequest.intent);
                } else {

                    // Every completed metadata file except splashCityData records its version,
                    // defaulting to 1, as METADATAVERSION.
                    if (!fileName.equals("splashCityData")) {
                        SharedPreferenceConnector.writeString(this, "METADATAVERSION", String.valueOf(prioritizedRequest.intent.getIntExtra("version", 1)));
                        TRFLog.d("Offline ", "updated meta file version to " + SharedPreferenceConnector.readString(this, "METADATAVERSION", "0"));
                    }
                    // Metadata files copy into the routes root and carry the task key, so the copy
                    // releases the task, with no city attached.
                    enqueueCopy(newFile, ONE, taskKey, null);
                }
            }

            // Returns false once retry is false. Otherwise it returns false only for request
            // number -10.
            result = retry ? reqNumber != -10 : false;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void addToPartialFile(Intent intent) {
        // toUri(0) keeps the extras, so resumePartialDownloads can rebuild the intent. Identical
        // URIs collapse into one entry of the set.
        TRFLog.d("OFFLINE ", "backlog " + intent.toUri(0));
        partialFiles.add(intent.toUri(0));
        getSharedPreferences("partialFile", Context.MODE_PRIVATE).edit().putStringSet("partialFileDetails", partialFiles).commit();
    }

    private void enqueueCopy(String newFile, int priority, String taskKey, String cityKey) {

        // Files ending in .md5 are never copied and stay where they were extracted.
        if (!newFile.endsWith(".md5")) {
            CopyRequest copyRequest = new CopyRequest();
            copyRequest.filePath = newFile;
            copyRequest.priority = priority;
            copyRequest.taskKey = taskKey;
            copyRequest.cityKey = cityKey;

            Message msg = new Message();
            msg.obj = copyRequest;

            copyHandler.sendMessage(msg);
        }

    }

    private String extractBaseName(String newFile, boolean isZip) {
        // Takes the text after the last slash up to the first occurrence of the extension, so
        // /a/b/abc followed by the extension gives abc. The path must contain the extension after
        // its last slash.
        return isZip ? newFile.substring(newFile.lastIndexOf("/") + 1, newFile.indexOf(TransUtils.getZipExtension())) : newFile.substring(newFile.lastIndexOf("/") + 1, newFile.indexOf(TransUtils.getCsvExtension()));

    }

    private void handleDownloadedArchive(PrioritizedRequest prioritizedRequest, long contentLength, boolean errored, String taskKey, String cityKey) {

        String newFile = prioritizedRequest.intent.getStringExtra("toFile");
        File targetFile = new File(newFile);
        long localFileSize = targetFile.length();

        // An absent version reads as 1 here, but as -9 in processNextRequest's task key.
        int fileVersion = prioritizedRequest.intent.getIntExtra("version", 1);
        String fileName = newFile.substring(newFile.lastIndexOf("/") + 1, newFile.indexOf(TransUtils.getZipExtension()));

        if (isIncompleteDownload(localFileSize, contentLength, fileName, errored)) {
            synchronized (runningTasks) {
                runningTasks.remove(taskKey);
            }
            addToPartialFile(prioritizedRequest.intent);
        } else {

            // Extracts into a metadata subdirectory named after the archive's base name, which
            // copyFile later uses as the target subdirectory name.
            List<String> extractedFiles = unzip(newFile, TransUtils.createMetaSubDirPath(this, fileName));

            if(cityKey != null) {
                // Saves the version under the agency short name only for city downloads. The next
                // sync compares this value in queueAgencyDownloads, and it is written before the
                // copies finish.
                SharedPreferenceConnector.writeInteger(this, fileName, fileVersion);
            }

            // If unzip failed, nothing is queued for copying.
            // Only the last copied file carries the task and city keys, so the task is released
            // after every file of the archive has been copied.
            if (extractedFiles != null) {
                int lastCopied = -1;
                for (int i = 0; i < extractedFiles.size(); i++) {
                    if (!extractedFiles.get(i).endsWith(".md5")) {
                        lastCopied = i;
                    }
                }
                for (int i = 0; i < extractedFiles.size(); i++) {
                    boolean last = i == lastCopied;
                    enqueueCopy(TransUtils.createMetaSubDirPath(this, fileName) + extractedFiles.get(i), ZERO, last ? taskKey : null, last ? cityKey : null);
                }
            }
        }
    }

    /**
     * An errored download keeps the bytes already on disk as the file's offset. A download without
     * an error counts as incomplete when either size is 0 or the two differ, and its offset is
     * reset to 0. For example, 500 local bytes against a Content-Length of 1000 gives incomplete
     * with offset 0, and an unknown length of -1 never matches.
     */
    private boolean isIncompleteDownload(long localFileSize, long contentLenght, String fileName, boolean errored) {

        boolean incomplete = false;

        TRFLog.d("OFFLINE ", "isIncompleteDownload  " + localFileSize + " -> " + contentLenght + " -> " + fileName);

        switch ((errored ? 1 : 0)) {

            case 1:
                TRFLog.d("OFFLINE ", "download failed");
                SharedPreferenceConnector.writeLong(this, fileName + "_offset", localFileSize);
                incomplete = true;
                break;

            case 0:
                if (localFileSize == 0 || contentLenght == 0 || localFileSize != contentLenght) {
                    TRFLog.d("OFFLINE ", "download failed");
                    SharedPreferenceConnector.writeLong(this, fileName + "_offset", 0);
                    incomplete = true;
                }
                break;
        }

        return incomplete;
    }


    /**
     * Decompress a zip file to a target directory
     */
    public List<String> unzip(String zipPath, String targetDir) {
        TRFLog.d("TIME ", "unzip start" + zipPath + System.currentTimeMillis());
        List<String> extractedFiles;
        FileInputStream fis = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fout = null;

        try {
            extractedFiles = new ArrayList<String>();
            fis = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(fis);
            ZipEntry ze = null;
            // The canonical target path gets a trailing separator, so a sibling directory whose
            // name merely starts with the target's name does not pass the prefix check.
            String canonicalTargetDir = new File(targetDir).getCanonicalPath() + File.separator;
            while ((ze = zipInputStream.getNextEntry()) != null) {

                File entryFile = new File(targetDir + ze.getName());
                // An entry that resolves outside the target throws, which the catch below turns
                // into a null result.
                if (!entryFile.getCanonicalPath().startsWith(canonicalTargetDir)) {
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }

                // Records names relative to targetDir, which is how handleDownloadedArchive builds
                // the copy paths.
                extractedFiles.add(ze.getName());

                fout = new FileOutputStream(entryFile);
                byte[] buffer = new byte[8192];
                int t;

                while ((t = zipInputStream.read(buffer)) != -1)
                    fout.write(buffer, 0, t);

                fout.close();

                zipInputStream.closeEntry();
            }

            zipInputStream.close();
            fis.close();
            TRFLog.d("TIME ", "unzip end" + zipPath + System.currentTimeMillis());

            // Deletes the archive only after every entry has been extracted. After any exception
            // it stays, and null is returned even if some files were already written.
            File isZip = new File(zipPath);
            isZip.delete();
        } catch (Exception e) {
            e.printStackTrace();
            extractedFiles = null;
        } finally {
            closeQuietly(fout);
            closeQuietly(zipInputStream);
            closeQuietly(fis);
        }

        return extractedFiles;
    }

    private void queueAgencyDownloads(Context context, List<Agencies> agencies, String cityKey) {

        String zipExt = TransUtils.getZipExtension();
        String newFileSuf = TransUtils.getRoutesDirPath(this);
        List<String> agencyList =  new ArrayList<>();

        boolean needToSync = false;

        for (Agencies agency :
                agencies) {

            int localFileVersion = SharedPreferenceConnector.readInteger(this, agency.getAgencyshortname(), 0);
            long localFileOffset = SharedPreferenceConnector.readLong(this, agency.getAgencyshortname() + "_offset", 0);

            // Queues an agency when its stored version differs from the server version, or when
            // the versions match and an offset above 0 was saved after a failed download. Stored 4
            // with server 5 queues with offset 0, and stored 5 with offset 2048 queues with offset
            // 2048.
            if ((localFileVersion != agency.getAgency_file_version()) || ((localFileVersion == agency.getAgency_file_version()) && (localFileOffset > 0))) {

                needToSync = true;

                Intent intent = new Intent();
                intent.putExtra("fromFile", agency.getAgencyshortname() + zipExt);
                intent.putExtra("toFile", newFileSuf + agency.getAgencyshortname() + zipExt);
                // queueRequest keeps this number and does not overwrite it.
                intent.putExtra("requestNumber", requestCounter.getAndIncrement());
                intent.putExtra("version", agency.getAgency_file_version());
                intent.putExtra("city", cityKey);
                intent.putExtra("offset", (localFileVersion == agency.getAgency_file_version() ? localFileOffset : 0));

                // The key is short name plus version. That matches extractBaseName(toFile, true)
                // plus version, so copyFile removes the same key when the copy ends.
                if(addTask(agency.getAgencyshortname() + agency.getAgency_file_version(), cityKey)) {
                    agencyList.add(agency.getAgencyshortname());
                    queueRequest(intent);
                }
            }
        }

        // needToSync is set even when addTask rejected every key as a duplicate, so the start
        // event and queue processing still happen.
        if(needToSync) {
            sendCityStartEvent(cityKey);
            processQueue();
        } else {
            stopServiceIfIdle();
        }

    }

    private void downloadMumbaiMetroProduct(){

        Log.i("JOKER", "Downloading Mumbai metro product file");
        String zipExt = TransUtils.getZipExtension();
        String newFileSuf = TransUtils.getRoutesDirPath(this);
        String agencyShortName = MetroProductClient.getAgencyShortName();

        Intent intent = new Intent();
        // Downloads from the agency files base instead of the default offline path. The timestamp
        // query gives each request a distinct URL.
        intent.putExtra("fromServer", getString(R.string.AGENCY_FILES_PATH));
        intent.putExtra("fromFile", MetroProductClient.getAgencyProductSourceFileName());
        intent.putExtra("getParams", "timestamp="+System.currentTimeMillis());
        intent.putExtra("toFile", newFileSuf + agencyShortName + zipExt);
        // Version 0 makes the task key the short name plus 0, which is what copyFile and
        // processNextRequest compare with "MUM Metro0". No city is set, so this download never
        // counts toward a city event.
        intent.putExtra("version", 0);
        intent.putExtra("offset", 0);
        intent.putExtra("requestNumber", requestCounter.getAndIncrement());

        Log.i("JOKER", "fromServer : "+getString(R.string.AGENCY_FILES_PATH));
        Log.i("JOKER", "fromFile :"+MetroProductClient.getAgencyProductSourceFileName());
        Log.i("JOKER", "getParamstimestamp="+System.currentTimeMillis());
        Log.i("JOKER", "toFile :"+newFileSuf + agencyShortName + zipExt);
        Log.i("JOKER", "requestNumber :"+requestCounter.getAndIncrement());

        if (addTask(agencyShortName + "0", null)) {
            queueRequest(intent);
        }

        // Processing starts and the STARTED event is sent even when the task key was already
        // running and nothing new was queued.
        processQueue();
        Event<FareSyncEvent> event = EventFactory.getFareSyncEvent(this.getApplicationContext());
        event.properties().setSyncStatus("STARTED");
        event.properties().setNetworkStatus(Utils.isConnectedToInternet(this) ? "CONNECTED" : "NOT-CONNECTED");
        event.send();
    }

    /**
     * Returns true only for a key that was not running. Only then is the key appended to the
     * city's list, and the list is created on first use.
     */
    private boolean addTask(String taskKey, String cityKey){
        boolean result = false;

        TRFLog.d("OFFLINE ", "task added " + taskKey);

        synchronized (runningTasks) {
            result = runningTasks.add(taskKey);
            if(cityKey != null && result){

                if(cityAgencies.get(cityKey) != null){
                    cityAgencies.get(cityKey).add(taskKey);
                } else {

                    TRFLog.w("OFFLINE ", "no city key to add agencies to map", null);
                    List<String> agencies =  new ArrayList<>();
                    agencies.add(taskKey);
                    cityAgencies.put(cityKey, agencies);
                    TRFLog.d("OFFLINE ", "added city key " + cityKey);
                }

            }
        }
        return result;
    }

    private void sendCityStartEvent(String cityKey) {

            // The flag keeps the start event to one per city. The date stored here, in dd-MM-yyyy
            // form, is what sendDownloadTimeEvent later reports as the start date.
            boolean isDownloadComplete = SharedPreferenceConnector.readBoolean(this, "currentCityStartTime" + cityKey, false);

            if(!isDownloadComplete) {

                SharedPreferenceConnector.writeBoolean(this, "currentCityStartTime" + cityKey, true);
                String currDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                SharedPreferenceConnector.writeString(this, "agencyStartDate" + cityKey, currDate);

                try {
                    CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(getApplicationContext());
                    WizRocketTracker.trackTimetableDownloadStarted(cleverTapAPI, cityKey, networkType);

                    TRFLog.d("OFFLINE ", "Timetable Download Started event fired");
                } catch (CleverTapMetaDataNotFoundException e) {
                    e.printStackTrace();
                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                    cleverTapPermissionsNotSatisfied.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

    }

	/**
	 * Creates a PrioritizedRequest wrapping this request and adds it to the
	 * priority queue.
	 * 
	 * @param request
	 *            The request to service
	 */
	private void queueRequest(Intent request) {
		PrioritizedRequest task = new PrioritizedRequest();
		task.intent = request;
		task.sequence = 0;
		// Unlike addToQueue, keeps the caller's requestNumber. The sequence is always 0, so order
		// among equal priorities is not by arrival.
		task.priority = request.getIntExtra("EXTRA_PRIORITY", 0);
		requestQueue.add(task);
	}

	/**
	 * This is called when service is being destroyed.
	 */
	@Override
	public void onDestroy() {
		// quitSafely lets each looper finish the messages already due and then ends loop(), which
		// lets both worker threads finish.
		quitLooper(downloadHandler);
		quitLooper(copyHandler);
		super.onDestroy();
	}

	private void quitLooper(Handler handler) {
		if (handler == null) {
			return;
		}
		handler.getLooper().quitSafely();
	}

	private void notifyDownloadFinished() {
		LannenoApplication app = ((LannenoApplication) getApplication());
		if(app.getNotificationListener()!= null) {
			app.getNotificationListener().refresh();
		}
	}

	/**
	 * A full GET into target, starting from byte 0. With HttpURLConnection, an error status makes
	 * getInputStream throw IOException after target was already truncated, so the caller records
	 * an offset of 0.
	 */
	public DownloadResult downloadFile(String urlStr, File target) throws IOException {
		URL url = new URL(urlStr);

		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			fos = new FileOutputStream(target);
			in = urlConnection.getInputStream();
			int len = 0;
			// getContentLength returns -1 when the server sends no length. isIncompleteDownload
			// then treats the file as incomplete, because it never equals the local size.
			int totalLen = urlConnection.getContentLength();
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((len = in.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
				bytesRead += len;
			}
			// Closed before returning, so the file is complete on disk when the caller checks its
			// length. The finally block closes again without harm and disconnects.
			fos.close();
			return new DownloadResult(totalLen, bytesRead);
		} finally {
			closeQuietly(fos);
			closeQuietly(in);
			urlConnection.disconnect();
		}
	}

    /**
     * Holds the server-reported length and the bytes actually read. The caller reads only the
     * length and compares it with the file size on disk.
     */
    class DownloadResult {
        private int contentLength;
        private int bytesRead;

        DownloadResult(int totalLen, int len) {
            this.contentLength = totalLen;
            this.bytesRead = len;
        }

        public int getContentLength() {
            return contentLength;
        }
    }

    /**
     * take returns the smallest element, so a lower priority number is downloaded first.
     */
    private final class PrioritizedRequest implements Comparable {
		Intent intent;
		int priority;
		int sequence;

		@Override
		public int compareTo(Object another) {
			return compareRequests((PrioritizedRequest) another);
		}

		/**
		 * Returns 1 when this request's priority is higher, or when priorities are equal and its
		 * sequence is not lower. Otherwise it returns -1. It never returns 0.
		 */
		public int compareRequests(PrioritizedRequest another) {
			// Priorities should compare before other factors
			int cmp = -1;
			if (priority >= another.priority) {
				if (priority > another.priority)
					cmp = 1;
				// equal priorities -> compare by sequence
				else if (sequence >= another.sequence)
					cmp = 1;
			}

			return cmp;
		}
	}

    class FileDownloadThread extends Thread {

        @Override
        public void run() {

            // The handler created below binds to this thread's looper, so every download runs here
            // and never on the main thread.
            Looper.prepare();

            downloadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    TRFLog.d("OFFLINE ", "Starting File Download Thread");
                    boolean dlStarted = true;

                    // Drains the queue in one message. Messages sent while it runs find an empty
                    // queue and only call stopServiceIfIdle.
                    while (!requestQueue.isEmpty()) {
                        dlStarted = processNextRequest(dlStarted);
                    }

                    TRFLog.d("OFFLINE ", "Stopping File Download Thread");
                    stopServiceIfIdle();
                }
            };

            Looper.loop();
        }// end of run()
    }

    /**
     * taskKey and cityKey are null on every request except the one whose copy releases a task, so
     * other copies do no task or city bookkeeping.
     */
    class CopyRequest {

        String filePath;
        int priority;
        String taskKey;
        public String cityKey;

    }

    class CopyThread extends Thread {

        @Override
        public void run() {

            Looper.prepare();

            // A single looper thread handles copies one after another, in the order enqueueCopy
            // and the startup check sent them.
            copyHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    copyFile(msg);
                }
            };

            Looper.loop();
        }// end of run()
    }


}
