/*
 * Shares a promotional message on the network chosen by SocialMediaType. shareIfOnline checks
 * connectivity, builds the per-network text, stores it as the description and calls shareTo.
 * shareTo dispatches: Facebook opens a login activity with title, description and share URL.
 * Twitter posts directly when a stored login flag is set, otherwise it shows an OAuth dialog.
 * Google+ and WhatsApp start send intents. Tweets run as an ApiTask whose outcome returns through
 * onResult as a toast.
 */
package com.lanneno.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.lanneno.R;
import com.lanneno.social.TwitterOAauthWebViewFragment;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.TwitterPostTask;
import com.lanneno.ui.BaseActivity;
import com.lanneno.ui.CustomFBLoginActivity;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

/**
 * Generic class for shares.
 * 
 */
public class SocialShare implements ApiTaskRunner.TaskListener {

	private String link, description;
	private static final String logTag = SocialShare.class.getName();

	public void setLink(String link) {
		this.link = link;
	}

	private enum ShareMode {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	public enum SocialMediaType {
		FACEBOOK, TWITTER, GOOGLE_PLUS, WHATSAPP,OVERFLOW;
	}

	private ShareMode shareType = ShareMode.NONE;
	private Context context;
	/**
	 * Default title sent to the Facebook login activity unless setTitle replaces it.
	 */
	private String title = "Spread the word";
	private boolean canPresentShareDialog = false;
	private boolean isPending = false;

	/**
	 * Leaves context null, while shareTo and onResult use the field; shareIfOnline's own context
	 * argument is used only for the connectivity check, toast and message text.
	 */
	public SocialShare() {
	}

	public SocialShare(Context context) {
		this.context = context;

		TRFLog.d(logTag, "canPresentShareDialog status for Facebook 1111 :" + canPresentShareDialog);

	}

	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void shareTo(String message, SocialMediaType socialMediaType) {
		switch (socialMediaType) {
		case FACEBOOK:
			TRFLog.d(logTag, "socialMediaType :Facebook");
			((BaseActivity)context).setShareMessage(message);
			launchFacebookLogin();
			break;
		case TWITTER:
			TRFLog.d(logTag, "socialMediaType :Twitter");
			// The description must already be set, as its length is read here.
			TRFLog.d(logTag, "Msg length :" + description.length());
			// The stored flag decides between posting at once and showing the OAuth dialog with
			// the message and a POST_MESSAGE request; a context that is not a BaseActivity leaves
			// this case doing nothing.
			boolean isTwitterConnected = SharedPreferenceConnector.readBoolean(context, "prefTwitterIsLoggedIn", false);
			if (isTwitterConnected) {
				TRFLog.d(logTag, "Logged in  Twitter true.....1111");
				postTweet(message);
			} else {
				TRFLog.d(logTag, "Logged in  Twitter false.....2222");
				if (context instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) context;
					TwitterOAauthWebViewFragment fragment = TwitterOAauthWebViewFragment.newInstance(message,TwitterOAauthWebViewFragment.RequestType.POST_MESSAGE);
					fragment.show(activity.getSupportFragmentManager(), "dialog");
				}
			}
			break;
		case GOOGLE_PLUS:
			TRFLog.d(logTag, "socialMediaType :Google plus");
			// Launch the Google+ share dialog with attribution to your app.
			Intent shareIntent = new PlusShare.Builder(context).setText(message).setType("text/plain").getIntent();
			// Only an Activity context starts the share; a missing handler gives a toast and a
			// breadcrumb instead of a crash.
			if (context instanceof Activity) {
				Activity gpsActivity = (Activity) context;
				try {
					gpsActivity.startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Google+ not installed on your device", Toast.LENGTH_SHORT).show();
					TransUtils.logBreadcrumb(logTag, "Google+ not installed on the device");
				} catch(Exception e){
					e.printStackTrace();
					TransUtils.logBreadcrumb(logTag, "Exception while sharing using Google+.");
				}
			}
			break;

		case WHATSAPP:
			TRFLog.d(logTag, "socialMediaType :Whatsapp");
			Intent baseIntent = new Intent(Intent.ACTION_SEND);
			baseIntent.setType("text/plain");
			// The send intent is limited to one package and wrapped in a chooser.
			baseIntent.setPackage("com.whatsapp");
			baseIntent.putExtra(Intent.EXTRA_TEXT, message);
			context.startActivity(Intent.createChooser(baseIntent, "Share with"));
			break;
		default:
			break;
		}
	}

	private void launchFacebookLogin() {
		Intent intent = new Intent(context, CustomFBLoginActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("desc", description);
		// The link extra comes from the fixed share URL, not the link field; the description
		// travels under two extras.
		intent.putExtra("link", getShareUrl());
		intent.putExtra("HopOnMessgae", description);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	private void postTweet(String msg) {
		TRFLog.d(logTag, "Twitter update ws invoked.....1111");
		// A new runner per tweet with this object as listener, so the result comes back through
		// onResult.
		ApiTaskRunner taskRunner = new ApiTaskRunner(this);
		taskRunner.execute(new TwitterPostTask(context,msg));

	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void onResult(ApiTask task) {
		if (task instanceof TwitterPostTask) {
			TwitterPostTask twitterPostTask = (TwitterPostTask) task;
			com.ralrobex.lanneno.planner.model.l0.Response response = twitterPostTask.getResponse();
			// Status "5000" means success and "187" a duplicate whose server message is shown; any
			// other status gives a generic failure toast.
			if (response.getStatus().equals("5000")) {
				TRFLog.d(logTag, "Tweet posted with success...!!!!!!");
				Toast.makeText(context, "Posted tweet", Toast.LENGTH_SHORT).show();
			} else if (response.getStatus().equals("187")) {
				TRFLog.d(logTag, "Tweet post duplicate...!!!!!!");
				Toast.makeText(context, response.getStatusmessage(), Toast.LENGTH_SHORT).show();

			} else {
				TRFLog.d(logTag, "Tweet post failed...!!!!!!");
				Toast.makeText(context, "Tweet post failed", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onProgress(ApiTask task) {
	}

	public static String getShareMessage(Context context,SocialMediaType currentMediaType) {
		// Facebook, Google+ and WhatsApp share one text and Twitter gets a shorter one; OVERFLOW
		// yields an empty string.
		String message = "";
		switch (currentMediaType) {
		case FACEBOOK:
		case GOOGLE_PLUS:
		case WHATSAPP:
			message = "Checkout "+ context.getString(R.string.app_name) +", BEST's official mobile app to book tickets & renew passes and help India go CASHLESS!. Great Cashbacks and rewards available to early users. Also, book tickets on all NMMT AC buses and recharge Mumbai Metro Pass. Try "
					+ context.getString(R.string.app_name)+" now - http://bit.ly/BESTTicket";
			break;
		case TWITTER:
			message = "Checkout "+context.getString(R.string.app_name)+" - BEST's official mobile ticketing & pass renewal app & help India go CASHLESS! Get cashbacks & rewards! Try TransitGo now - http://bit.ly/tweetBEST";
			break;
		default:
			break;
		}
		return message;
	}

	public static String getShareUrl() {
		return "http://transitgo.example/share";
	}

	public void shareIfOnline(SocialMediaType socialMediaType,Context context) {
		// When offline only a toast is shown and nothing is shared.
		boolean isOnline = Utils.isConnectedToInternet(context);
		if (!isOnline) {
			Toast.makeText(context,
					context.getResources().getString(R.string.err_no_internet_spread_word), Toast.LENGTH_LONG).show();
		} else {
			String message = SocialShare.getShareMessage(context,socialMediaType);
			setDescription(message);
			shareTo(message, socialMediaType);
		}
	}
}
