/*
 * Bindable state for the refund details screen of a metro booking, derived from the first item of
 * the booking held in ScDataHolder. The constructor fills the title, identifier, amount label,
 * company and metro subtype from that booking and leaves refundable false. onRefundLoaded later
 * fills the amount fields from a refund response and notifies the binding. buildRefundRequest
 * turns a booking into the ClaimRefundRequestBody for the refund call, choosing a booking-level or
 * an item-level identifier by subtype.
 */
package com.lanneno.supportcenter.view.presenter;

import static com.lanneno.agency.best.BestEnums.MetroItemSubType.RETURN_JOURNEY;
import static com.lanneno.agency.best.BestEnums.MetroItemSubType.SINGLE_JOURNEY;
import static com.lanneno.agency.best.BestEnums.MetroItemSubType.STORE_VALUE_PASS;
import static com.lanneno.agency.best.BestEnums.MetroItemSubType.TRIP_PASS;

import android.databinding.Bindable;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.utils.AppConstants;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.supportcenter.model.ClaimRefundRequestBody;
import com.lanneno.supportcenter.model.RefundBookingDetails;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.model.SupportCenterRefundResponse;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import java.util.ArrayList;

import javax.inject.Inject;

public class RefundDetailsViewModel extends RefundDialogViewModel {

    /**
     * The amount strings are null until onRefundLoaded runs. After that each holds RUPEE_SYMBOL
     * followed by the value from the response, except applyValue, which has no symbol.
     */
    public String identifier, baseAmount, displayAmount, breakupAmount, totalRefunded, applyValue, title, amountLabel;
    public boolean refundable = false;
    private boolean loading = true;
    public Agency2 company;
    public BestEnums.MetroItemSubType metroSubType;

    @Inject
    public RefundDetailsViewModel(ScDataHolder dataHolder, SupportCenterScreen dialog) {
        super(dialog);

        company = dataHolder.getBookingDetails().getCompany();
        title = subtitleFor(dataHolder.getBookingDetails());
        identifier = identifierFor(dataHolder.getBookingDetails());
        amountLabel = amountLabelFor(dataHolder.getBookingDetails());

        refundable = false;
        // valueOf matches the subtype string against the constant names and throws
        // IllegalArgumentException when none matches, so an unknown subtype makes construction
        // fail.
        metroSubType = BestEnums.MetroItemSubType.valueOf(dataHolder.getBookingDetails().getBookingItemsList().get(0).getItemSubType());
        notifyPropertyChanged(142);
    }

    /**
     * Picks the display name by comparing the first item's subtype with each constant's
     * getItemSubType(). Any subtype other than trip pass, store value pass or return journey gets
     * the single journey name.
     */
    public String subtitleFor(BookingDetails bookingDetails) {
        return bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(TRIP_PASS.getItemSubType()) ? TRIP_PASS.getDisplayName() :
                (bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(STORE_VALUE_PASS.getItemSubType()) ? STORE_VALUE_PASS.getDisplayName() :
                        (bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(RETURN_JOURNEY.getItemSubType()) ? RETURN_JOURNEY.getDisplayName() : SINGLE_JOURNEY.getDisplayName()));
    }

    /**
     * Trip passes and store value passes are identified by the item's company item id. Every other
     * subtype, including both journey types, uses the master QR code id from the item attributes.
     */
    public String identifierFor(BookingDetails bookingDetails) {
        return bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(TRIP_PASS.getItemSubType()) ? bookingDetails.getBookingItemsList().get(0).getCompanyItemId() :
                (bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(STORE_VALUE_PASS.getItemSubType()) ? bookingDetails.getBookingItemsList().get(0).getCompanyItemId() : bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
    }

    /**
     * Uses the same subtype test as subtitleFor, but return and single journeys share the Ticket
     * Amount label.
     */
    public String amountLabelFor(BookingDetails bookingDetails) {
        return bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(TRIP_PASS.getItemSubType()) ? "Registration Fee" :
                (bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(STORE_VALUE_PASS.getItemSubType()) ? "Pass Balance Amount" : "Ticket Amount");
    }

    @Bindable
    public boolean isRefundable() {
        return refundable;
    }

    @Bindable
    public String getBaseAmount2() {
        return baseAmount;
    }

    @Bindable
    public String getRefundLabel() {
        return displayAmount;
    }

    @Bindable
    public String getBreakupAmount() {
        return breakupAmount;
    }

    @Bindable
    public String getTotalRefunded() {
        return totalRefunded;
    }

    @Bindable
    public String getApplyValue2() {
        return applyValue;
    }

    @Bindable
    public Agency2 getCompany2() {
        return company;
    }

    /**
     * Builds a REFUND action body for the booking's company. Single and return journeys send the
     * booking id as a TICKET with BOOKING_REFUND. Store value and trip passes send the first
     * item's company item id under both E_ID_CARD and PASS with COMPANY_IDENTIFIER_REFUND. A
     * subtype outside these four cases leaves identifierType unset and both lists empty.
     */
    public ClaimRefundRequestBody buildRefundRequest(BookingDetails bookingDetails) {
        ItemType itemType;
        ArrayList<ItemType> itemTypes = new ArrayList<>();
        ArrayList<String> identifierValues = new ArrayList<>();
        String qrCode;
        ClaimRefundRequestBody body = new ClaimRefundRequestBody();
        body.setAction(PaymentAction.REFUND);
        body.setCompany(bookingDetails.getCompany());


        switch (BestEnums.MetroItemSubType.valueOf(bookingDetails.getBookingItemsList().get(0).getItemSubType())) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                qrCode = bookingDetails.getBookingId();
                itemType = ItemType.TICKET;
                body.setIdentifierType("BOOKING_REFUND");
                itemTypes.add(itemType);
                identifierValues.add(qrCode);
                break;
            case STORE_VALUE_PASS:
            case TRIP_PASS:
                qrCode = bookingDetails.getBookingItemsList().get(0).getCompanyItemId();
                body.setIdentifierType("COMPANY_IDENTIFIER_REFUND");
                itemTypes.add(ItemType.E_ID_CARD);
                itemTypes.add(ItemType.PASS);
                identifierValues.add(qrCode);
                break;
        }

        body.setItemTypes(itemTypes);
        body.setIdentifierValues(identifierValues);
        return body;
    }

    /**
     * Each entry in the response's refund data overwrites every amount field, so with several
     * entries the last one wins, and the binding is notified once per entry. Only the first refund
     * breakup of an entry is read, so an empty breakup list throws.
     */
    public void onRefundLoaded(SupportCenterRefundResponse refundResponse) {
        loading = false;

        for (RefundBookingDetails bookingDetails : refundResponse.getData().getRefundData()) {
            if (bookingDetails != null) refundable = true;

            baseAmount = AppConstants.RUPEE_SYMBOL + bookingDetails.getRefundPricingDetails().getBaseAmount();
            totalRefunded = AppConstants.RUPEE_SYMBOL + bookingDetails.getRefundPricingDetails().getTotalRefundedAmount();
            // Delhi Metro passes show zero as the refund amount. For example, a PASS entry with
            // base amount 50 under DELHI_METRO gives baseAmount RUPEE_SYMBOL + "50" but
            // displayAmount RUPEE_SYMBOL + "0.0". The company checked here is the value from
            // before this entry's company is assigned a few lines below.
            displayAmount = (bookingDetails.getItemType() == ItemType.PASS && company == Agency2.DELHI_METRO) ? AppConstants.RUPEE_SYMBOL + "0.0" :
                    baseAmount;
            breakupAmount = AppConstants.RUPEE_SYMBOL + bookingDetails.getRefundPricingDetails().getRefundBreakup().get(0).getAmount();
            applyValue = bookingDetails.getRefundPricingDetails().getRefundBreakup().get(0).getApplyValue() + "";
            company = bookingDetails.getCompany();
            // data-binding property ids
            notifyPropertyChanged(142);
            notifyPropertyChanged(115);
            notifyPropertyChanged(189);
            notifyPropertyChanged(143);
            notifyPropertyChanged(131);
            notifyPropertyChanged(132);
            notifyPropertyChanged(18);
        }
    }

    /**
     * True only for the TRIP_PASS subtype; a null subtype or any other subtype gives false.
     */
    @Bindable
    public boolean isTripPass() {
        if(metroSubType != null) {
            switch(metroSubType) {
                case TRIP_PASS:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }
}
