package com.lanneno.paymentflow.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l0.CardData;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l3.PaymentOptionData;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.AppLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Where a purchase is paid: the screens that sell tickets, passes and fines start it with the
 * bookings (BOOKING_DETAILS). It asks the app's server for the payment options, lists the ways to
 * pay the server offers, and hands the chosen one to PaymentActivity, which hosts that way's
 * fragment, with every extra it was started with and what the fragments read: the payable amount
 * (CITRUS_AMOUNT, AMOUNT), the product type (AGENCY_TYPE), the company and request type, and the
 * options' banks, card schemes, saved card and LazyPay eligibility.
 */
public class PaymentOptionsActivity extends CitrusBaseActivity implements ResponseCallback {

    public static final String EXTRA_BOOKING_DETAILS = "BOOKING_DETAILS";
    public static final String EXTRA_REQUEST_TYPE = "REQUEST_TYPE";
    public static final String EXTRA_SELECTED_PAYMENT_MODE = "Selected_Payment_Mode";
    static final String PAYMENT_ACTIVITY = "com.lanneno.paymentflow.payment.PaymentActivity";

    /** The ways to pay PaymentActivity opens a fragment for, in the order listed. */
    static final PaymentMethod[] OPTIONS = {PaymentMethod.WALLET, PaymentMethod.SAVED_CARD, PaymentMethod.CREDIT_CARD,
            PaymentMethod.DEBIT_CARD, PaymentMethod.NET_BANKING, PaymentMethod.UPI, PaymentMethod.DEFERRED_PAY};

    /** A wallet's shortfall (LOAD_AND_PAY) is loaded as on the add-money screen: by card or bank. */
    static final List<PaymentMethod> LOAD_OPTIONS = Arrays.asList(PaymentMethod.CREDIT_CARD,
            PaymentMethod.DEBIT_CARD, PaymentMethod.NET_BANKING);

    /**
     * A message a finished or failed booking leaves for this screen (a request id, or what went
     * wrong); shown once, the next time the screen is seen.
     */
    private static String savedRequestId;

    public AppLogger sessionLogger;

    private TextView messageView;

    private final List<PaymentMethod> offered = new ArrayList<>();

    /** What the options answer gives the payment screen. */
    private final Bundle optionExtras = new Bundle();

    public static void setSavedRequestId(String message) {
        savedRequestId = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        messageView = findViewById(R.id.payment_options_message);

        ArrayList<BookingDetails> bookings = getIntent().getParcelableArrayListExtra(EXTRA_BOOKING_DETAILS);
        TextView summary = findViewById(R.id.payment_options_summary);
        summary.setText(getResources().getQuantityString(R.plurals.payment_options_bookings,
                bookings == null ? 0 : bookings.size(), bookings == null ? 0 : bookings.size()));
        describePurchase(bookings);

        ListView list = findViewById(R.id.payment_options_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(paymentIntent(offered.get(position)));
            }
        });

        showProgressBarWithMessage(this, false, getString(R.string.payment_options_loading));
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
        mPaymentGateway.fetchBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (savedRequestId != null) {
            messageView.setText(savedRequestId);
            messageView.setVisibility(View.VISIBLE);
            savedRequestId = null;
        }
    }

    /**
     * What the callers leave out, taken from the bookings: a purchase pays its bookings' total, the
     * first booking's company and product type, as a payment (MAKE_PAYMENT).
     */
    private void describePurchase(List<BookingDetails> bookings) {
        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_REQUEST_TYPE)) {
            intent.putExtra(EXTRA_REQUEST_TYPE, "MAKE_PAYMENT");
        }
        if (bookings == null || bookings.isEmpty()) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (BookingDetails booking : bookings) {
            total = total.add(booking.getAmount() == null ? BigDecimal.ZERO : new BigDecimal(booking.getAmount().trim()));
        }
        if (!intent.hasExtra("CITRUS_AMOUNT")) {
            intent.putExtra("CITRUS_AMOUNT", total.toPlainString());
        }
        if (!intent.hasExtra("AMOUNT")) {
            intent.putExtra("AMOUNT", total.toPlainString());
        }
        if (!intent.hasExtra("COMPANY")) {
            intent.putExtra("COMPANY", bookings.get(0).getCompany());
        }
        if (!intent.hasExtra("AGENCY_TYPE")) {
            intent.putExtra("AGENCY_TYPE", ProductType.getProductType(bookings.get(0)));
        }
    }

    /** PaymentActivity reads the booking extras as given, the options' extras, and the chosen way to pay. */
    Intent paymentIntent(PaymentMethod method) {
        Intent intent = new Intent().setClassName(this, PAYMENT_ACTIVITY);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtras(optionExtras);
        intent.putExtra(EXTRA_SELECTED_PAYMENT_MODE, method);
        return intent;
    }

    /** Lists the ways to pay the server offers, and keeps what their fragments read. */
    private void showOptions(PaymentOptionData options) {
        PaymentOptionsClient client = new PaymentOptionsClient(this);
        List<BankData> banks = client.getBankList(options, PaymentGateway.CITRUSPAY);
        List<String> creditSchemes = client.getCardSchemes(options, PaymentGateway.CITRUSPAY, PaymentMethod.CREDIT_CARD);
        List<String> debitSchemes = client.getCardSchemes(options, PaymentGateway.CITRUSPAY, PaymentMethod.DEBIT_CARD);
        List<CardData> savedCards = client.getSavedCards(options, PaymentGateway.CITRUSPAY);
        optionExtras.putParcelableArrayList("BANK_LIST", banks == null ? null : new ArrayList<>(banks));
        optionExtras.putStringArrayList("CREDIT_CARD_LIST", creditSchemes == null ? null : new ArrayList<>(creditSchemes));
        optionExtras.putStringArrayList("DEBIT_CARD_LIST", debitSchemes == null ? null : new ArrayList<>(debitSchemes));
        if (savedCards != null && !savedCards.isEmpty()) {
            optionExtras.putParcelable("Selected_Saved_Card", savedCards.get(0));
        }

        List<String> modes = new ArrayList<>();
        for (PaymentOption option : options.getPaymentOptions()) {
            modes.add(option.getPaymentMode().toUpperCase());
            if (PaymentGateway.LAZY_PAY.getName().equalsIgnoreCase(option.getPaymentGateway())) {
                optionExtras.putBoolean("lazypayeligibility", option.isConfigured());
            }
        }
        boolean loadAndPay = "LOAD_AND_PAY".equals(getIntent().getStringExtra(EXTRA_REQUEST_TYPE));
        List<String> names = new ArrayList<>();
        for (PaymentMethod method : OPTIONS) {
            if (modes.contains(method.getName()) && (!loadAndPay || LOAD_OPTIONS.contains(method))
                    && (method != PaymentMethod.SAVED_CARD || optionExtras.containsKey("Selected_Saved_Card"))) {
                offered.add(method);
                names.add(getString(labelOf(method)));
            }
        }
        ListView list = findViewById(R.id.payment_options_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        if (requestType == RequestType.PG_GET_BALANCE_REQ) {
            hideProgressBar();
            showOptions(((PgGetBalanceResponse) response).getData());
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        if (requestType == RequestType.PG_GET_BALANCE_REQ) {
            hideProgressBar();
            messageView.setText(errorCode.getErrorMessage());
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        if (requestType == RequestType.PG_GET_BALANCE_REQ) {
            hideProgressBar();
            messageView.setText(R.string.connection_failed);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    private static int labelOf(PaymentMethod method) {
        switch (method) {
            case WALLET:
                return R.string.payment_option_wallet;
            case SAVED_CARD:
                return R.string.saved_card;
            case CREDIT_CARD:
                return R.string.payment_option_credit_card;
            case DEBIT_CARD:
                return R.string.payment_option_debit_card;
            case NET_BANKING:
                return R.string.payment_option_net_banking;
            case UPI:
                return R.string.payment_option_upi;
            default:
                return R.string.pay_with_lazypay;
        }
    }
}
