/*
 * Runs the Amazon Pay step of a booking payment. When the view is created, the fragment injects an
 * AmazonPaymentPresenter, binds it to the layout, registers the inner PaymentViewListener as the
 * presenter's view and starts a balance fetch. The presenter reports back through that listener.
 * The listener handles loading and error UI itself and forwards the rest to the PaymentCallback
 * the host set with setCallback; each forward is skipped when no callback is set. When a ticket is
 * generated or a metro card is recharged, the listener opens a receipt or ticket screen and
 * finishes the host activity. onDetach clears the presenter's view.
 */
package com.lanneno.paymentflow.amazon.ui;

import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.ProcessChargeResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.app.activity.PenaltyReceiptActivity;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentActivitySCM;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.utils.ProgressDialogUtils;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.databinding.FragmentAmazonPayBinding;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.transactions.ui.BookingReceiptsActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AmazonPayFragment extends BaseFragment {
    /**
     * Per instance. It holds the agency read from this fragment's arguments.
     */
    private Agency2 company;
    /**
     * Set in onCreateView and bound to the presenter in onViewCreated.
     */
    private FragmentAmazonPayBinding binding;
    /**
     * Null until onViewCreated runs the injection, so every use of it here needs the view to have
     * been created first.
     */
    @Inject
    public AmazonPaymentPresenter paymentPresenter;
    /**
     * Supplied by the host through setCallback and may be null; each method that uses it checks
     * for null first.
     */
    private PaymentCallback callback;
    /**
     * A new listener is made on each onViewCreated and handed to the presenter as its view.
     */
    private PaymentViewListener paymentListener;

    /**
     * The bundle is expected to carry the agency under "COMPANY". Without that entry, company is
     * null for that instance.
     */
    public static AmazonPayFragment newInstance(Bundle bundle) {
        AmazonPayFragment amazonPayFragment = new AmazonPayFragment();
        amazonPayFragment.setArguments(bundle);
        return amazonPayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns a Serializable, so a value stored under "COMPANY" that is
            // not an Agency2 throws ClassCastException here.
            company = (Agency2) getArguments().getSerializable("COMPANY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent and not attached, so the fragment manager attaches the returned
        // root and no layout params come from the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amazon_pay, null, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paymentListener = new PaymentViewListener();
        // Builds a payment subcomponent tied to the host activity and injects this fragment. This
        // sets paymentPresenter, which every line below it uses.
        ComponentLocator.getComponent(D2PaymentSC.class)
                .getD2PaymentActivitySC_Builder()
                .D2PaymentActivitySCM(new D2PaymentActivitySCM(getActivity()))
                .activityContext(getActivity())
                .build()
                .inject(this);

        // executePendingBindings applies the model to the layout at once instead of waiting for
        // the next frame.
        binding.setModel(paymentPresenter);
        binding.executePendingBindings();
        // The view is registered before the fetch starts, so whatever the presenter reports during
        // the fetch has a listener to reach.
        paymentPresenter.setView(paymentListener);
        // The correlation-id flag and the merchant id come from app resources, and the host
        // activity is passed as the context.
        paymentPresenter.fetchAmazonBalance(getActivity().getResources().getBoolean(R.bool.SHOW_CORELATION_ID),
                getActivity().getResources().getString(R.string.AMAZON_MERCHANT_ID), getActivity());
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks the host to show a dialog. On a click, only the "POSITIVE" button starts account
     * linking through the presenter, and onConfirm is called for every button. With no callback,
     * nothing happens.
     */
    public void showConfirmDialog() {
        if (callback != null) {
            callback.showDialog(new GenericDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(String which) {
                    if ("POSITIVE" == which) {
                        paymentPresenter.onAddAccountClicked(null);
                    }
                    callback.onConfirm();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // The presenter's view is cleared before detaching, so the presenter no longer calls into
        // this fragment's listener.
        paymentPresenter.clearView();
        super.onDetach();
    }

    /**
     * An inner class, so it reads the fragment's company, callback and activity directly.
     */
    public class PaymentViewListener implements AmazonPaymentPresenter.PaymentView {

        @Override
        public void onPaymentStopped() {
            showConfirmDialog();
        }

        @Override
        public void showError(String error) {
            // The message is shown on the fragment's root view with Snackbar.LENGTH_LONG.
            Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void showLoading(String message) {
            ProgressDialogUtils.show(false, getActivity(), message);
        }

        @Override
        public void hideLoading() {
            ProgressDialogUtils.dismiss();
        }

        @Override
        public void onLinkAccountRequested() {
            if (callback != null) {
                callback.onDismiss();
            }
        }

        @Override
        public void startAmazonPayment(EncryptedRequest purchaseRequest) {
            if (callback != null) {
                callback.onPaymentStatus(purchaseRequest);
            }
        }

        @Override
        public void onUserConsentDenied() {
            if (callback != null) {
                callback.onRefresh();
            }
        }

        @Override
        public boolean onLannenoError(LannenoException.ErrorCode errorCode, List<BookingDetails> bookingDetails) {
            // Returns false when no callback is set, which tells the presenter that the error was
            // not handled.
            return callback != null ? callback.onPaymentErrorHandled(company, errorCode, bookingDetails) : false;
        }

        @Override
        public void onMetroCardRecharge(final BookingDetails bookingDetails, int message) {
            // The message is an int and goes to the receipt screen as the "errorMessage" extra.
            // The progress dialog is dismissed before the screen starts, and the host activity is
            // finished so Back does not return to payment.
            Intent intent = new Intent(getActivity(), BookingReceiptsActivity.class);
            intent.putExtra("bookingDetails", bookingDetails);
            intent.putExtra("errorMessage", message);
            intent.putExtra("Card_Action", bookingDetails.getAction());
            ProgressDialogUtils.dismiss();
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void onTicketGenerated(List<BookingDetails> bookingDetails, ArrayList<TripInfo> tripInfos) {
            Intent intent = null;
            // Clears the metro token journey flag for this company before choosing the next
            // screen.
            MetroTokenClient.setMetroTokenJourney(company, getActivity(), false);

            // The product type is taken from the pass-detail booking that MetroTokenClient picks
            // out of the returned bookings, and every case below works from that same booking.
            switch (ProductType.getProductType(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails)))) {
                case DELHI_METRO_TOKEN_PENALTY:
                case RELIANCE_METRO_TOKEN_PENALTY:
                case MUMBAI_MONORAIL_TOKEN_PENALTY:
                    // The penalty receipt gets the company and a new BookingDetails built from the
                    // pass-detail booking, not the trip infos.
                    Intent penaltyTicket = new Intent(getActivity(), PenaltyReceiptActivity.class);
                    penaltyTicket.putExtra("COMPANY", company);
                    penaltyTicket.putExtra("TICKETINFO", new BookingDetails(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails))));
                    intent = penaltyTicket;
                    break;
                case DELHI_METRO_TOKEN:
                case MUMBAI_MONORAIL_TOKEN:
                case RELIANCE_METRO_TOKEN:
                    // The token booking is saved through MetroTokenClient before TicketActivity
                    // opens with the trip infos.
                    MetroTokenClient.saveMetroBookingDetails(company, getActivity(), new BookingDetails(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails))));
                    Intent ticketIntent = new Intent(getActivity(), TicketActivity.class);
                    ticketIntent.putExtra("COMPANY", company);
                    ticketIntent.putParcelableArrayListExtra("TICKETINFO", tripInfos);
                    intent = ticketIntent;
                    break;
                case RELIANCE_METRO_PASS:
                case MUMBAI_MONORAIL_PASS:
                    // The sub-type is read from the first booking item, so that list must not be
                    // empty. valueOf throws IllegalArgumentException for a name that is not an
                    // ItemSubType constant.
                    // The pass number and validity sent with the pass events are the pass booking
                    // item's company item id and expiry date.
                    BookingItems passItem = (BookingItems) MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails)).getBookingItemsList().get(0);
                    switch (TripInfo.ItemSubType.valueOf(passItem.getItemSubType())) {
                        case STORE_VALUE_PASS:
                            MetroTokenClient.saveMetroSVPassBookingDetails(getActivity(),
                                    new BookingDetails(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails))), company);
                            // The balance comes from the same first booking item as passItem.
                            MetroTokenClient.updatePassBalance(getActivity(), ((BookingItems) MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails)).getBookingItemsList().get(0)).getItemAttribute().getBalance(), company);
                            MetroTokenClient.sendPassBalanceEvent(getActivity(), passItem.getCompanyItemId(), TripInfo.ItemSubType.STORE_VALUE_PASS, ProductAction.RECHARGE, company);
                            break;
                        case TRIP_PASS:
                            MetroTokenClient.saveMetroPassBookingDetails(getActivity(),
                                    new BookingDetails(MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetails))), company);
                            MetroTokenClient.sendPassRechargeValidationEvent(getActivity(), "Success", passItem.getExpiryDate(), "", passItem.getCompanyItemId());
                            MetroTokenClient.sendPassBalanceEvent(getActivity(), passItem.getCompanyItemId(), TripInfo.ItemSubType.TRIP_PASS, ProductAction.RECHARGE, company);
                            break;
                    }
                    // Both pass sub-types end on TicketActivity with the company and trip infos,
                    // after their own save and event steps.
                    Intent ticketIntentPass = new Intent(getActivity(), TicketActivity.class);
                    ticketIntentPass.putExtra("COMPANY", company);
                    ticketIntentPass.putParcelableArrayListExtra("TICKETINFO", tripInfos);
                    intent = ticketIntentPass;
                    break;
            }
            // Dismisses the progress dialog, opens the chosen screen and finishes the host
            // activity, in that order.
            ProgressDialogUtils.dismiss();
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void onPaymentError(Agency2 company, GenericDialog errorDialog, LannenoException.ErrorCode errorCode) {
            if (callback != null) {
                // Forwards the company passed in as a parameter, which shadows the fragment's
                // field.
                callback.onPaymentError(company, errorDialog, errorCode);
            }
        }

        @Override
        public void onTokenError(List<BookingDetails> bookings, AgencyPaymentResponse agencyPaymentResponse, ProcessChargeResponse status) {
            if (callback != null) {
                // A token error reaches the host through onPaymentSuccess, together with the
                // fragment's company, the bookings, the agency response and the charge status.
                callback.onPaymentSuccess(company, bookings, agencyPaymentResponse, status);
            }
        }
    }

    /**
     * Implemented by the host. The listener forwards presenter events through these methods, and
     * showConfirmDialog uses showDialog and onConfirm.
     */
    public interface PaymentCallback {
        void showDialog(GenericDialog.ButtonClickListener buttonClickListener);

        void onRefresh();

        void onDismiss();

        void onConfirm();

        void onPaymentStatus(EncryptedRequest request);

        void onPaymentSuccess(Agency2 company, List<BookingDetails> bookings, AgencyPaymentResponse agencyPaymentResponse, ProcessChargeResponse status);

        void onPaymentError(Agency2 company, GenericDialog errorDialog, LannenoException.ErrorCode errorCode);

        boolean onPaymentErrorHandled(Agency2 company, LannenoException.ErrorCode errorCode, List<BookingDetails> bookingDetails);
    }
}
