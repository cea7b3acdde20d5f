/*
 * Holds the list of refundable bookings for the support center, with loading and empty flags for
 * the binding. setBookings wraps each booking in a RefundItem2 that shares this model's data
 * holder and navigator, so selecting a row writes into the same ScDataHolder. A stored preference
 * flag, read once at construction, records whether the pass type message should still be shown.
 */
package com.lanneno.supportcenter.view.presenter;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.SupportCenterScreen;

import java.util.ArrayList;

import javax.inject.Inject;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

public class RefundListViewModel extends RefundDialogViewModel {
    private boolean loading = true, empty = false;
    private ObservableList<RefundItem2> items;
    private ScDataHolder dataHolder;
    private SupportCenterNavigator supportCenter;
    private boolean doNotShowAgain;

    @Inject
    public RefundListViewModel(ScDataHolder dataHolder, SupportCenterNavigator supportCenter, SupportCenterScreen dialog) {
        super(dialog);
        this.supportCenter = supportCenter;
        this.items = new ObservableArrayList<>();
        this.dataHolder = dataHolder;
        this.doNotShowAgain = SharedPreferenceConnector.readBoolean(supportCenter.activity, "doNotShowPassTypeMsg",true);
        notifyPropertyChanged(8);
        notifyPropertyChanged(111);
    }

    /**
     * Items are appended and never cleared, so a second call adds to the earlier rows. empty is
     * set only for an empty list and is not reset by a later non-empty call.
     */
    public void setBookings(ArrayList<BookingDetails> bookings) {
        loading = false;
        if (bookings.size() == 0) {
            empty = true;
        }
        for (BookingDetails bookingDetails : bookings) {
            RefundItem2 item = new RefundItem2(dataHolder,bookingDetails, supportCenter);
            items.add(item);
        }

        notifyPropertyChanged(8);
        notifyPropertyChanged(111);
    }

    @Bindable
    public ObservableList<RefundItem2> getItems() {
        return items;
    }

    @Bindable
    public boolean isEmpty() {
        return empty;
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    /**
     * Writes false to the preference so later instances start with the message hidden, and updates
     * the in-memory copy to match.
     */
    public void donotShowMessageAgain() {
        SharedPreferenceConnector.writeBoolean(supportCenter.activity,"doNotShowPassTypeMsg",false);
        doNotShowAgain = false;
        notifyPropertyChanged(167);
    }

    // data-binding variable id of this view model
    public int getBindingId() {
        return 104;
    }

}
