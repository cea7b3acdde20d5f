package com.lanneno.supportcenter.view.activities;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.model.RefundListResponse;
import com.lanneno.supportcenter.view.presenter.RefundListViewModel;
import com.lanneno.ui.LannenoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Lists the bookings eligible for refund. They are fetched once in onCreate and filtered before
 * reaching the view model.
 */
public class ScPassSelectionActivity extends BestBaseActivity implements ResponseCallback {

    @Inject
    RefundListViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LannenoApplication) getApplication()).getSupportCenterConfig().subcomponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);

        // 104 is the binding variable id of the view model
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_pass_selection);
        binding.setVariable(104, viewModel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        fetchRefundList();
    }

    public void fetchRefundList() {
        WebRequestClient client = new WebRequestClient(this, this);
        // The casts fix which sendRequestWithBody overload is chosen for the null arguments.
        client.sendRequestWithBody(RequestType.GET_REFUND_LIST_REQ, (List) null, (Map) null, (Object) null);
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object body) {
        RefundListResponse response = (RefundListResponse) body;
        List<RefundListResponse.RefundListResponseData> bookingData = response.getData();

        ArrayList<BookingDetails> bookings = new ArrayList<>();
        // getData() and each getBooking() must be non-null. An empty list simply yields no
        // bookings.
        for (RefundListResponse.RefundListResponseData data : bookingData) {

            for (BookingDetails item : data.getBooking()) {
                // The type comes from the first booking item only. An empty item list throws, and
                // a string not in ItemType makes valueOf throw IllegalArgumentException.
                ItemType type = ItemType.valueOf(item.getBookingItemsList().get(0).getItemType());

                // Kept are pass types that were renewed or recharged, and tickets that were
                // issued. Everything else is dropped.
                if ((type == ItemType.PASS || type == ItemType.DAILY_PASS || type == ItemType.M_PASS) && ((item.getAction() == PaymentAction.RENEW) || (item.getAction() == PaymentAction.RECHARGE))) {
                    bookings.add(item);

                } else if (type == ItemType.TICKET && item.getAction() == PaymentAction.ISSUE) {
                    bookings.add(item);
                }

            }

        }
        // Receives the filtered list, which may be empty.
        viewModel.setBookings(bookings);
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object body, LannenoException.ErrorCode errorCode) {
        // Any error ends the screen after the toast, since there is no list to show.
        Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, com.ralrobex.error.ErrorType errorType, VolleyError error) {
        if(errorType == com.ralrobex.error.ErrorType.NO_INTERNET_ERROR){
            Toast.makeText(this, getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
