/*
 * Builds analytics events and user-property maps from caller-supplied strings and sends each one
 * at once, keeping no state besides the Context. Five methods (the four track methods that take
 * strings, plus setUserProperties) send through the CleverTapEventManager instance looked up on
 * every call. trackBookingFailure uses EventFactory's booking-response event instead.
 * setUserProfileProperties goes straight to the CleverTap SDK instance. The two methods that
 * report consent read it through a new UserProfileManager and report a never-set answer as false.
 */
package com.lanneno.paymentflow.userprofile;

import android.content.Context;

import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.InitiateLinkWalletEvent;
import com.lanneno.event.clevertap.analytics.InitiateProfileCreationEvent;
import com.lanneno.event.clevertap.analytics.ProfileCreatedEvent;
import com.lanneno.event.clevertap.analytics.WalletAddedEvent;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.HashMap;

public class ProfileEventTracker {

	/**
	 * Used on every send and to build the UserProfileManager that supplies the consent flag.
	 */
	private Context context;

	public ProfileEventTracker(Context context) {
		this.context = context;
	}

	public void trackProfileCreated(String type, String referralCode, String operator, String language, String profileType
			,ProfileSourceHolder.ProfileSource profileCreationTouchPoint){
		// Each argument goes to the setter it is chained to here: operator to setName, language to
		// setUnlabeledValue and profileType to setMobile. A null touch point is sent as "NA"
		// rather than calling getName on null.
		InitiateProfileCreationEvent event = new InitiateProfileCreationEvent
				.InitiateProfileCreationBuilder()
				.setProfileType(type)
				.setReferralCode(referralCode)
				.setName(operator)
				.setUnlabeledValue(language)
				.setMobile(profileType)
				.setTouchpoint(profileCreationTouchPoint == null ? "NA" : profileCreationTouchPoint
                        .getName())
				.build();
          CleverTapEventManager.getInstance(context).trackEvent(event, context);
	}

	public void trackAuthEvent(String userId, String profileType,String name ,String referalCode){
		// A referral code that CommonUtils.isEmpty reports as empty is sent as "NA". userId goes
		// to setUserType and name goes to setStatus.
		ProfileCreatedEvent profileCreatedEvent = new ProfileCreatedEvent
				.ProfileCreatedBuilder()
				.setProfileType(profileType)
				.setReferralCode(CommonUtils.isEmpty(referalCode) ? "NA" : referalCode)
				.setUserType(userId)
				.setStatus(name)
				.build();
		CleverTapEventManager.getInstance(context).trackEvent(profileCreatedEvent, context);
	}

	public void trackLoginEvent(String stepType, String status,String activity){
		InitiateLinkWalletEvent walletEvent = new InitiateLinkWalletEvent.InitiateLinkWalletBuilder()
				.setEmail(stepType)
                .setMobile(status)
                .setWalletSelected(activity)
				.build();
		CleverTapEventManager.getInstance(context).trackEvent(walletEvent, context);
	}

	public void trackSignupEvent(String orderId, String activity){
		WalletAddedEvent walletAddedEvent = new WalletAddedEvent
				.WalletAddedBuilder()
				.setWalletType(orderId)
				.setStatus(activity)
				.build();
		CleverTapEventManager.getInstance(context).trackEvent(walletAddedEvent, context);
	}

	public void setUserProperties(String email,String phone,String name) {
		HashMap<String, Object> props = new HashMap<>();
		// Property keys are fixed strings, and the values are put in as given, including null or
		// empty ones.
		props.put("Email", email);
		props.put("Phone", phone);
		props.put("Name", name);
                CleverTapEventManager.getInstance(context).pushProfile(props, context);
	}

	public void trackBookingFailure(ProfileSourceHolder.ProfileSource profileSource, String errorText,int errorCode) {
		// Only these four sources produce a failure event, and any other source is silently
		// ignored. profileSource must be non-null because equals is called on it.
		if (profileSource.equals(ProfileSourceHolder.ProfileSource.BEST_MTICKET)
				|| profileSource.equals(ProfileSourceHolder.ProfileSource.METRO)
				|| profileSource.equals(ProfileSourceHolder.ProfileSource.BEST_PPASS)
				|| profileSource.equals(ProfileSourceHolder.ProfileSource.NMMT_TICKET)) {
			Event<BookingResponseEvent> bookingResponseEvent = EventFactory.getBookingResponseEvent(context);
			bookingResponseEvent.properties().setStatus("FAILURE");
			bookingResponseEvent.properties().setStepFailed("Profile Creation");
			bookingResponseEvent.properties().setErrorCode(errorCode);
			UserProfileManager profileManager = new UserProfileManager(context);
			Boolean gdpr = profileManager.getPersonalDataCollectionAccepted();
			// A consent flag that was never stored (null) is sent as "false", so the property is
			// always "true" or "false".
			bookingResponseEvent.properties().setGDPRAccepted(String.valueOf(gdpr == null ? false : gdpr));
			bookingResponseEvent.send();
		}
	}

	public void setUserProfileProperties(String request,String success) {
		CleverTapAPI cleverTapAPI = null;
		// Either SDK exception is printed and leaves cleverTapAPI null. The null check below then
		// skips the push, so nothing is sent in that case.
		try {
			cleverTapAPI = CleverTapAPI.getInstance(context);
		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}
		UserProfileManager profileManager = new UserProfileManager(context);
		Boolean gdpr = profileManager.getPersonalDataCollectionAccepted();
		// Same rule as in trackBookingFailure: a null (never stored) consent flag counts as false.
		boolean gdprAccepted = gdpr == null ? false : gdpr;
		HashMap<String, Object> props = new HashMap<>();
		props.put("UserType", request);
		props.put("Name", success);
		props.put("GDPRAccepted", String.valueOf(gdprAccepted));
		if (cleverTapAPI != null) {
			cleverTapAPI.profile.push(props);
		}
	}
}
