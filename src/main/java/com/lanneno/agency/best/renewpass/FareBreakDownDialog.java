/*
 * Dialog that shows the fare breakdown of one pass item: its validity, base amount, an optional
 * concession row, lines for surcharge, discount and tax, and the total, each amount prefixed by
 * the rupee symbol. The constructor inflates the layout, binds the views and fills them at once.
 * The item and its pricing details must therefore be non-null when the dialog is constructed. The
 * OK button only dismisses the dialog.
 */
package com.lanneno.agency.best.renewpass;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l2.Item;
import com.lanneno.agency.model.PricingItemBreakup;
import com.ralrobex.domain.payment.l1.PricingDetails;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;

import java.util.List;

public class FareBreakDownDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tvFareDuration;

    private TextView tvBaseAmount;

    private TextView tvConcessionAmount;

    private TextView tvDiscountAmount;

    private TextView tvTotalAmount;

    private LinearLayout llFees;

    private RelativeLayout rlConcession;

    private RelativeLayout rlDiscount;



    private Button bOk;

    /**
     * Supplies the validity and pricing details, and is read only by populateUI.
     */
    private Item bestPPassDetailsResponseItem;

    public FareBreakDownDialog(Context context, Item bestPPassDetailsResponseItem){
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_best_ppass_fare_breakdown);
        mContext = context;
        this.bestPPassDetailsResponseItem = bestPPassDetailsResponseItem;
        tvFareDuration = (TextView) findViewById(R.id.fareDuration);
        tvBaseAmount = (TextView) findViewById(R.id.baseAmount);
        tvConcessionAmount = (TextView) findViewById(R.id.concessionAmount);
        tvDiscountAmount = (TextView) findViewById(R.id.discountAmount);
        tvTotalAmount = (TextView) findViewById(R.id.totalAmount);
        llFees = (LinearLayout) findViewById(R.id.llFees);
        rlConcession = (RelativeLayout) findViewById(R.id.rlConcession);
        rlDiscount = (RelativeLayout) findViewById(R.id.rlDiscount);

        bOk = (Button) findViewById(R.id.btn_positive);
        bOk.setOnClickListener(this);

        // populateUI runs last because it writes into the views looked up above.
        populateUI();
    }

    private void populateUI() {
        tvFareDuration.setText(bestPPassDetailsResponseItem.getValidity());
        PricingDetails pricingDetails = bestPPassDetailsResponseItem.getPricingDetails();
        //Base Amount
        double amount = pricingDetails.getBaseAmount();
        // Amount text is produced by TransUtils.formatDistance. The total shown later comes from
        // getTotalAmount and is not summed from the rows.
        tvBaseAmount.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(amount));

        //Concession
        if (pricingDetails.getConcession() == null || pricingDetails.getConcession().getAmount() == 0) {
            rlConcession.setVisibility(View.GONE);
        } else {
            amount = pricingDetails.getConcession().getAmount();
            tvConcessionAmount.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(amount));
        }

        // Clearing the container first keeps rows from piling up if populateUI runs again. The
        // surcharge, discount and tax lists all add rows to this one container, in that order.
        llFees.removeAllViews();
        if (pricingDetails.getSurcharge() != null) {
            displayPricingItemBreakup(pricingDetails.getSurcharge());
        }

        if (pricingDetails.getDiscount() != null) {
            displayPricingItemBreakup(pricingDetails.getDiscount());
        }

        if (pricingDetails.getTax() != null) {
            displayPricingItemBreakup(pricingDetails.getTax());
        }
        tvTotalAmount.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(pricingDetails.getTotalAmount()));

    }

    /**
     * Adds one inflated row per entry with a positive amount and skips zero or negative ones. For
     * example, amounts 15, 0 and 5 give two rows.
     */
    private void displayPricingItemBreakup(List<PricingItemBreakup> pricingItems) {
        for (PricingItemBreakup item : pricingItems) {
            //loop through items
            if (item.getAmount() > 0) {
                View vSurcharge = getLayoutInflater().inflate(R.layout.item_best_ppass_fare_breakdown_fees, null);
                TextView tvFeesText = (TextView) vSurcharge.findViewById(R.id.feesText);
                TextView tvFeesAmount = (TextView) vSurcharge.findViewById(R.id.feesAmount);

                tvFeesText.setText(item.getName());
                tvFeesAmount.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(item.getAmount()));
                llFees.addView(vSurcharge);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the OK button is registered with this listener.
            case R.id.btn_positive:
                dismiss();
                break;
        }

    }
}
