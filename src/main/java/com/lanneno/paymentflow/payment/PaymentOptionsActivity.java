package com.lanneno.paymentflow.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a booking is paid: the screens that sell tickets, passes and fines start it with the
 * bookings (BOOKING_DETAILS) and the request type, it lists the ways to pay, and the chosen one
 * is handed to PaymentActivity with every extra it was started with.
 */
public class PaymentOptionsActivity extends AppCompatActivity {

    public static final String EXTRA_BOOKING_DETAILS = "BOOKING_DETAILS";
    public static final String EXTRA_REQUEST_TYPE = "REQUEST_TYPE";
    public static final String EXTRA_SELECTED_PAYMENT_MODE = "Selected_Payment_Mode";
    static final String PAYMENT_ACTIVITY = "com.lanneno.paymentflow.payment.PaymentActivity";

    /** The ways to pay PaymentActivity opens a fragment for. */
    static final PaymentMethod[] OPTIONS = {PaymentMethod.WALLET, PaymentMethod.CREDIT_CARD,
            PaymentMethod.DEBIT_CARD, PaymentMethod.NET_BANKING};

    /**
     * A message a finished or failed booking leaves for this screen (a request id, or what went
     * wrong); shown once, the next time the screen is seen.
     */
    private static String savedRequestId;

    public AppLogger sessionLogger;

    private TextView messageView;

    public static void setSavedRequestId(String message) {
        savedRequestId = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        messageView = findViewById(R.id.payment_options_message);

        ArrayList<?> bookings = getIntent().getParcelableArrayListExtra(EXTRA_BOOKING_DETAILS);
        TextView summary = findViewById(R.id.payment_options_summary);
        summary.setText(getResources().getQuantityString(R.plurals.payment_options_bookings,
                bookings == null ? 0 : bookings.size(), bookings == null ? 0 : bookings.size()));

        List<String> names = new ArrayList<>();
        for (PaymentMethod method : OPTIONS) {
            names.add(getString(labelOf(method)));
        }
        ListView list = findViewById(R.id.payment_options_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(paymentIntent(OPTIONS[position]));
            }
        });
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

    /** PaymentActivity reads the booking extras as given, plus the chosen way to pay. */
    Intent paymentIntent(PaymentMethod method) {
        Intent intent = new Intent().setClassName(this, PAYMENT_ACTIVITY);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(EXTRA_SELECTED_PAYMENT_MODE, method);
        return intent;
    }

    private static int labelOf(PaymentMethod method) {
        switch (method) {
            case WALLET:
                return R.string.payment_option_wallet;
            case CREDIT_CARD:
                return R.string.payment_option_credit_card;
            case DEBIT_CARD:
                return R.string.payment_option_debit_card;
            default:
                return R.string.payment_option_net_banking;
        }
    }
}
