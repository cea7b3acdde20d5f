/*
 * Tracks which refund reason the user picked and stores the matching string in the shared
 * ScDataHolder. Each of the three click handlers sets its own selection flag, clears the other two
 * and marks a reason as chosen, so at most one option shows as selected. onSubmitClicked then
 * moves on to taking a picture. The booking must already be in the data holder when this model is
 * built, because the constructor reads its first item to decide whether ticket reasons apply.
 */
package com.lanneno.supportcenter.view.presenter;

import android.content.Context;
import android.databinding.Bindable;
import android.view.View;

import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Inject;

public class RefundReasonViewModel extends RefundDialogViewModel {
    private boolean conductorSelected, machineSelected, appErrorSelected, reasonSelected, doNotShowAgain,ticketReason;
    private SupportCenterNavigator supportCenter;
    private ScDataHolder dataHolder;

    @Inject
    public RefundReasonViewModel(SupportCenterNavigator supportCenter, ScDataHolder dataHolder, SupportCenterScreen dialog) {
        super(dialog);
        this.supportCenter = supportCenter;
        this.dataHolder = dataHolder;
        this.conductorSelected = false;
        this.machineSelected = false;
        this.reasonSelected = false;
        // Defaults to true when the preference has never been written, so the message shows until
        // donotShowMessageAgain stores false.
        doNotShowAgain = SharedPreferenceConnector.readBoolean(supportCenter.activity,"doNotShowRefundReasonMsg",true);
        updateTicketReason();
    }

    public void onSubmitClicked() {
        supportCenter.openTakePicture();
    }

    /**
     * ticketReason is false only when the first item's type string equals the PASS item type;
     * every other type counts as a ticket.
     */
    public void updateTicketReason() {
        if(dataHolder.getBookingDetails().getBookingItemsList().get(0).getItemType().equals(ItemType.PASS.getItemType())) {
            ticketReason = false;
        } else {
            ticketReason = true;
        }

        notifyPropertyChanged(164);
    }

    /**
     * The stored reason is the resource string resolved through the clicked view's context, and it
     * is written to the data holder before the flags change.
     */
    public void onAppErrorClicked(View view) {
        Context context = view.getContext();
        setRefundReason(context.getString(R.string.refund_reason_app_error));
        setConductorSelected(false);
        setMachineSelected(false);
        setAppErrorSelected(true);
        setReasonSelected(true);
    }

    public void onMachineClicked(View view) {
        Context context = view.getContext();
        setRefundReason(context.getString(R.string.refund_reason_machine_not_working));
        setConductorSelected(false);
        setMachineSelected(true);
        setAppErrorSelected(false);
        setReasonSelected(true);
    }

    public void onConductorClicked(View view) {
        Context context = view.getContext();
        setRefundReason(context.getString(R.string.refund_reason_conductor_not_willing));
        setConductorSelected(true);
        setMachineSelected(false);
        setAppErrorSelected(false);
        setReasonSelected(true);
    }

    /**
     * Writes straight to ScDataHolder, where RefundSummaryViewModel reads it back when it is
     * constructed.
     */
    public void setRefundReason(String refundReason) {
        dataHolder.setRefundReason(refundReason);
    }

    @Bindable
    public boolean isConductorSelected() {
        return conductorSelected;
    }

    public void setConductorSelected(boolean conductorSelected) {
        this.conductorSelected = conductorSelected;
        notifyPropertyChanged(134);
    }

    @Bindable
    public boolean isMachineSelected() {
        return machineSelected;
    }

    public void setMachineSelected(boolean machineSelected) {
        this.machineSelected = machineSelected;
        notifyPropertyChanged(135);
    }

    @Bindable
    public boolean isAppErrorSelected() {
        return appErrorSelected;
    }

    public void setAppErrorSelected(boolean appErrorSelected) {
        this.appErrorSelected = appErrorSelected;
        notifyPropertyChanged(136);
    }

    /**
     * Within this class only the click handlers call this, and they always pass true.
     */
    public void setReasonSelected(boolean reasonSelected) {
        this.reasonSelected = reasonSelected;
        notifyPropertyChanged(19);
    }

    @Bindable
    public boolean isReasonSelected() {
        return reasonSelected;
    }

    @Bindable
    public boolean isDoNotShowAgain() {
        return doNotShowAgain;
    }

    /**
     * Persists false for the refund reason message and mirrors it in memory. This preference key
     * is separate from the one the refund list uses.
     */
    public void donotShowMessageAgain() {
        SharedPreferenceConnector.writeBoolean(supportCenter.activity,"doNotShowRefundReasonMsg",false);
        doNotShowAgain = false;
        notifyPropertyChanged(167);
    }

    @Bindable
    public boolean isTicketReason(){
        return ticketReason;
    }

}
