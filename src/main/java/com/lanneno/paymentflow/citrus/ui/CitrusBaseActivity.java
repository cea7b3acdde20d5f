/*
 * Base activity for the payment screens that shows a one-shot message on resume and builds a
 * payment gateway when a subclass asks for one. The static USER_MESSAGE is shared by every
 * instance and can be set from anywhere through setUserMessage. The next activity to resume either
 * finishes itself on "DONE" or shows the text in a long Snackbar. Subclasses call
 * initPaymentGateway before setResponseListenerForPg, which does nothing while no gateway exists.
 */
package com.lanneno.paymentflow.citrus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGatewayCreator;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

public class CitrusBaseActivity extends BasePaymentFlowActivity {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = "CitrusBaseActivity";

    static String USER_MESSAGE;

    protected PaymentGateway mPaymentGateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {


        super.onResume();
        if (USER_MESSAGE != null && !USER_MESSAGE.equals("")) {
            if (USER_MESSAGE.equals("DONE")) {
                finish();
            } else {
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content), USER_MESSAGE,
                        Snackbar.LENGTH_LONG);
            }


        }
        // The message is cleared on every resume, so a message set once is consumed by the first
        // activity that resumes, shown or not.
        USER_MESSAGE = "";
    }

    public static void setUserMessage(String message) {
        USER_MESSAGE = message;
    }

    protected void initPaymentGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway paymentGatewayName, ResponseCallback responseCallback) {
        mPaymentGateway = new PaymentGatewayCreator(this).createGateway(context, paymentGatewayName, responseCallback);
    }

    protected void initPaymentGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway paymentGatewayName) {
        // Passes a null callback, and setResponseListenerForPg can attach one once the gateway
        // exists.
        initPaymentGateway(context, paymentGatewayName, null);
    }

    protected void setResponseListenerForPg(ResponseCallback responseCallback) {
        if (mPaymentGateway != null)
            mPaymentGateway.setListener(responseCallback);
    }

}
