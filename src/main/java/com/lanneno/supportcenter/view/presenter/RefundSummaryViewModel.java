/*
 * Builds the refund summary text and the reason from the booking and refund reason already stored
 * in ScDataHolder, reading both once at construction.
 */
package com.lanneno.supportcenter.view.presenter;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Inject;

public class RefundSummaryViewModel extends RefundDialogViewModel {

    public String summary, refundReason;

    @Inject
    public RefundSummaryViewModel(SupportCenterNavigator supportCenter, ScDataHolder dataHolder, SupportCenterScreen dialog) {
        super(dialog);

        refundReason = dataHolder.getRefundReason();
        summary = buildSummary(dataHolder.getBookingDetails());
    }

    /**
     * Prefixes the first item's company item id with a pass label. Daily and mobile pass types get
     * their own prefix and any other type gets Physical Pass, so a daily pass with id ABC123 gives
     * "Daily Pass: ABC123".
     */
    public String buildSummary(BookingDetails bookingDetails) {
        String displayName, companyId = bookingDetails.getBookingItemsList().get(0).getCompanyItemId();
        displayName = (bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.DAILY_PASS.getItemType())) ? "Daily Pass: " :
                (bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.M_PASS.getItemType())) ? "Mobile Pass: " : "Physical Pass: ";
        String label = displayName + companyId;
        return label;
    }
}
