/*
 * Receives GCM push messages and turns them into stored pushes, analytics events and system
 * notifications. onMessageReceived sends pushes whose "pushsender" is "wizrocket" down a CleverTap
 * path, which stores the push and lets CleverTapAPI build the notification. Every other push is
 * parsed from the "message" JSON and is either handled silently or passed to sendNotification.
 * sendNotification starts PushImageTask, which stores the push and downloads an optional image off
 * the main thread; showNotification then builds the notification on the main thread. The
 * notification counter and list come from BaseActivity's static fields, so ids and the grouped
 * summary carry across messages.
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.crittercism.app.Crittercism;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonParseException;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PushMessageEvent;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.PushData;
import com.lanneno.model.PushResponse;
import com.lanneno.ui.BaseActivity;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.SplashScreenActivity;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.WizRocketTracker;
import com.velnorex.common.json.JsonUtils2;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GCMMessageListenerService extends GcmListenerService {
	/**
	 * Reassigned from BaseActivity.notificationCounter on each showNotification call; its value is
	 * the id of the latest notification, and the id just before it is cancelled whenever a new one
	 * is posted.
	 */
	public AtomicInteger notificationCounter;
	/**
	 * Points at BaseActivity.notifications when that list exists, so entries added here are
	 * visible to the activity and keep accumulating across messages unless cleared elsewhere.
	 */
	public List<android.app.Notification> notifications;
	
	/**
	 * Called when message is received.
	 *
	 * @param from   SenderID of the sender.
	 * @param bundle Data bundle containing message data as key/value pairs.
	 */
	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		TRFLog.i("GCMMessageListenerService", "Push received in GCMmsgListener.");
        try{
            // Crittercism throws IllegalStateException if it is used before initialisation;
            // catching it lets push handling continue.
            Crittercism.leaveBreadcrumb("GCMMessageListenerService Received push message. Processing it.");
        }catch( IllegalStateException e ) {
            e.printStackTrace();
            TRFLog.e("GCMMessageListenerService", "Must Initialise the Crittercism before calling breadcrumb.");
        }
		TRFLog.i("GCMMessageListenerService", "onMessage title =" + bundle.getString("title"));
		TRFLog.i("GCMMessageListenerService", "onMessage message =" + bundle.getString("message"));

        TRFLog.i("GCMMessageListenerService", bundle.toString());

		String pushSender = bundle.getString("pushsender");
        // Only the exact sender value "wizrocket" takes the CleverTap path; a missing "pushsender"
        // key falls through to the regular path.
        if(!Utils.isNullOrEmpty(pushSender) && "wizrocket".equals(pushSender)) {
            //its a wizrocket push message, handle it.
            handleWizrocketPush(GCMMessageListenerService.this, bundle);
        }else{
            //If above condition is false its a regular push message, handle it.
            handleRegularPush(bundle);
        }
	}

	private void handleWizrocketPush(Context applicationContext, Bundle bundle) {
        // The empty placeholder raises notifications.size(), which showNotification uses for the
        // summary's count and its more-than-one threshold; because it has no title, it adds no
        // inbox line.
        notifications = BaseActivity.notifications;
        android.app.Notification notification = new android.app.Notification();
        notifications.add(notification);

        PushResponse pushResponse = new PushResponse();
        pushResponse.setTitle(bundle.getString("nt"));
        pushResponse.setMessage(bundle.getString("nm"));
        pushResponse.setEventId(bundle.getString("eventId", "0"));
        // These pushes carry no type of their own, so "104" is fixed for both the analytics event
        // and the stored record.
        pushResponse.setPushtype("104");
        pushResponse.setMedialink(bundle.getString("wzrk_bp"));
        AnalyticsSender.sendEvent(new PushMessageEvent.PushMessageBuilder(GCMMessageListenerService.this).setPushId(pushResponse.getEventId())
                .setPushType(pushResponse.getPushtype())
                .build(AnalyticsEvent.PUSH_RECEIVED), GCMMessageListenerService.this);

        String deepLink = bundle.getString("wzrk_dl");
        if(!isAllowedDeepLink(deepLink)){
            deepLink = "";
            bundle.remove("wzrk_dl");
        }
        if (!Utils.isNullOrEmpty(deepLink)) {
            TRFLog.i("GCMMessageListenerService", "DEEP LINK ---- "+deepLink);
            PushData pushData = new PushData();
            pushData.setBrowserLink(deepLink);
            pushResponse.setData(pushData);
        } else {
            //set the deep link if it is null.
            bundle.putString("wzrk_dl", "lanneno://notification");
        }

        // Save the notification.
        DatabaseManager2.getInstance(applicationContext).insertPush(pushResponse);

        //send the notification.
        CleverTapAPI.createNotification(applicationContext, bundle);
    }

    /**
     * Null or empty input returns false without building the list.
     */
    private boolean isAllowedDeepLink(String deepLink) {
        boolean hasAllowedLink = false;
        if(!Utils.isNullOrEmpty(deepLink)) {
            List<String> allowedDeepLinksList = getAllowedDeepLinks();
            hasAllowedLink = allowedDeepLinksList.contains(deepLink);
        }
        return hasAllowedLink;
    }

    /**
     * A new list is built on every call, and List.contains compares whole strings, so matching is
     * exact and case-sensitive.
     */
    private List<String> getAllowedDeepLinks() {
        List<String> allowedDeepLinkList = new ArrayList<>();
        allowedDeepLinkList.add("lanneno://best/pass");
        allowedDeepLinkList.add("lanneno://best/ticket");
        allowedDeepLinkList.add("lanneno://metro/smartcard");
        allowedDeepLinkList.add("lanneno://nmmt/ticket");
        allowedDeepLinkList.add("lanneno://mbmt/ticket");
        allowedDeepLinkList.add("lanneno://profile");
        return allowedDeepLinkList;
    }

    /**
	 * This method handles the regular push message received from the our own server.
	 * @param bundle
	 */
	private void handleRegularPush(Bundle bundle) {
		PushResponse pushResponse = null;
		try {
			// The "message" value is itself a JSON string; any failure, including a missing key,
			// leaves pushResponse null, and the push is then only logged.
			pushResponse = JsonUtils2.fromJson(bundle.getString("message"), PushResponse.class);
		} catch (JsonParseException e) {
			TRFLog.e("GCMMessageListenerService", "pushResponse parsing exception.");
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		if (pushResponse == null)
		{
			TRFLog.e("GCMMessageListenerService", "pushResponse =" + pushResponse);
		}
		else
		{
            // Analytics failures are caught, so the notification is still processed.
            try {
                AnalyticsSender.sendEvent(new PushMessageEvent.PushMessageBuilder(GCMMessageListenerService.this).setPushId(pushResponse.getEventId())
                        .setPushType(pushResponse.getPushtype())
                        .build(AnalyticsEvent.PUSH_RECEIVED), GCMMessageListenerService.this);
            } catch (NullPointerException e) {
                TRFLog.e("GCMMessageListenerService", "Could not send wizrocket event due to nullpointer exception.");
                e.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
			// Type 1 is used when the pushtype is null, empty or not a number; e.g. "abc" logs the
			// parse error and continues as type 1.
			int pushType = 1;

			if (pushResponse.getPushtype() != null
                    && !"".equals(pushResponse.getPushtype())) {
				try {
					pushType = Integer.parseInt(pushResponse.getPushtype());
				} catch (NumberFormatException e) {
					TRFLog.e("GCMMessageListenerService", "pushType parsing exception .");
					e.printStackTrace();
				}
			}

			// Silent types never produce a visible notification; every other type, including the
			// default 1, goes to sendNotification.
			if(isSilentPushType(pushType))
			{
				handlePushType(pushType);
			}else
			{
                TRFLog.d("GCMMessageListenerService", "Calling sendNotification after getting msg succesfully.");
				sendNotification(String.valueOf(pushType), pushResponse);
			}
		}
	}

	private boolean isSilentPushType(int pushType) {
		boolean isSilentPushType = false;
		// Both bounds are exclusive, so the silent range is 150 through 175; e.g. 150 and 175 are
		// silent, while 149 and 176 are shown.
		if (pushType > 149 && pushType < 176)
		{
            TRFLog.d("GCMMessageListenerService", "Silent push received with pushType :" + pushType);
            isSilentPushType = true;
		}

		return isSilentPushType;
	}

	/**
	 * This method handles the silent push type by pushType.
	 * @param pushType
	 */
	private void handlePushType(int pushType)
	{
		// Only 151 has an action, which reports an app launch to the tracker; other silent types
		// are ignored.
		switch(pushType)
		{
			case 151 :
				WizRocketTracker.trackAppLaunched(this);
				break;

			default:
				break;
		}
	}

	/**
	 * Loads the push image, if any, and then shows a notification for the received GCM message.
	 *
	 * @param pushType push type of the message.
	 * @param response GCM message received.
	 */
	private void sendNotification(String pushType, PushResponse response) {
		Log.d("jdoe",response.toString());

		String imageUrl = null;
		try {
			// Takes the first image link. If any level is missing (no data, no media link, or an
			// empty image list), the call throws and is caught, leaving imageUrl null so the
			// notification falls back to text.
			imageUrl = response.getData().getMediaLink().getImage().toArray()[0].toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PushImageTask pushImageTask = new PushImageTask(pushType, response);
		// The task runs even with a null URL, because it is also the step that stores the push in
		// the database.
		pushImageTask.execute(new String[]{imageUrl});
	}

	@SuppressLint("NewApi")
	private void showNotification(int pushType, PushResponse pushResponse,
			Bitmap bitmap) {
		// Falls back to a local counter or list when BaseActivity has none; counts then start
		// fresh and are not shared.
		if (BaseActivity.notificationCounter != null) {
			notificationCounter = BaseActivity.notificationCounter;
		} else {
			notificationCounter = new AtomicInteger();
		}

		if (BaseActivity.notifications != null) {
			notifications = BaseActivity.notifications;
		} else {
			notifications = new ArrayList<android.app.Notification>();
		}


        TRFLog.d("GCMMessageListenerService", "Sending notification to Home");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = createLaunchIntent(pushType);
		launchIntent.putExtra("PushResponse", pushResponse);

		// These flags reuse an existing SplashScreenActivity, clearing any activities above it,
		// and allow the start from a service context, which has no task of its own.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		// The current time, truncated to int, becomes the PendingIntent request code, so each
		// notification gets its own PendingIntent. notificationId comes from the shared counter
		// instead, e.g. 4 when three notifications were posted before.
		int reqId = (int) System.currentTimeMillis();
		int notificationId = notificationCounter.incrementAndGet();
		PendingIntent contentIntent = PendingIntent.getActivity(this, reqId,
                launchIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_stat_notify_small)
						.setLargeIcon(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.ic_stat_notify_medium_lanneno))
				.setContentTitle(getTitleOrDefault(pushResponse.getTitle()))
				.setContentText(pushResponse.getMessage())
				.setNumber(notificationId);

		builder.setContentIntent(contentIntent);
		// With a bitmap, the expanded view shows the picture with the message as summary;
		// otherwise it shows the full message text.
		if (bitmap != null) {
			builder.setStyle(new NotificationCompat.BigPictureStyle()
			.bigPicture(bitmap).setSummaryText(pushResponse.getMessage()));
		} else {
			builder.setStyle(new NotificationCompat.BigTextStyle()
            .bigText(pushResponse.getMessage()));
		}
		android.app.Notification notification = builder.build();
		notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		// A null or blank sound key selects the default sound; any other key is resolved through
		// getSoundUri.
		if (pushResponse.getSound() != null
				&& pushResponse.getSound().trim().length() != 0) {
			notification.sound = getSoundUri(pushResponse.getSound());
		} else {
			notification.defaults |= android.app.Notification.DEFAULT_SOUND;
		}
		notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;

		notifications.add(notification);

		// With two or more tracked notifications on KitKat and later, an inbox summary replaces
		// the single notification; the loop below reads Notification.extras, which KitKat
		// introduced.
		if (notifications.size() > 1
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_stat_notify_small)
					.setLargeIcon(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_stat_notify_medium_lanneno))
					.setContentTitle(
							notifications.size() + " new notifications")
					.setContentText("Touch to view");
			builder.setContentIntent(contentIntent);

			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			try {
				for (android.app.Notification rn : notifications) {
					// Entries without a title, such as the CleverTap placeholders, add no line. An
					// exception stops the loop, but the summary is still posted with the lines
					// gathered so far.
					if (rn.extras.getString("android.title") != null)
						inboxStyle
								.addLine(Html.fromHtml("<b>"
										+ rn.extras.getString("android.title")
										+ "</b> "
										+ rn.extras.getString("android.text")));
				}
			}catch(Exception e){
				Crittercism.leaveBreadcrumb("GCMMessageListenerService Crash due to some internal error from GCM.");
				e.printStackTrace();
			}

			builder.setStyle(inboxStyle);

			notification = builder.build();
			notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;

			notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
			notification.defaults |= android.app.Notification.DEFAULT_SOUND;

			// Cancelling notificationId - 1 removes the previous notification before the new one
			// is posted, so one notification from this service stays visible; e.g. with the
			// counter at 5, id 4 is cancelled and id 5 is posted.
			notificationManager.cancel(notificationId - 1);
			notificationManager.notify(notificationId, notification);
			refreshAppBadge();
		} else {
			notificationManager.cancel(notificationId - 1);
			notificationManager.notify(notificationId, notification);
			refreshAppBadge();
		}
	}

	/**
	 * Every push type gets the same SplashScreenActivity intent with "PushLaunch" set to true;
	 * case 1 and the default branch are identical.
	 */
	private Intent createLaunchIntent(int pushType) {
		Intent intent = null;
		switch (pushType) {
		case 1:
			intent = new Intent(this, SplashScreenActivity.class);
			intent.putExtra("PushLaunch", true);
			break;

		default:
			intent = new Intent(this, SplashScreenActivity.class);
			intent.putExtra("PushLaunch", true);
			break;
		}
		return intent;
	}

	private String getTitleOrDefault(String title) {
		// A null, empty or whitespace-only title becomes the app name.
		if (title == null || title.trim().length() == 0) {
			title = getString(R.string.app_name);
		}
		return title;
	}

	private Uri getSoundUri(String buzkey) {
		try {
			switch (Integer.parseInt(buzkey)) {
			default:
				return null;
			}
		} catch (NumberFormatException e) {
			TRFLog.e("GCMMessageListenerService", "sound key parsing exception.");
			return null;
		}
	}

	private void refreshAppBadge() {
		// The cast requires the application object to be a LannenoApplication; the badge handler
		// is refreshed only when one is set.
		LannenoApplication lannenoApplication = (LannenoApplication) getApplicationContext();
		if (lannenoApplication.getGcmHandler() != null) {
			lannenoApplication.getGcmHandler().refresh();
		}
	}

	/**
	 * Raw AsyncTask: doInBackground runs loadImage on a worker thread, and onPostExecute hands the
	 * bitmap to showNotification on the main thread.
	 */
	private class PushImageTask extends AsyncTask {

		private String pushType;
		private PushResponse response;
		private Bitmap bitmap;

		public PushImageTask(String pushType, PushResponse response) {
			this.pushType = pushType;
			this.response = response;

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Bitmap) result);

		}

		protected Bitmap loadImage(String... params) {
			try {
				// The push is stored before any download, so a failed or absent image does not
				// stop it being saved; any exception here is caught and the bitmap stays null.
				DatabaseManager2.getInstance(GCMMessageListenerService.this).insertPush(response);
				if (params[0] != null && params[0].length() > 0) {
					InputStream imageStream = (InputStream) new URL(params[0])
							.getContent();
					try {
						bitmap = BitmapFactory.decodeStream(imageStream);
					} finally {
						imageStream.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void showResult(Bitmap result) {
			// pushType was produced by String.valueOf of an int, so this parse cannot fail; the
			// bitmap field holds the same value as result.
			showNotification(Integer.parseInt(pushType), response, bitmap);
		}

	}

}
