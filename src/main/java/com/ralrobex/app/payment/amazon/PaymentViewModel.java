/*
 * Holds the state of a wallet payment screen: the fare, the wallet payment option read from a
 * balance request, and observable flags bound to the UI. refreshBalance runs GetBalanceUseCase
 * with a BalanceObserver, which takes the first option whose gateway matches LANNENO_CASH, stores
 * it and enables the wallet when its usable amount is positive. onPayClick locks the wallet and
 * gives listeners a wallet PaymentDetails, or null. submitPayment then runs SubmitPaymentUseCase
 * through an AgencyPaymentObserver, which reports success or failure to listeners and unlocks the
 * wallet on error. The listener list is synchronized, and every loop over it holds its lock.
 */
package com.ralrobex.app.payment.amazon;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l1.AgencyWiseRules;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.domain.payment.usecase.GetBalanceUseCase;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.ProgressDialogUtils;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PaymentViewModel extends BaseActivity2 implements Observable {


    /**
     * Field injection happens after the constructor returns, so context is still null inside the
     * constructor body.
     */
    @Inject
    Context context;
    private UserProfileManager userProfile;
    private GetBalanceUseCase paymentUseCase;

    private SubmitPaymentUseCase makePaymentUseCase;

    /**
     * Field initializers run before this body, so walletEnabled and walletLocked already exist
     * when the callbacks are added. Each change to either flag then refreshes a dependent bound
     * property by its fixed id.
     */
    @Inject
    public PaymentViewModel(UserProfileManager userProfileManager,
                               GetBalanceUseCase getBalanceUseCase
                           ) {
        userProfile = userProfileManager;
        paymentUseCase = getBalanceUseCase;

        walletEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(117);
            }
        });
        walletLocked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(62);
            }
        });
    }

    /**
     * A null fare makes getRemainingFare return 0 and isWalletUsable return false.
     */
    private FareEntity fare;
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean balanceFailed = new ObservableBoolean(false);
    public final ObservableBoolean walletEnabled = new ObservableBoolean(false);
    public final ObservableBoolean walletLocked = new ObservableBoolean(false);

    public PaymentOption paymentOption;

    /**
     * These two start times are set just before each request runs, and the observers subtract them
     * from the current time to report elapsed milliseconds.
     */
    private long paymentStartTime = 0;
    private long balanceStartTime = 0;

    /**
     * Replaced with a new observer on every refreshBalance call.
     */
    private transient BalanceObserver balanceObserver = null;

    /**
     * Collections.synchronizedList needs callers to hold the list's own lock while iterating,
     * which is why each loop below is in synchronized (listeners).
     */
    private final List<PaymentListener> listeners = Collections.synchronizedList(
            new ArrayList<PaymentListener>());

    public interface PaymentListener {
        void onPaymentSuccess(final AgencyPaymentResponse response,
                              final List<BookingDetails> bookings,
                              final List<PaymentDetails> paymentDetails);

        void onPaymentEvent(Event.EventStatus status, AgencyPaymentResponse response, long timeTaken);

        void onPaymentError(String endpoint, String error);

        void onPaymentDetails(PaymentDetails... paymentDetails);

    }

    public void addListener(PaymentListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PaymentListener listener) {
        listeners.remove(listener);
    }

    public void unlockWallet() {
        walletLocked.set(false);
    }

    public void lockWallet() {
        walletLocked.set(true);
    }

    public void setWalletEnabled(boolean enabled) {
        walletEnabled.set(enabled);
    }


    /**
     * With the wallet on, the rest is the fare minus the usable wallet amount, never below 0 and
     * never above the fare. For example, fare 500 and wallet 200 gives min(300, 500) = 300, and
     * wallet 600 gives 0. With the wallet off the full fare is returned.
     */
    public Double getRemainingFare() {
        if (fare == null) {
            return 0d;
        }

        if (walletEnabled.get()) {
            if (getWalletAmount() > fare.getAmount()) {
                return Double.valueOf(0);
            }
            return Math.min(Math.abs(getWalletAmount() - fare.getAmount()),
                    fare.getAmount());
        }
        return fare.getAmount();
    }

    // Usable wallet amount, capped by the agency's max points and percentage of the fare
    public Double getWalletAmount(){
        // paymentOption must already be set when this runs, because it is read without a null
        // check.
        AgencyWiseRules rules = paymentOption.getRules();
        if(rules == null){
            return getBalance();
        }
        // Worked example with max_points 300, percent 20 and fare 500: balance 1000 goes to the
        // first branch, min(300, 0.2 * 500) = 100. Balance 1000 with percent 100 takes the second
        // branch and returns 300. Balance 80 with percent 20 takes the third branch, min(80, 100)
        // = 80. A percent of 100 or more, or a missing fare, turns off the percentage cap.
        if(getBalance() > rules.getDEFAULT().getMax_points() && 100 > rules.getDEFAULT().getPercent() && fare !=null){

            return Math.min(rules.getDEFAULT().getMax_points(), 0.01*rules.getDEFAULT().getPercent() * fare.getAmount());
        }else if(getBalance() > rules.getDEFAULT().getMax_points()){
            return Double.valueOf(rules.getDEFAULT().getMax_points());
        }else if( 100 > rules.getDEFAULT().getPercent() && fare !=null) {
            return Math.min(getBalance(), 0.01 * rules.getDEFAULT().getPercent() * fare.getAmount());
        } else {
            return  getBalance();
        }
    }

    public Double getBalance() {
        // Returns 0 when no option or no details have been received yet, so the wallet sums above
        // still work before the first balance response.
        if (paymentOption != null && paymentOption.getDetails() != null) {
            return new Double(paymentOption.getDetails().getBalance());
        } else {
            return Double.valueOf(0);
        }
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
        // Bindings that read the option are told to refresh only through this setter, so assigning
        // the public field directly skips the notification.
        notifyPropertyChanged(9);
    }

    public boolean isWalletUsable() {
        // Locking the wallet during payment makes this false, which stops the wallet choice from
        // changing while a payment is in progress.
        return !walletLocked.get() && fare != null;
    }

    public boolean isUserLoggedIn() {
        return userProfile.hasAuthToken();
    }

    public void setFare(FareEntity fare) {
        this.fare = fare;
        // All three ids are notified because the remaining fare, the wallet amounts and the usable
        // state all depend on the fare.
        notifyPropertyChanged(117);
        notifyPropertyChanged(9);
        notifyPropertyChanged(62);
    }

    public void onRefresh(View view) {
        refreshBalance();
    }

    /**
     * The loading and failure flags are reset only for a logged-in user, but the request runs
     * either way. The start time is recorded before execute, so the measured time covers the whole
     * request.
     */
    public synchronized void refreshBalance() {

        if (true == isUserLoggedIn()) {
            loading.set(true);
            balanceFailed.set(false);
        }
        balanceObserver = new BalanceObserver();
        GetBalanceUseCase.GetBalanceParams params = new GetBalanceUseCase.GetBalanceParams();
        balanceStartTime = System.currentTimeMillis();
        paymentUseCase.execute(balanceObserver,
                params);
    }

    public void onPayClick(View view) {
        // Locks first, so isWalletUsable is already false while listeners handle the details.
        lockWallet();
        PaymentDetails paymentDetails;
        // A wallet amount of 100 on a fare of 500 gives the amount "100.0". A larger wallet amount
        // is capped at the fare.
        if (walletEnabled.get() && getWalletAmount() > 0) {
            paymentDetails = new PaymentDetails();
            paymentDetails.setPaymentMode(PaymentMethod.WALLET);
            paymentDetails.setPaymentGateway(PaymentGateway.LANNENO_CASH);
            paymentDetails.setAmount(String.valueOf(Math.min(getWalletAmount(), this.fare.getAmount())));
        } else {
            paymentDetails = null;
        }
        synchronized (listeners) {
            for (PaymentListener listener : listeners) {
                // Because paymentDetails has type PaymentDetails rather than an array, the varargs
                // call always passes a one-element array, so the no-wallet case gives listeners an
                // array holding null, not a null array.
                listener.onPaymentDetails(paymentDetails);
            }
        }
    }

    public void submitPayment(List<BookingDetails> bookings, List<PaymentDetails> paymentDetails) {

        PaymentRequestBody body;
        SubmitPaymentUseCase.SubmitPaymentParams params;

        // The use case is looked up again on every submit instead of being kept from construction.
        makePaymentUseCase = ComponentLocator.locate(D2PaymentSC.class).getMakePaymentUseCase();

        body = new PaymentRequestBody();
        body.setBookingDetails(BookingDetails.cast(bookings));
        body.setPaymentDetails(PaymentDetails.cast(paymentDetails));
        params = new SubmitPaymentUseCase.SubmitPaymentParams();
        params.body = body;
        paymentStartTime = System.currentTimeMillis();
        // The observer keeps the caller's own lists, so onPaymentSuccess receives the same
        // bookings and payment details that were sent.
        AgencyPaymentObserver paymentObserver = new AgencyPaymentObserver(bookings, paymentDetails);
        makePaymentUseCase.execute(paymentObserver, params);
    }

    public class AgencyPaymentObserver extends DefaultObserver {

        List<BookingDetails> bookings;
        List<PaymentDetails> paymentDetails;

        public AgencyPaymentObserver(List<BookingDetails> bookings,
                                     List<PaymentDetails> paymentDetails) {
            this.bookings = bookings;
            this.paymentDetails = paymentDetails;
        }

        @Override
        public void onNext(Object t) {
            // Any value that is not an AgencyPaymentResponse fails here with a ClassCastException.
            onPaymentResponse((AgencyPaymentResponse) t);
        }

        public void onPaymentResponse(final AgencyPaymentResponse response) {
            super.onNext(response);
            synchronized (listeners) {
                for (PaymentListener listener : listeners) {
                    listener.onPaymentSuccess(response, bookings, paymentDetails);
                }
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            // Unlocking lets the user change the wallet choice again after a failed payment.
            unlockWallet();

            synchronized (listeners) {
                for (PaymentListener listener : listeners) {
                    // Listeners first get a FAILURE event with a null response and the elapsed
                    // milliseconds, then a separate error message below.
                    listener.onPaymentEvent(Event.EventStatus.FAILURE,
                            null,
                            System.currentTimeMillis() - paymentStartTime);
                }
            }
            String msg = null;
            if (error instanceof TimeoutError || error instanceof NetworkError) {
                msg = "Unable to connect. Please check your Internet connection.";
            } else {
                msg = "Something went wrong";
            }

            super.onError(error);
            synchronized (listeners) {
                for (PaymentListener listener : listeners) {
                    // The endpoint label passed to listeners is the same fixed string for every
                    // payment error.
                    listener.onPaymentError("v1/payment?false", msg);
                }
            }

            ProgressDialogUtils.dismiss();
        }

    }

    public class BalanceObserver extends DefaultObserver {

        /**
         * Set once this observer has sent analytics for a response, so onError does not send the
         * same response again.
         */
        private boolean responseReported = false;

        public BalanceObserver() {

        }

        @Override
        public void onNext(Object t) {
            onBalanceResponse( (PgGetBalanceResponse) t);
        }

        public void onBalanceResponse(final PgGetBalanceResponse response) {
            super.onNext(response);
            // Loading is cleared and analytics are sent before the disposal check, so even a
            // disposed observer reports the response.
            loading.set(false);

            // balanceStartTime keeps the start time, so onError can measure from it as well.
            long timeTaken = System.currentTimeMillis() - balanceStartTime;
            new PaymentOptionsClient(context).sendFetchPaymentOptionsResponse(
                    response,
                    timeTaken);
            responseReported = true;

            if (!isDisposed()) {
                if (response.getData() != null) {
                    List<PaymentOption> paymentOptions = response.getData().getPaymentOptions();
                    boolean optionFound = false;

                    // The loop stops at the first LANNENO_CASH match. If that match has no
                    // details, nothing is applied and later options are not checked.
                    for (PaymentOption paymentOption : paymentOptions) {
                        if (paymentOption.getPaymentGateway().equalsIgnoreCase(
                                PaymentGateway.LANNENO_CASH.toString())) {
                            if (paymentOption.getDetails() != null) {
                                balanceFailed.set(false);
                                setPaymentOption(paymentOption);
                                optionFound = true;
                                // The wallet switches on by itself only when the new option gives
                                // a positive usable amount.
                                walletEnabled.set(getWalletAmount() > 0);
                                notifyPropertyChanged(117);
                            }
                            break;
                        }

                    }

                    // Only an option found in this response skips the code check.
                    if (optionFound) {
                        return;
                    }
                }

                // Codes 5001 to 7000 become a LannenoException and go through onError. Code 5000 and
                // all others are ignored.
                switch (response.getCode()) {
                    case 5000 :
                    default:
                        if (response.getCode() > 5000 && response.getCode() < 6001) {
                            // Both ranges build the same exception. Routing it through onError
                            // sets balanceFailed and sends the message to listeners, and because
                            // responseReported is already true, analytics are not sent twice.
                            onError(new LannenoException(LannenoException.findByCode(
                                    response.getCode()), response));
                        } else if (response.getCode() > 6000 && response.getCode() < 7001) {
                            onError(new LannenoException(LannenoException.findByCode(
                                    response.getCode()), response));
                        }
                        break;
                }
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            // The flags are set before anything else, so the UI leaves its loading state even when
            // no message reaches listeners.
            loading.set(false);
            balanceFailed.set(true);
            super.onError(error);
            long timeTaken = System.currentTimeMillis() - balanceStartTime;
            String msg = null;
            // Each known error type sends analytics. A LannenoException passes on the response it
            // carries, unless onBalanceResponse already sent it, while the others send null. Any
            // other error sets no message, so listeners
            // are not told.
            if (error instanceof TimeoutError) {
                msg = "Request Time-out. Please try again.";
                new PaymentOptionsClient(context).sendFetchPaymentOptionsResponse(
                        null,
                        timeTaken);
            } else if (error instanceof NetworkError) {
                msg =
                        "There seems to be some Network Error. Please try again.";

                new PaymentOptionsClient(context).sendFetchPaymentOptionsResponse(
                        null,
                        timeTaken);

            } else if (error instanceof ServerError) {
                msg = "Server Error.";
                new PaymentOptionsClient(context).sendFetchPaymentOptionsResponse(
                        null,
                        timeTaken);
            } else if (error instanceof LannenoException) {
                msg = "Please contact Acme Customer Support: "
                        + error.getMessage();
                if (!responseReported) {
                    new PaymentOptionsClient(context).sendFetchPaymentOptionsResponse(
                            (PgGetBalanceResponse) ((LannenoException) error).getData(),
                            timeTaken);
                }
            }

            if (msg != null) {
                synchronized (listeners) {
                    for (PaymentListener listener : listeners) {
                        // Every balance error message uses this fixed endpoint label.
                        listener.onPaymentError(
                                "pg/get_balanace", msg);
                    }
                }
            }
            if (isDisposed()) { }
        }

    }

}
