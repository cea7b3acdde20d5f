/*
 * Supplies shared setup for payment-flow fragments. It keeps the hosting activity as an
 * AppCompatActivity, builds a payment gateway or an agency request on demand, and attaches
 * response callbacks to them. Both mPaymentGateway and mAgencyRequest stay null until a subclass
 * calls initPaymentGateway or initAgencyRequest. getPaymentDetails builds details fixed to the
 * CITRUSPAY gateway, carrying whatever payment mode the caller passes.
 */
package com.lanneno.paymentflow.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.lanneno.agency.AgencyAdapter;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGatewayFactory;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.lang.reflect.Field;

public class BaseFragment extends android.app.Fragment {

    protected AppCompatActivity mContext;
    protected PaymentRequest mAgencyRequest;
    protected PaymentGateway mPaymentGateway;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the fragment is attached to an activity that is
        // not an AppCompatActivity.
        mContext = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initPaymentGateway(Context context,
                                      com.ralrobex.domain.payment.common.PaymentGateway paymentGateway,
                                      ResponseCallback callback) {
        // Runs the factory lookup and init first, so the listener is set on the freshly created
        // gateway.
        initPaymentGateway(context, paymentGateway);
        mPaymentGateway.setListener(callback);
    }

    protected void initPaymentGateway(Context context,
                                      com.ralrobex.domain.payment.common.PaymentGateway paymentGateway) {

        // The factory picks the implementation for the given gateway type. init runs right away,
        // so the field is ready for setListener as soon as this returns.
        mPaymentGateway = PaymentGatewayFactory.getGateway(context, paymentGateway);
        mPaymentGateway.init(context);
    }

    protected void setResponseListenerForPg(ResponseCallback callback) {
        // Does nothing when no gateway has been created yet, so a callback passed before
        // initPaymentGateway is silently dropped.
        if (mPaymentGateway != null) mPaymentGateway.setListener(callback);
    }

    protected void initAgencyRequest(Context context,
                                     Agency2 agency,
                                     ResponseCallback callback) {

        mAgencyRequest = AgencyAdapter.getAgencyInstance(context, agency);
        mAgencyRequest.createWebRequestClient(context);
        mAgencyRequest.setResponseListener(callback);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the framework Fragment's private child fragment manager by reflection. The
            // next attach then does not reuse the manager tied to the activity just left.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    protected PaymentDetails getPaymentDetails(PaymentMethod paymentMode) {
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setPaymentGateway(com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY);
        paymentDetails.setPaymentMode(paymentMode);
        return paymentDetails;
    }
}
