package com.ralrobex.app.payment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentActivitySCM;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.payment.amazon.PaymentViewModel;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.analytics.Event;
import com.lanneno.R;
import com.lanneno.databinding.FragmentQuickPayBinding;
import com.lanneno.paymentflow.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Quick pay box embedded in a fare screen: shows the wallet balance against the fare, and on Pay
 * hands the host the wallet part of the payment (none when the wallet is off or empty). The host
 * then books through {@link #getPaymentPresenter}, and hears the result through its
 * {@link PaymentCallback}.
 */
public class QuickPayFragment extends BaseFragment implements PaymentViewModel.PaymentListener {

    @Inject
    public PaymentViewModel paymentViewModel;

    private FragmentQuickPayBinding binding;
    private PaymentCallback callback;
    private FareEntity fare;
    private final Presenter presenter = new Presenter();

    public static QuickPayFragment newInstance(Bundle bundle, PaymentCallback callback) {
        QuickPayFragment fragment = new QuickPayFragment();
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    public static Presenter getPaymentPresenter(QuickPayFragment fragment) {
        return fragment.presenter;
    }

    public static Presenter getPresenter(QuickPayFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quick_pay, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaymentHubActivity.paymentComponent(getActivity())
                .getD2PaymentActivitySC_Builder()
                .D2PaymentActivitySCM(new D2PaymentActivitySCM(getActivity()))
                .activityContext(getActivity())
                .build()
                .inject(this);
        paymentViewModel.addListener(this);
        if (fare != null) {
            paymentViewModel.setFare(fare);
        }
        binding.setPaymentDetails(paymentViewModel);
        binding.executePendingBindings();
        paymentViewModel.refreshBalance();
    }

    @Override
    public void onDestroyView() {
        if (paymentViewModel != null) {
            paymentViewModel.removeListener(this);
        }
        super.onDestroyView();
    }

    /** The fare may arrive before the view model is injected; it is handed on once it is. */
    public void setFare(FareEntity fare) {
        this.fare = fare;
        if (paymentViewModel != null) {
            paymentViewModel.setFare(fare);
        }
    }

    public void updateFare(FareEntity fare) {
        setFare(fare);
    }

    /** After a failed booking the wallet is unlocked again, so the user can retry. */
    public void reset() {
        if (paymentViewModel != null) {
            paymentViewModel.unlockWallet();
        }
    }

    /** The host stops hearing results; a callback other than the one set is left alone. */
    public void removePaymentCallback(PaymentCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override
    public void onPaymentDetails(PaymentDetails... paymentDetails) {
        if (callback == null) {
            return;
        }
        List<PaymentDetails> details = new ArrayList<>();
        for (PaymentDetails detail : paymentDetails) {
            if (detail != null) {
                details.add(detail);
            }
        }
        callback.onPaymentDetailsReceived(details);
    }

    @Override
    public void onPaymentSuccess(AgencyPaymentResponse response, List<BookingDetails> bookings,
            List<PaymentDetails> paymentDetails) {
        if (callback != null) {
            callback.onPaymentResponseReceived(response, bookings, paymentDetails);
        }
    }

    @Override
    public void onPaymentEvent(Event.EventStatus status, AgencyPaymentResponse response, long timeTaken) {
        if (callback != null) {
            callback.onPaymentStatusLogged(status, response, timeTaken);
        }
    }

    @Override
    public void onPaymentError(String endpoint, String error) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    }

    /** Books the host's bookings with the payment parts it chose, through the quick-pay view model. */
    public class Presenter {
        public void makePayment(List<BookingDetails> bookings, List<PaymentDetails> paymentDetails, Context context) {
            paymentViewModel.submitPayment(bookings, paymentDetails);
        }

        public void makeBooking(List<BookingDetails> bookings, List<PaymentDetails> paymentDetails, Context context) {
            makePayment(bookings, paymentDetails, context);
        }
    }

    /**
     * What the host hears. Its hosts name the result and event calls differently
     * (onPaymentResponseReceived / onBookingResponseReceived, onPaymentStatusLogged /
     * onBookingResponseEvent); each host implements one name of each pair and the other hands on to it.
     */
    public interface PaymentCallback {
        void onPaymentDetailsReceived(List<PaymentDetails> paymentDetailsList);

        default void onPaymentResponseReceived(AgencyPaymentResponse paymentResponse,
                List<BookingDetails> bookingDetailsList, List<PaymentDetails> paymentDetailsList) {
            onBookingResponseReceived(paymentResponse, bookingDetailsList, paymentDetailsList);
        }

        default void onBookingResponseReceived(AgencyPaymentResponse paymentResponse,
                List<BookingDetails> bookingDetailsList, List<PaymentDetails> paymentDetailsList) {
            onPaymentResponseReceived(paymentResponse, bookingDetailsList, paymentDetailsList);
        }

        default void onPaymentStatusLogged(Event.EventStatus eventStatus, AgencyPaymentResponse response, long diff) {
            onBookingResponseEvent(eventStatus, response, diff);
        }

        default void onBookingResponseEvent(Event.EventStatus eventStatus, AgencyPaymentResponse response, long diff) {
            onPaymentStatusLogged(eventStatus, response, diff);
        }
    }
}
