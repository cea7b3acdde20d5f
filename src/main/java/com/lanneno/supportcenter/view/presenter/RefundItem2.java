/*
 * One row of the refundable bookings list, built from a single BookingDetails. The constructor
 * precomputes a label with a bold type prefix, a purchase date text and a company icon for
 * binding. submit stores the booking in the shared ScDataHolder and then routes through
 * SupportCenterNavigator to the metro refund screen or the refund reason screen.
 */
package com.lanneno.supportcenter.view.presenter;

import android.databinding.BaseObservable;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;

import java.text.SimpleDateFormat;

public class RefundItem2 extends BaseObservable {
    public BookingDetails bookingDetails;
    public SpannableString label;
    public String purchaseDate;
    public Drawable icon;
    public ScDataHolder dataHolder;

    public SupportCenterNavigator supportCenter;

    /**
     * supportCenter is assigned first because loadIcon reads its activity for resources. The
     * booking date string is parsed as epoch milliseconds, and Long.parseLong throws
     * NumberFormatException if it is not numeric.
     */
    public RefundItem2(ScDataHolder dataHolder,BookingDetails bookingDetails, SupportCenterNavigator supportCenter) {
        this.supportCenter = supportCenter;

        this.bookingDetails = bookingDetails;
        this.label = buildLabel(bookingDetails);
        this.purchaseDate = formatPurchaseDate(Long.parseLong(bookingDetails.getBookingDateTime()));
        this.icon  = loadIcon(bookingDetails);
        this.dataHolder = dataHolder;
    }

    /**
     * The label starts from the first item's company item id, and tickets replace that with the
     * master QR code id. Only the prefix is bold: a daily pass with id ABC123 gives "Daily Pass:
     * ABC123" with the first 12 characters bold. An item type outside the four cases leaves the
     * prefix empty, so nothing is bold.
     */
    private SpannableString buildLabel(BookingDetails bookingDetails) {
        String displayName = "", companyId = bookingDetails.getBookingItemsList().get(0).getCompanyItemId();
        switch (ItemType.valueOf(bookingDetails.getBookingItemsList().get(0).getItemType())) {
            case TICKET :
                displayName = TripInfo.ItemSubType.valueOf(bookingDetails.getBookingItemsList().get(0).getItemSubType()).getDisplayName() + ": ";
                companyId = bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId();
                break;
            case M_PASS:
                displayName = "Mobile Pass: ";
                break;
            case PASS:
                displayName = "Physical Pass: ";

                // Physical passes keep the generic prefix unless the subtype matches trip pass or
                // store value pass, ignoring case; a match uses that subtype's display name
                // instead.
                String passType = bookingDetails.getBookingItemsList().get(0).getItemSubType();
                if(passType.equalsIgnoreCase(TripInfo.ItemSubType.TRIP_PASS.getItemSubType()) || passType.equalsIgnoreCase(TripInfo.ItemSubType.STORE_VALUE_PASS.getItemSubType()))
                    displayName = TripInfo.ItemSubType.valueOf(passType).getDisplayName() + ": ";
                break;
            case DAILY_PASS:
                displayName = "Daily Pass: ";
                break;
        }
        String label = displayName + companyId;
        SpannableString spannableString = new SpannableString(label);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, displayName.length(), 0);
        return spannableString;
    }

    private String formatPurchaseDate(long timestamp) {
        // The pattern is applied with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        java.util.Date date = new java.util.Date();
        date.setTime(timestamp);

        return "Purchased on " +sdf.format(date) ;
    }

    /**
     * Also stores the drawable in the icon field. For a company outside the four cases it returns
     * the field unchanged, which is null on first construction.
     */
    public Drawable loadIcon(BookingDetails bookingDetails) {
        switch(bookingDetails.getCompany()) {
            case MUMBAI_MONORAIL:
                icon = supportCenter.activity.getResources().getDrawable(R.drawable.monorail_40);
                break;
            case DELHI_METRO:
                icon = supportCenter.activity.getResources().getDrawable(R.drawable.ic_dmrc_1);
                break;
            case RELIANCE_METRO:
                icon = supportCenter.activity.getResources().getDrawable(R.drawable.ic_indicator_skiip_40);
                break;
            case BEST:
                icon = supportCenter.activity.getResources().getDrawable(R.drawable.ic_indicator_best_card);
                break;
        }

        return icon;
    }

    public void submit(){
        dataHolder.setBookingDetails(bookingDetails);
        if (bookingDetails.getCompany().isMetroAgency()) {
            supportCenter.openMetroRefund(bookingDetails.getCompany());
        } else {
            supportCenter.openRefundReason();
        }
    }
}
