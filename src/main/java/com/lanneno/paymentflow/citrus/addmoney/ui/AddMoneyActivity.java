/*
 * Shows a screen for adding money to the wallet named by the launching intent's "WALLET_SELECTED"
 * extra, with its current balance and email. onCreate binds the views, sets up the CITRUSPAY
 * gateway and trackers, then shows the wallet's name and logo. onResume registers this activity as
 * the gateway's response listener and requests the balance, which the callbacks below render. A
 * preset button or a typed amount starts the top-up: a CITRUSPAY wallet opens
 * AddMoneyPaymentActivity, while other wallets go through the client's addMoney call, whose
 * ADD_MONEY_REQ success opens a web view for result code 1000. A result with code 6022 shows a
 * snackbar here; any other result opens AddMoneyResultActivity and closes this screen.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.support.design.widget.Snackbar;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.FetchBalanceResponseEvent;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.PaymentLabels;
import com.lanneno.paymentflow.LannenoException.ErrorCode;
import com.lanneno.paymentflow.citrus.addmoney.CitrusAddMoneyClient;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyResponse;
import com.lanneno.paymentflow.citrus.addmoney.model.WalletAddMoneyResponse;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.ClearTextClickListener;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.HashMap;

public class AddMoneyActivity extends CitrusBaseActivity implements View.OnClickListener, ResponseCallback {

  /**
   * Set by showBalance from the gateway's balance data and reported by trackBalanceResponse; a
   * negative value is never displayed.
   */
  private float balance;
  private CitrusAddMoneyClient addMoneyTracker;
  private UserProfileManager balanceFetcher;
  private PaymentFlowAnalytics paymentTracker;
  /**
   * Comes from the "WALLET_SELECTED" extra and must name a WalletType constant, since
   * showWalletInfo passes it to WalletType.valueOf, which throws on null or on an unknown name.
   */
  private String walletType;
  /**
   * Set from the typed text or a preset string resource just before submitPayment, then forwarded
   * as the CITRUS_AMOUNT extra or parsed to a double for the gateway.
   */
  private String amount;

  private Toolbar toolbar;
  private CustomFontTextView titleText;
  private CustomFontTextView emailText;
  private CustomFontTextView balanceText;
  private CustomFontTextView poweredByText;
  private CustomFontButton amountButton1;
  private CustomFontButton amountButton2;
  private CustomFontButton amountButton3;
  private TextInputLayout amountInputLayout;
  private CustomFontEditText amountEditText;
  private CustomFontButton addMoneyButton;
  private LinearLayout progressRoot;
  private RelativeLayout walletBrandingContainer;
  private CustomFontTextView walletTncText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setContentView must run before initViews so that findViewById can resolve the views, and
    // initViews must run before initToolbar, which takes the toolbar it binds.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_money);
    initViews();
    initToolbar(toolbar, R.drawable.ic_indicator_close_light);
    // Sets mPaymentGateway, which fetchBalance and startPgAddMoney rely on later.
    initPaymentGateway(this, PaymentGateway.CITRUSPAY);

    addMoneyTracker = new CitrusAddMoneyClient(this, AddMoneyActivity.class.getName());
    balanceFetcher = new UserProfileManager(this);
    paymentTracker = new PaymentFlowAnalytics(this);

    // Must precede showWalletInfo, which reads the walletType set here.
    readIntentExtras();
    showWalletInfo();
    enableInputs();
  }

  @Override
  public void onResume(){
    super.onResume();
    // Because this runs in onResume, the balance is fetched again each time the screen returns to
    // the foreground, for example after the web view activity finishes.
    setResponseListenerForPg(this);
    fetchBalance();
  }

  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    titleText = (CustomFontTextView) findViewById(R.id.title);

    balanceText = (CustomFontTextView) findViewById(R.id.tv_current_balance_amnt);
    emailText = (CustomFontTextView) findViewById(R.id.tv_email);

    amountButton1 = (CustomFontButton) findViewById(R.id.btn_amnt_1);
    amountButton1.setOnClickListener(this);
    amountButton2 = (CustomFontButton) findViewById(R.id.btn_amnt_2);
    amountButton2.setOnClickListener(this);
    amountButton3 = (CustomFontButton) findViewById(R.id.btn_amnt_3);
    amountButton3.setOnClickListener(this);

    amountInputLayout = (TextInputLayout) findViewById(R.id.txt_ip_add_money);
    amountEditText = (CustomFontEditText) findViewById(R.id.et_add_money);
    amountEditText.setDrawableClickListener(new ClearTextClickListener(amountInputLayout, amountEditText));
    addMoneyButton = (CustomFontButton) findViewById(R.id.btn_add_money);
    addMoneyButton.setOnClickListener(this);
    walletBrandingContainer = (RelativeLayout)findViewById(R.id.wallet_branding_container);
    // The branding container is forced visible, whatever the layout's own setting.
    walletBrandingContainer.setVisibility(View.VISIBLE);
    walletTncText = (CustomFontTextView)findViewById(R.id.wallet_tnc);
    walletTncText.setOnClickListener(this);

    poweredByText = (CustomFontTextView) findViewById(R.id.text_powered_by);

    progressRoot = (LinearLayout) findViewById(R.id.progress_root);
  }

  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      walletType = bundle.getString("WALLET_SELECTED");
    }
  }

  private void showWalletInfo() {
    WalletType wt = WalletType.valueOf(walletType);
    String title = wt.getNameForDisplay()+" "+getResources().getString(R.string.string_wallet);
    Drawable drawable= getResources().getDrawable(wt.getDrawableResLogo());
    titleText.setText(title);
    // Places the wallet logo in the bottom drawable slot, below the powered-by text.
    poweredByText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
  }

  private void enableInputs() {
    amountInputLayout.setEnabled(true);
    amountButton1.setEnabled(true);
    amountButton2.setEnabled(true);
    amountButton3.setEnabled(true);
  }

  private void fetchBalance() {
    AppLogger.log(AddMoneyActivity.this, "AddMoneyActivity", "fetching CitrusBalance.", 1);
    // With no auth token no request is sent, the progress view stays hidden, and the balance views
    // keep their layout defaults.
    if (balanceFetcher.hasAuthToken()) {
      // Hidden again by the PG_GET_BALANCE_REQ branch of each of the three response callbacks.
      progressRoot.setVisibility(View.VISIBLE);
      addMoneyTracker.trackBalanceRequest(mPaymentGateway.isSignedIn());
      mPaymentGateway.fetchBalance();
    }
  }

  /**
   * Only emptiness is checked, so text such as "0" passes here; startPgAddMoney then skips "0",
   * while the CITRUSPAY path forwards it unchanged.
   */
  private boolean validateAmount() {
    boolean inputValid = false;
    String amt = amountEditText.getText().toString();
    if (CommonUtils.isEmpty(amt)) {
      amountInputLayout.setError(getString(R.string.empty_amnt_err_msg));
      addMoneyTracker.trackValidationFailure("Amount");
    } else {
      amountInputLayout.setErrorEnabled(false);
      inputValid = true;
    }
    return inputValid;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add_money:
        if (validateAmount()) {
          amount = amountEditText.getText().toString();
          submitPayment();
          // The second argument is false for a typed amount and true for the preset buttons below.
          balanceFetcher.trackWalletSelection(walletType, false);
        }
        break;
      case R.id.btn_amnt_1:
        // The preset buttons bypass validateAmount and ignore whatever text is in the edit field.
        amount = getResources().getString(R.string.amnt_1);
        submitPayment();       // autoadjusted (NOT: manually submitted)
        balanceFetcher.trackWalletSelection(walletType, true);
        break;
      case R.id.btn_amnt_2:
        amount = getResources().getString(R.string.amnt_2);
        submitPayment();       // autoadjusted (NOT: manually submitted)
        balanceFetcher.trackWalletSelection(walletType, true);
        break;

      case R.id.btn_amnt_3:
        amount = getResources().getString(R.string.amnt_3);
        submitPayment();       // autoadjusted (NOT: manually submitted)
        balanceFetcher.trackWalletSelection(walletType, true);
        break;
    }
  }

  private void submitPayment() {
    // When walletType is null, the click does nothing beyond the tracking call that follows
    // submitPayment.
    if (walletType != null) {
      // The comparison ignores case; every value other than CITRUSPAY goes through the gateway
      // flow.
      if (walletType.equalsIgnoreCase(WalletType.CITRUSPAY.toString())) {
        startCitrusAddMoney();
      } else {
        startPgAddMoney();
      }
    }
  }

  private void startPgAddMoney() {
    if (NoNetworkDialog.isNetworkAvailable(this)) {
      // An empty amount or exactly "0" is skipped without any message; "0.0" is not equal to "0",
      // so it passes this check.
      if (!CommonUtils.isEmpty(amount) && !"0".equals(amount)) {
        addMoneyTracker.setPaymentGateway(mPaymentGateway);
        // Double.valueOf throws NumberFormatException for text that is not numeric.
        addMoneyTracker.addMoney(Double.valueOf(amount).doubleValue(), walletType);
      }
    } else {
      showNoNetworkDialog(AddMoneyActivity.class);
    }
  }

  private void startCitrusAddMoney() {
    addMoneyTracker.trackAmountSelected("LOAD_MONEY", amount);
    if (!CommonUtils.isEmpty(walletType)) {
      if (walletType.equalsIgnoreCase(WalletType.CITRUSPAY.toString())) {
        paymentTracker.sendPaymentEvent(PaymentLabels.TransitProduct.CITRUS_ADD_MONEY.getLabel());
      } else if (walletType.equalsIgnoreCase(WalletType.FREECHARGE.toString())) {
        paymentTracker.sendPaymentEvent(PaymentLabels.TransitProduct.FC_ADD_MONEY.getLabel());
      }
    }
    // Passes a null URL, so no "requested_url" extra is attached.
    startActivity(attachExtras(new Intent(this, AddMoneyPaymentActivity.class), null));
  }

  public void openWebView(String requesteUrl){
    // Request code 1000 is the only one that onActivityResult handles.
    startActivityForResult(attachExtras(new Intent(this, AddMoneyWebViewActivity.class), requesteUrl), 1000);
  }

  private Intent attachExtras(Intent in, String requestedUrl) {
    // Copies every extra of the launching intent, so WALLET_SELECTED travels with it; REQUEST_TYPE
    // and CITRUS_AMOUNT are put afterwards and replace any copied extras with the same keys.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      in.putExtras(bundle);
    }
    in.putExtra("REQUEST_TYPE", "LOAD_MONEY");
    in.putExtra("CITRUS_AMOUNT", amount);
    // The URL is added only when it is non-empty, which is the case for web view launches only.
    if(!(CommonUtils.isEmpty(requestedUrl))){
      in.putExtra("requested_url",requestedUrl);
    }
    return in;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1000:
        // Cancelled or failed results are ignored, so the user simply stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
          try {
            WalletAddMoneyResponse addMoneyResponse = data.getParcelableExtra("TRANSACTION_RESPONSE");
            if (addMoneyResponse != null) {
              int code = addMoneyResponse.getCode();
              // Code 6022 keeps the user here and shows the response's error text; any other code
              // opens the result screen and then finishes this activity.
              if (code == 6022) {
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
                        addMoneyResponse.getError().getErrorCodeText(), Snackbar.LENGTH_LONG);
              } else {
                Intent in = new Intent(AddMoneyActivity.this, AddMoneyResultActivity.class);
                in.putExtra("TRANSACTION_RESPONSE", addMoneyResponse);
                in.putExtra("WALLET_SELECTED", walletType);
                startActivity(in);
                // The inner try lets finish() run even if sending the analytics event throws.
                try {
                  paymentTracker.sendPaymentResponse(addMoneyResponse.getStatus());
                }
                catch (Exception e){
                  e.printStackTrace();
                }
                finish();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
    }
  }

  public void showBalance(PgGetBalanceResponse balanceData) {
        AppLogger.log(this, "AddMoneyActivity", "Response Code:" + balanceData.getCode(), 1);
        PaymentOptionsClient paymentOptionsClient = new PaymentOptionsClient(this);
        // The balance and email are both picked from the response data for the current walletType.
        balance = paymentOptionsClient.getWalletBalance(balanceData.getData(),walletType);
        String email = paymentOptionsClient.getWalletEmailForGateway(balanceData.getData(),walletType);
    // Resetting first makes a negative balance or a null email show "--" instead of the previous
    // value; for example, a balance of -1 leaves "--" on screen.
    resetBalanceViews();
    if (balance >= 0) {
      // Prints the currency string, a space and the float, so a balance of 150 appears as the
      // string followed by " 150.0".
      balanceText.setText(getString(R.string.Rs)+ " "+balance);
    }
    if(email != null){
      emailText.setText(email);
    }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object jsonObject) {
        AppLogger.log(this, "AddMoneyActivity", "RequestType :" + requestType, 1);
        switch (requestType) {

            case PG_GET_BALANCE_REQ:
                // Hides the progress view shown by fetchBalance.
                progressRoot.setVisibility(View.GONE);
                PgGetBalanceResponse balanceData = (PgGetBalanceResponse)jsonObject;
                AppLogger.log(this, "AddMoneyActivity", "Response Code:" + balanceData.getCode(), 1);
                    showBalance(balanceData);
                    // Runs after showBalance so that it reports the freshly computed balance.
                    addMoneyTracker.trackBalanceResponse(requestType.toString(), balance);
                // Sends one FetchBalanceResponseEvent for each payment option whose mode is
                // WALLET, ignoring case; the balance and wallet are set only when the option has
                // details.
                for (PaymentOption paymentOption: balanceData.getData().getPaymentOptions()) {
                    if (paymentOption.getPaymentMode().equalsIgnoreCase("WALLET")) {
                        Event<FetchBalanceResponseEvent >event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
                        event.properties().setStatus("SUCCESS");
                        if (paymentOption!=null&&paymentOption.getDetails()!=null) {
                            event.properties().setBalance((double)paymentOption.getDetails().getBalance());
                            event.properties().setWallet(paymentOption.getPaymentGateway().toString());
                        }
                        event.send();
                    }
                }
                break;

          case ADD_MONEY_REQ:
          AddMoneyResponse addMoneyResponse = (AddMoneyResponse) jsonObject;
          HashMap<String, String> params = new HashMap<>();
          // These labelled strings become the properties of the CleverTap "Add_Money_Response"
          // event.
          params.put("extra_param_1", "RequestType :" + requestType);
          params.put("extra_param_2", "ResponseCode :" + addMoneyResponse.getCode());
          // The redirect URL is opened in the web view, whose outcome returns through
          // onActivityResult with code 1000.
          openWebView(addMoneyResponse.getData().getRedirectUrl());
          CleverTapEventManager.getInstance(AddMoneyActivity.this).pushEvent("Add_Money_Response", AddMoneyActivity.class.getName(), "ApiResponse", params);
                break;

            default:
                break;
        }
    }

    @Override
    public  void onServerErrorResponseReceived(RequestType requestType, Object jsonObject, ErrorCode lannenoErrorCode) {
        AppLogger.log(this, "AddMoneyActivity", "RequestType : " + requestType + " :::::  LannenoError : " + lannenoErrorCode, 3);
        switch (requestType) {

          case PG_GET_BALANCE_REQ:
            progressRoot.setVisibility(View.GONE);
            try {
              // The whole branch is wrapped in a try, so an exception in any step, including
              // showBalance receiving a null or mismatched body, is logged and the steps after it
              // are skipped.
              addMoneyTracker.trackBalanceError(lannenoErrorCode.getCode(), lannenoErrorCode.getErrorMessage());
              resetBalanceViews();
              Event<FetchBalanceResponseEvent >event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
              event.properties().setStatus("ERROR");
              event.properties().setReason(lannenoErrorCode.getErrorMessage());
              event.send();
              // Runs after resetBalanceViews, so values taken from the error body can replace the
              // "--" placeholders.
              showBalance((PgGetBalanceResponse)jsonObject);
            }
            catch (Exception ex) {
              AppLogger.log(this, "AddMoneyActivity", "Exception while sending" +
                      "clevrtap event for server error", 3);
              ex.printStackTrace();
            }

            break;
        }
    }

    @Override
    public  void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
      AppLogger.log(this, "AddMoneyActivity", "RequestType :" + requestType + " :::::  ErrorType : " + errorType, 3);
        // Only balance errors are handled; client errors for other request types are logged and
        // nothing more.
        switch (requestType) {

          case PG_GET_BALANCE_REQ:
            progressRoot.setVisibility(View.GONE);
            // Unlike the server-error path, showBalance is not called here, so the views stay at
            // "--" and a message chosen by the error type is shown instead.
            sendClientErrorEvent(requestType, errorType, AddMoneyActivity.class.getName());
            resetBalanceViews();
            displayErrorMsgBasedOnType(errorType);
            Event<FetchBalanceResponseEvent >event = EventFactory.getFetchBalanceResponseEvent(getApplicationContext());
            event.properties().setStatus("ERROR");
            // The reason is taken from the VolleyError message.
            event.properties().setReason(volleyError.getMessage());
            event.send();
            break;
        }

    }

  /**
   * "--" is the placeholder for an unknown balance or email, used before rendering and on errors.
   */
  private void resetBalanceViews(){
    balanceText.setText("--");
    emailText.setText("--");
  }
}
