/*
 * Declares the pass operations an implementation supplies: loading the active pass from a user
 * profile response, listing pass categories and the pass types of one category, and requesting
 * fare details with an activity, bundle and profile.
 */
package com.lanneno.agency.best.mpass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralrobex.domain.pass.PassCatalog;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;

public interface BestMPass {
	public void fetchActiveMPass(Context context,UserProfileInfoResponse profileInfoResponse);
	public String[] fetchPassCategory();
	public void getMPassFareDetails(Activity mActivity,Bundle mBundle,UserProfileInfo mUserProfileInfo);
	public String[] fetchPassTypes(PassCatalog.PassCategory passCat);
}
