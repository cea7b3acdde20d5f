/*
 * Receives Firebase data messages and turns them into local notifications. onMessageReceived
 * copies the data map into a Bundle and routes it. Messages whose "pushsender" is "wizrocket" go
 * to handlePush, which filters the deep link, stores the push and hands rendering to CleverTap.
 * All others go to handlePushData, which parses a JSON "message" into a PushResponse; silent types
 * only trigger side effects, and the rest pass through an AsyncTask that stores the push, fetches
 * an optional image off the main thread and then builds the notification. Posted notifications
 * share a counter and a list with BaseActivity's static fields, so consecutive pushes collapse
 * into one summary.
 */
package com.lanneno.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.ralrobex.core.NotificationCategory;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParseException;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PushMessageEvent;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.PushData;
import com.lanneno.model.PushResponse;
import com.velnorex.common.json.JsonUtils2;
import com.lanneno.ui.BaseActivity;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.SplashScreenActivity;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FcmMessageListenerService extends FirebaseMessagingService {

    /**
     * Numbering source for notification ids; showNotification replaces it with BaseActivity's
     * shared counter when that exists, so ids keep rising from one push to the next.
     */
    public AtomicInteger notificationCounter;
    /**
     * Notifications posted so far, used to size and fill the summary; normally the same list
     * object as BaseActivity.notifications, so additions here are visible there.
     */
    public List<Notification> pendingNotifications;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // Notification-only messages carry an empty data map and are ignored here.
            if (message.getData().size() > 0) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                String pushSender = bundle.getString("pushsender");
                if (!Utils.isNullOrEmpty(pushSender) && "wizrocket".equals(pushSender)) {
                    // Only the exact lowercase "wizrocket" takes this branch; any other sender,
                    // including a missing one, takes the JSON path.
                    handlePush(this, bundle);
                } else {
                    handlePushData(bundle);
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps a malformed message from crashing the service; the failure
            // is only logged at debug level.
            Log.d("MYFCMLIST", "Error parsing FCM message", throwable);
        }
    }

    private void handlePush(Context context, Bundle bundle) {
        // Appends a blank placeholder to the shared list so this push counts in the next summary's
        // total; its extras carry no title, so the summary adds no line for it.
        pendingNotifications = BaseActivity.notifications;
        pendingNotifications.add(new Notification());
        PushResponse response = new PushResponse();
        response.setTitle(bundle.getString("nt"));
        response.setMessage(bundle.getString("nm"));
        response.setEventId(bundle.getString("eventId", "0"));
        // Pushes from this path are recorded with the fixed type "104" for analytics and storage.
        response.setPushtype("104");
        response.setMedialink(bundle.getString("wzrk_bp"));
        AnalyticsSender.sendEvent(new PushMessageEvent.PushMessageBuilder(this).setPushId(response.getEventId()).setPushType(response.getPushtype()).
                build(AnalyticsEvent.PUSH_RECEIVED), this);

        String browserLink = bundle.getString("wzrk_dl");
        if (!isDeepLinkAllowed(browserLink)) {
            bundle.remove("wzrk_dl");
            browserLink = "";
        }
        if (!Utils.isNullOrEmpty(browserLink)) {
            TRFLog.i("FcmMessageListenerService", "DEEP LINK ---- " + browserLink);
            PushData data = new PushData();
            data.setBrowserLink(browserLink);
            response.setData(data);
        } else {
            //No deep link, lets update it to the default deep link
            bundle.putString("wzrk_dl", "lanneno://notification");
        }

        // The push is stored before CleverTap builds the notification, so it is recorded even if
        // rendering throws.
        DatabaseManager2.getInstance(context).insertPush(response);
        CleverTapAPI.createNotification(context, bundle);
    }

    private boolean isDeepLinkAllowed(String deepLink) {
        // Null or empty links are rejected before the list lookup; the list is rebuilt on every
        // call.
        return !Utils.isNullOrEmpty(deepLink) && getAllowedDeepLinks().contains(deepLink);
    }

    /**
     * Exact-string allowlist: a link must equal an entry character for character, with no prefix
     * or query matching.
     */
    private List<String> getAllowedDeepLinks() {
        List<String> deepLinks = new ArrayList<>();
        deepLinks.add("lanneno://best/pass");
        deepLinks.add("lanneno://best/dpass");
        deepLinks.add("lanneno://best/ticket");
        deepLinks.add("lanneno://best/mpass");
        deepLinks.add("lanneno://nmmt/ticket");
        deepLinks.add("lanneno://profile");
        deepLinks.add("lanneno://offers");
        deepLinks.add("lanneno://referral");
        deepLinks.add("lanneno://showmyridlrpoints");
        deepLinks.add("lanneno://metro/home");
        deepLinks.add("lanneno://metro/smartcard");
        deepLinks.add("lanneno://metro/ticket");
        deepLinks.add("lanneno://metro/tpass");
        deepLinks.add("lanneno://metro/spass");
        deepLinks.add("lanneno://delhimetro/home");
        deepLinks.add("lanneno://delhimetro/ticket");
        deepLinks.add("lanneno://mumbaimonorail/home");
        deepLinks.add("lanneno://mumbaimonorail/ticket");
        deepLinks.add("lanneno://mumbaimonorail/tpass");
        deepLinks.add("lanneno://mumbaimonorail/spass");
        deepLinks.add("lanneno://echallan");
        return deepLinks;
    }

    private void handlePushData(Bundle bundle) {
        PushResponse pushResponse = null;
        try {
            // The whole payload is a JSON string under "message"; a missing key or bad JSON leaves
            // pushResponse null, and the push is dropped after logging.
            pushResponse = JsonUtils2.fromJson(bundle.getString("message"), PushResponse.class);
        } catch (JsonParseException e) {
            TRFLog.e("FcmMessageListenerService", "pushResponse parsing exception.");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushResponse == null) {
            TRFLog.e("FcmMessageListenerService", "pushResponse =" + pushResponse);
        } else {
            // Stays 1, a regular notification, when the push type is missing, empty or
            // non-numeric, e.g. "abc".
            int pushType = 1;
            try {
                // Analytics failures are swallowed so they never stop the notification below.
                AnalyticsSender.sendEvent(new PushMessageEvent.PushMessageBuilder(this).setPushId(pushResponse.getEventId()).setPushType(pushResponse.getPushtype()).
                        build(AnalyticsEvent.PUSH_RECEIVED), this);
            } catch (NullPointerException e) {
                TRFLog.e("FcmMessageListenerService", "Could not send wizrocket event due to nullpointer exception.");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushResponse.getPushtype() != null && !"".equals(pushResponse.getPushtype())) {
                try {
                    pushType = Integer.parseInt(pushResponse.getPushtype());
                } catch (NumberFormatException exception) {
                    TRFLog.e("FcmMessageListenerService", "pushType parsing exception .");
                    exception.printStackTrace();
                }
            }
            // Silent types post nothing visible; every other type goes on with the original string
            // type.
            if (isSilentPushType(pushType)) {
                handleSilentPush(pushType);
            } else {
                TRFLog.d("FcmMessageListenerService", "Calling sendNotification after getting msg succesfully.");
                sendNotification(pushResponse.getPushtype(), pushResponse);
            }
        }
    }
    //to check if it is a Silent Push (Types 150 To 175)

    private boolean isSilentPushType(int push_type) {
        boolean isSilentPush = false;
        // Bounds are exclusive, so 150 and 175 are silent while 149 and 176 are not.
        if (push_type > 149 && push_type < 176) {
            isSilentPush = true;
            TRFLog.d("FcmMessageListenerService", "Silent push received with pushType :" + push_type);
        }
        return isSilentPush;
    }

    //to handle Silent Pushes
    private void handleSilentPush(int push_type) {
        // Only 151 has an action, recording an app launch; the other silent types are accepted and
        // ignored.
        switch (push_type) {
            case 151:
                WizRocketTracker.trackAppLaunched(this);
                break;
            default:
                break;
        }
    }


    private void sendNotification(String pushType, final PushResponse pushResponse) {
        Log.d("jdoe", pushResponse.toString());
        String imageUrl = null;
        try {
            // Takes the first image URL; a null data, a null media link or an empty image list
            // throws here and leaves imageUrl null, giving a text-only notification.
            imageUrl = pushResponse.getData().getMediaLink().getImage().toArray()[0].toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image download must not run on the main thread, so the notification is finished in
        // the task's onPostExecute.
        new ImageNotificationTask(pushType, pushResponse).execute(imageUrl);
    }


    @SuppressLint( "NewApi" )
    private void showNotification(int pushType, final PushResponse pushResponse, Bitmap picture) {
        // Reuses BaseActivity's shared counter and list when they exist; otherwise fresh ones
        // start at zero and empty, so no earlier notification is grouped with this one.
        if (BaseActivity.notificationCounter != null) {
            notificationCounter = BaseActivity.notificationCounter;
        } else {
            notificationCounter = new AtomicInteger();
        }
        if (BaseActivity.notifications != null) {
            pendingNotifications = BaseActivity.notifications;
        } else {
            pendingNotifications = new ArrayList<Notification>();
        }
        TRFLog.d("FcmMessageListenerService", "Sending notification to Home");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = createLaunchIntent(pushType);
        intent.putExtra("PushResponse", pushResponse);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The millisecond clock cut to int serves as the PendingIntent request code, so each
        // notification gets its own intent instead of matching an earlier one, which with flags 0
        // would keep the old PushResponse extra.
        int uniqueId = (int) System.currentTimeMillis();
        // Ids rise by one per notification, e.g. 4 after 3, which lets the cancel below remove the
        // previous one.
        int notificationId = notificationCounter.incrementAndGet();
        PendingIntent contentIntent = PendingIntent.getActivity(this, uniqueId, intent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NotificationCategory.UN_CATEGORISED.getNotificationId())
                        .setSmallIcon(R.drawable.ic_stat_notify_small)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notify_medium_lanneno))
                        .setContentTitle(getTitleOrDefault(pushResponse.getTitle()))
                        .setContentText(pushResponse.getMessage())
                        .setNumber(notificationId);
        mBuilder.setContentIntent(contentIntent);
        if (picture != null) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).
                    setSummaryText(pushResponse.getMessage()));
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushResponse.getMessage()));
        }


        Notification singleNotification = mBuilder.build();
        // Auto-cancel removes the notification once it is tapped.
        singleNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A non-blank sound value is passed to getSoundUri; a blank one keeps the default sound.
        if (pushResponse.getSound() != null && pushResponse.getSound().trim().length() != 0) {
            singleNotification.sound = getSoundUri(pushResponse.getSound());
        } else {
            singleNotification.defaults |= Notification.DEFAULT_SOUND;
        }
        singleNotification.defaults |= Notification.DEFAULT_VIBRATE;
        // The list grows with every posted notification and is not trimmed here, so the summary
        // count covers all of them.
        pendingNotifications.add(singleNotification);


        // Notification.extras, read in the loop below, exists only from API 19, so older devices
        // post the single notification.
        if (pendingNotifications.size() > 1 && Build.VERSION.SDK_INT >= 19) {
            NotificationCompat.Builder mBuilders =
                    new NotificationCompat.Builder(this, NotificationCategory.UN_CATEGORISED.getNotificationId())
                            .setSmallIcon(R.drawable.ic_stat_notify_small)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notify_medium_lanneno))
                            .setContentTitle(pendingNotifications.size() + " new notifications")
                            .setContentText("Touch to view");
            mBuilders.setContentIntent(contentIntent);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            try {
                // Each line comes from a stored notification's title and text extras, with the
                // title bolded through HTML; entries without a title, such as the placeholders
                // from handlePush, add no line but still count in the title total.
                for (Notification pendingNotification : pendingNotifications) {
                    if (pendingNotification.extras.getString("android.title") != null) {
                        inboxStyle.addLine(Html.fromHtml(
                                "<b>" + pendingNotification.extras.getString("android.title")
                                        + "</b> " + pendingNotification.extras.getString("android.text")));
                    }
                }
            } catch (Exception e) {
                // A failure while building lines still lets the summary post with whatever lines
                // were already added.
                Crashlytics.log("FcmMessageListenerService Crash due to some internal error from GCM.");
                e.printStackTrace();
            }
            mBuilders.setStyle(inboxStyle);
            Notification multipleNotifications = mBuilders.build();
            multipleNotifications.flags |= Notification.FLAG_AUTO_CANCEL;
            multipleNotifications.defaults |= Notification.DEFAULT_SOUND;
            multipleNotifications.defaults |= Notification.DEFAULT_VIBRATE;
            // Cancelling the previous id and posting under the new one keeps a single visible
            // notification, e.g. id 3 removed and the summary shown as 4.
            mNotificationManager.cancel(notificationId - 1);
            mNotificationManager.notify(notificationId, multipleNotifications);
            // Runs only after notify, so the listener refreshes once the notification is posted.
            refreshHome();
        } else {
            mNotificationManager.cancel(notificationId - 1);
            mNotificationManager.notify(notificationId, singleNotification);
            refreshHome();
        }
    }


    /**
     * Every push type, including 1, opens SplashScreenActivity flagged with PushLaunch.
     */
    private Intent createLaunchIntent(int pushType) {
        Intent intent = null;
        switch (pushType) {
            case 1:
            default:
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("PushLaunch", true);
        }
        return intent;
    }


    private String getTitleOrDefault(String title) {
        if (title == null || title.trim().length() == 0) {
            return getString(R.string.app_name);
        }
        return title;
    }


    /**
     * A non-numeric index gives null, as every numeric one does.
     */
    private Uri getSoundUri(String soundIndex) {
        Uri uri = null;
        try {
            int index = Integer.parseInt(soundIndex);
            switch (index) {
                default:
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Notifies the application's registered refresh listener, if any, that a push arrived
     */
    private void refreshHome() {
        // The cast requires the application class to be LannenoApplication.
        LannenoApplication application = (LannenoApplication) getApplicationContext();
        if (application.getGcmHandler() != null) {
            application.getGcmHandler().refresh();
        }
    }

    /**
     * Runs one push through storage and image download on a worker thread, then notification
     * display on the main thread.
     */
    private class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {
        private String pushType;
        private PushResponse response;
        /**
         * Holds the downloaded image, null when there is no URL or the download fails;
         * showImageNotification passes this field on.
         */
        private Bitmap bitmap;

        public ImageNotificationTask(String pushType, PushResponse response) {
            this.pushType = pushType;
            this.response = response;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showImageNotification(bitmap);
        }

        protected Bitmap downloadImage(String... params) {
            try {
                // The push is stored first, so it is saved even when no image is given or the
                // download fails.
                DatabaseManager2.getInstance(FcmMessageListenerService.this).insertPush(response);
                if (params[0] != null && params[0].length() > 0) {
                    // try-with-resources closes the connection stream; an undecodable image gives
                    // a null bitmap and a plain text notification.
                    try (InputStream stream = (InputStream) new URL(params[0]).getContent()) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void showImageNotification(Bitmap bitmap) {
            // A missing or non-numeric pushType falls back to 1, a normal notification.
            int type = 1;
            try {
                type = Integer.parseInt(pushType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            showNotification(type, response, this.bitmap);
        }
    }
}
