/*
 * Shows a validated daily pass booking taken from the fragment arguments under "BOOKING_DETAILS".
 * onCreateView inflates the layout and binds the view fields through ButterKnife. Only after that
 * does onViewCreated read the arguments and fill the views, since updateUiWithData writes to the
 * bound fields. Whenever the booking is non-null it is also passed to
 * BestDPassClient.saveValidatedBookingDetails along with the activity.
 */
package com.lanneno.agency.best.dailypass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyPassInfoFragment extends BaseFragment {
    public static final String TAG = DailyPassInfoFragment.class.getSimpleName();
    /**
     * Stays null when there are no arguments or no "BOOKING_DETAILS" entry; updateUiWithData then
     * leaves every view as the layout defines it.
     */
    private BookingDetails bookingDetails;
    @BindView(R.id.tvPassType)
    TextView tvPassType;
    @BindView(R.id.tvPassenger)
    TextView tvPassenger;
    @BindView(R.id.tvExpiry)
    TextView tvExpiry;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_pass_number)
    TextView tvPassNumber;
    @BindView(R.id.tvPassTypeDiscount)
    TextView tvDiscount;
    @BindView(R.id.ivPassTypeDiscount)
    ImageView ivDiscount;

    public static DailyPassInfoFragment newInstance(Bundle bundle) {
        DailyPassInfoFragment juspayTopupFragment = new DailyPassInfoFragment();
        juspayTopupFragment.setArguments(bundle);
        return juspayTopupFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_daily_pass_info, null);
        initUiComponent(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchBundledData();
        updateUiWithData();
    }

    private void initUiComponent(View rootView) {
        // Assigns every @BindView field from rootView through DailyPassInfoFragment_ViewBinding; a
        // missing or mistyped view id makes this call fail.
        ButterKnife.bind(this, rootView);
    }

    private void fetchBundledData() {
        Bundle args = getArguments();
        if (args != null) {
            bookingDetails = (BookingDetails) args.get("BOOKING_DETAILS");
        }
    }

    private void updateUiWithData() {
        if (bookingDetails != null) {
            BestDPassClient.saveValidatedBookingDetails(getActivity(), bookingDetails);
            // Discount visibility comes from getItems when it has entries, otherwise from
            // getBookingItemsList; if both are empty the discount views are not touched.
            // tvDiscount is only ever hidden here.
            if(!CommonUtils.isEmpty(bookingDetails.getItems())){
                // With two or more items the discount is read from index 1, with exactly one from
                // index 0; for example, three items use the second item's discount.
                if(bookingDetails.getItems().size()>1){
                    if(CommonUtils.isEmpty(bookingDetails.getItems().get(1).getPricingDetails().getDiscount())){
                        tvDiscount.setVisibility(View.GONE);
                        ivDiscount.setVisibility(View.GONE);
                    }else {
                        ivDiscount.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(CommonUtils.isEmpty(bookingDetails.getItems().get(0).getPricingDetails().getDiscount())){
                        tvDiscount.setVisibility(View.GONE);
                        ivDiscount.setVisibility(View.GONE);
                    }else {
                        ivDiscount.setVisibility(View.VISIBLE);
                    }
                }
            }else if(!CommonUtils.isEmpty(bookingDetails.getBookingItemsList())){
                // Only the exact value "HAPPY_HOUR" on the first booking item shows the icon; null
                // or any other value hides both views.
                if(bookingDetails.getBookingItemsList().get(0).getItemAttribute().getDiscount() != null && bookingDetails.getBookingItemsList().get(0).getItemAttribute().getDiscount().equals("HAPPY_HOUR")){
                    ivDiscount.setVisibility(View.VISIBLE);
                }else {
                    tvDiscount.setVisibility(View.GONE);
                    ivDiscount.setVisibility(View.GONE);
                }
            }
            // Several things can throw here: an empty list, a sub type with no matching
            // PassCatalog.PassItem constant, or a non-numeric expiry. Any such exception is caught
            // and printed. Views set before the failing step keep their new text, and the rest
            // keep their layout text.
            try {
                // More than one booking item means pass type and expiry come from index 1,
                // matching the discount choice above.
                BookingItems bookingItems = bookingDetails.getBookingItemsList().size() > 1 ? bookingDetails.getBookingItemsList().get(1) : bookingDetails.getBookingItemsList().get(0);
                tvPassNumber.setText(bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                tvPassType.setText(PassCatalog.PassItem.valueOf(bookingItems.getItemSubType()).getDisplayName());
                // The expiry string is read as milliseconds since the epoch and shown as
                // day/month/year in the default time zone.
                Date date = new Date(Long.parseLong(bookingItems.getExpiryDate()));
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                tvExpiry.setText(dateFormat.format(date));
                tvPassenger.setText(bookingDetails.getBookingItemsList().size() + " Adult(s)");
                // The total is the first item's amount times the item count; for example, an
                // amount of 40 with 3 items gives 120 after AppConstants.RUPEE_SYMBOL and a space.
                tvTotalAmount.setText(AppConstants.RUPEE_SYMBOL + " " + bookingDetails.getBookingItemsList().get(0).getTotalAmount() * bookingDetails.getBookingItemsList().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
