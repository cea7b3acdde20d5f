package com.lanneno.agency.best.renewpass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanneno.R;
import com.lanneno.agency.best.BestPassMigrateClient;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.agency.best.renewpass.model.BestPassRecentSearchDao;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.best.ui.BestPassConversionBenefitActivity;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.utils.EmptyRecyclerView;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;

/**
 * Entry of a BEST card pass number, typed or picked from the recent searches. The pass details
 * are fetched and shown on BestRenewBusPass for renewal or conversion (the ACTION_TYPE extra).
 */
public class BestRenewBusPassEntry extends BestBaseActivity implements View.OnClickListener, ResponseCallback,
        BestPpassRecentSearchClient.OnBestPassRecentSearchClickListener {

    private EditText etPassNumber;
    private EmptyRecyclerView rvRecentSearches;
    private BestPassMigrateClient mPassDetailsClient;
    private BestPpassRecentSearchClient mRecentSearchClient;
    private PaymentAction selectedAction = PaymentAction.RENEW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_renew_bus_pass_entry);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        etPassNumber = (EditText) findViewById(R.id.et_pass_number);
        rvRecentSearches = (EmptyRecyclerView) findViewById(R.id.rv_recent_searches);
        rvRecentSearches.setEmptyView(findViewById(R.id.tv_no_recent_searches));
        Button btnGetDetails = (Button) findViewById(R.id.btn_get_pass_details);
        btnGetDetails.setOnClickListener(this);

        if (getIntent().getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE) != null) {
            selectedAction = (PaymentAction) getIntent().getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE);
        }
        mPassDetailsClient = new BestPassMigrateClient(this, this);
        mRecentSearchClient = new BestPpassRecentSearchClient(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecentSearchClient.displayRecentSearches(rvRecentSearches, mRecentSearchClient.getRecentSearchesForPass());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_pass_details) {
            String passNumber = etPassNumber.getText().toString().trim();
            if (CommonUtils.isEmpty(passNumber)) {
                etPassNumber.setError(getString(R.string.best_enter_pass_number));
                return;
            }
            fetchPassDetails(passNumber);
        }
    }

    @Override
    public void onBestPassRecentSearchClicked(BestPassRecentSearchDao item) {
        etPassNumber.setText(item.getPassNumber());
        fetchPassDetails(item.getPassNumber());
    }

    private void fetchPassDetails(String passNumber) {
        hideSoftKeypad(etPassNumber.getWindowToken());
        showProgressBar(false);
        mPassDetailsClient.getBestPassDetails(passNumber, false, ItemType.PASS);
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestCode, Object responseObject) {
        hideProgressBar();
        if (requestCode == RequestType.BEST_P_PASS_DETAILS) {
            openPassDetails((BestPPassDetailsResponse) responseObject);
        }
    }

    /**
     * A refusal that still names the pass (e.g. renewal not yet allowed) is explained on the pass
     * screen; any other one is shown here.
     */
    @Override
    public void onServerErrorResponseReceived(RequestType requestCode, Object responseObject, LannenoException.ErrorCode errorCode) {
        hideProgressBar();
        BestPPassDetailsResponse response = responseObject instanceof BestPPassDetailsResponse ? (BestPPassDetailsResponse) responseObject : null;
        if (response != null && response.getData() != null && response.getData().getCurrentDetails() != null
                && !CommonUtils.isEmpty(response.getData().getCurrentDetails().getItems())) {
            openPassDetails(response);
        } else {
            String message = response != null && response.getError() != null ? response.getError().getErrorCodeText()
                    : getString(R.string.best_pass_details_error);
            ((TextView) findViewById(R.id.tv_pass_entry_error)).setText(message);
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), message, 0);
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestCode, ErrorType errorType, VolleyError volleyError) {
        hideProgressBar();
        displayErrorMsgBasedOnType(errorType);
    }

    private void openPassDetails(BestPPassDetailsResponse response) {
        if (response.getData() != null && response.getData().getCurrentDetails() != null
                && !CommonUtils.isEmpty(response.getData().getCurrentDetails().getItems())) {
            mRecentSearchClient.saveRecentSearchPass((Item) response.getData().getCurrentDetails().getItems().get(0));
        }
        Intent intent = new Intent(this, BestRenewBusPass.class);
        intent.putExtra("ACTION_TYPE", selectedAction);
        intent.putExtra("best_p_pass_details", response);
        startActivity(intent);
    }
}
