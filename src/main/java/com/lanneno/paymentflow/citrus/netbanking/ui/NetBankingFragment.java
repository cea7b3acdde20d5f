/*
 * Collects a bank choice for a payment request and turns it into PaymentDetails. onCreate reads
 * the arguments for request type, amount and bank list. Tapping the bank field starts
 * BankSelectionActivity with request code 1. onActivityResult stores the returned bank, shows its
 * name and calls the host's NetBankingListener.onProceed. buildPaymentDetails then picks the
 * add-money or net-banking builder by request type, and both builders read selectedBank. onAttach
 * requires the host to implement NetBankingListener.
 */
package com.lanneno.paymentflow.citrus.netbanking.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrobex.data.legacy.model.l0.BankData;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.Details;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.ArrayList;

/**
 * Fragment to fetch net banking details from the user to proceed with
 * load/pay/add money
 */
public class NetBankingFragment extends BaseFragment implements View.OnClickListener {

    private String requestType;

    /**
     * Kept as text and parsed with Double.valueOf only when add-money details are built. It
     * defaults to "0.0" when the argument is absent.
     */
    private String amount;

    private String companyId;

    private ProductType agencyType;

    private NetBankingListener listener;

    private ArrayList<BankData> bankList;

    private EditText bankSelectView;

    /**
     * Set in onAttach and used as the context for the bank selection intent.
     */
    private Context hostContext;

    private CitrusAddMoneyClient addMoneyHelper;

    private BankData selectedBank;

    private PaymentFlowAnalytics paymentHelper;

    public static NetBankingFragment newInstance(Bundle arguments) {
        NetBankingFragment instance = new NetBankingFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        paymentHelper = new PaymentFlowAnalytics(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_net_banking, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View view) {
        bankSelectView = (EditText)view.findViewById(R.id.selectbank);
        bankSelectView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick. A cancelled selection
        // returns a code other than RESULT_OK and leaves selectedBank as it was.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the extra that BankSelectionActivity.onBankSelected puts under "BankData".
                selectedBank = (BankData)data.getExtras().get("BankData");
                if (selectedBank != null) {
                    bankSelectView.setText(selectedBank.getBankName());
                    if (listener != null) {
                        // onProceed fires only when a non-null bank came back and a listener is
                        // attached.
                        listener.onProceed();
                    }
                }
            }
        }
    }

    /**
     * Method to read the arguments passed by host activity
     */
    private void readArguments() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing REQUEST_TYPE becomes "", which matches no branch in buildPaymentDetails,
            // so the result is null. A missing amount becomes "0.0", which makes
            // buildAddMoneyDetails return null. A missing BankList leaves bankList null, and it is
            // forwarded as is.
            requestType = bundle.getString("REQUEST_TYPE", "");
            amount = bundle.getString("CITRUS_AMOUNT", "0.0");
            companyId = bundle.getString("COMPANY_ID");
            agencyType = (ProductType)bundle.getSerializable("AGENCY_TYPE");
            bankList = bundle.getParcelableArrayList("BankList");
        }
    }

    /**
     * Builds the payment details for the current request type.
     */
    public PaymentDetails buildPaymentDetails() {

        PaymentDetails response = null;

        // Matching ignores case, so "load_and_pay" takes the same add-money path as "LOAD_MONEY".
        // Only "MAKE_PAYMENT" builds net-banking details. Any other type returns null.
        if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_MONEY")) {
            response = buildAddMoneyDetails();
        } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("LOAD_AND_PAY")) {
            response = buildAddMoneyDetails();
        } else if (!CommonUtils.isEmpty(requestType) && requestType.equalsIgnoreCase("MAKE_PAYMENT")) {
            response = buildNetBankingDetails();
        }

        return response;
    }

    /**
     * Method to build transaction details object for user to make
     * payment by net banking
     **/
    public PaymentDetails buildNetBankingDetails() {

        PaymentDetails details = null;

        // Returns null until a bank has been chosen. Otherwise it attaches a Details carrying only
        // the bank's issuer code to the NET_BANKING details.
        if (selectedBank != null) {
            details = getPaymentDetails(PaymentMethod.NET_BANKING);
            Details bankDetails = new Details();

            bankDetails.setIssuerCode(selectedBank.getIssuerCode());
            details.setDetails(bankDetails);

        }

        return details;
    }

    /**
     * Method to build payment object when the flow is add-money
     */
    private PaymentDetails buildAddMoneyDetails() {

        PaymentDetails details = null;

        // If amount is provided, method should return details object
        if (!CommonUtils.isEmpty(amount) && Double.valueOf(amount) != 0) {
            addMoneyHelper = new CitrusAddMoneyClient(getActivity(), NetBankingFragment.class.getName());
            details = addMoneyHelper.createBankPaymentDetails(selectedBank, Double.valueOf(amount));
            /*
             * Fire event for AddMoney API Call
             */
            CleverTapEventManager.getInstance(getActivity()).logEvent("Add_Money",
                    NetBankingFragment.class.getName(), "ApiRequest", null);
        }

        return details;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("log_tag", "fragment name:" + this.getTag());
        try {
            // A failed cast is rethrown with the host's name, so attaching to a host without
            // NetBankingListener fails right away.
            listener = (NetBankingListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NetBankingListener");
        }

        // hostContext is assigned only for Activity hosts. Otherwise it stays as the Activity
        // overload last set it.
        if (context instanceof Activity) {
            hostContext = (Activity)context;
        }
    }

    /**
     * Both overloads assign the same listener and host, so the fields are set whichever one the
     * framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (NetBankingListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NetBankingListener");
        }

        hostContext = activity;
    }

    /**
     * Callback to the host once a bank has been selected.
     */
    public interface NetBankingListener {

        public void onProceed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_proceed:
                // Called here only for side effects such as the add-money analytics event. The
                // returned details are not kept.
                buildPaymentDetails();
                break;
            case R.id.selectbank:
                Intent intent = new Intent(hostContext, BankSelectionActivity.class);
                // Sent under "BankList", the key BankSelectionActivity.readBankList expects.
                intent.putExtra("BankList", bankList);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Null until onActivityResult has received a bank.
     */
    public BankData getSelectedBank() {
        return selectedBank;
    }
}
