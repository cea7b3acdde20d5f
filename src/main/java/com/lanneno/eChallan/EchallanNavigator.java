/*
 * Wraps one activity and opens the e-challan screens from it: the challan list, profile creation,
 * payment options and the terms page. Each open method that takes a finish flag closes the calling
 * activity after starting the next one when that flag is true.
 */
package com.lanneno.eChallan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;

import java.util.ArrayList;

public class EchallanNavigator {

    private final Activity activity;

    public EchallanNavigator(Activity activity) {
        this.activity = activity;
    }

    public void openChallanList(boolean finish, ArrayList<EchallanDetailModel> informationModels){
        Intent i = new Intent(activity, EchallanListActivity.class);
        Bundle bundle = new Bundle();
        // EchallanListActivity reads this list back under the same key.
        bundle.putParcelableArrayList("echallandetailList", informationModels);
        i.putExtras(bundle);
        activity.startActivity(i);
        if(finish){
            activity.finish();
        }
    }

    public void openProfileCreation(boolean finish){
        Intent intent = new Intent(activity, ProfileCreationActivity.class);
        // Tells profile creation that it was started from the e-challan flow.
        intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.ECHALLAN);
        activity.startActivity(intent);
        if(finish){
            activity.finish();
        }
    }

    public void openPayment(boolean finish, ArrayList<BookingDetails> details){
        Bundle bundle = new Bundle();
        Intent i = new Intent(activity, PaymentOptionsActivity.class);
        bundle.putString("REQUEST_TYPE", "MAKE_PAYMENT");
        // Payment options receive the request type and the booking list built by
        // EchallanListViewModel.
        bundle.putParcelableArrayList("BOOKING_DETAILS", details);
        i.putExtras(bundle);
        activity.startActivity(i);
        if(finish){
            activity.finish();
        }
    }

    public void openTerms(){
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("url", "https://app.example/terms-echllan");
        activity.startActivity(intent);
    }

    public Activity getActivity(){
        // Used by the fetcher and the view models for context, strings, storage and the home view
        // model lookup.
        return activity;
    }
}
