/*
 * Holds the state of the e-challan lookup screen: the typed number, the submit and busy flags, and
 * the list of recently looked-up numbers. Submitting hands the typed number to a new
 * EchallanInfoFetcher. That fetcher's server-error handler reaches back into this view model
 * through the home activity to set the progress flags. Each setter notifies data binding with a
 * fixed property id so that bound views refresh.
 */
package com.lanneno.eChallan;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.Editable;
import android.view.View;

import com.lanneno.db.transactions.TicketStorage;
import com.ralrobex.ui.BaseActivity2;

import java.util.ArrayList;

public class EchallanHomeViewModel extends BaseActivity2 {

    public boolean submitEnabled = true;
    public boolean validNumber = false;
    public String title;
    public String challanNumber;
    public boolean inProgress = false;
    public boolean busy = false;

    private EchallanNavigator navigator;
    /**
     * Observable, so bound list views update when loadRecentItems clears and refills it.
     */
    ObservableList<EchallanRecentViewModel> recentItems = new ObservableArrayList<>();

    public EchallanHomeViewModel(EchallanNavigator navigator, String title) {
        this.title = title;
        this.navigator = navigator;
    }

    public int getBindingVariable() {
        return 104;
    }

    public void onSubmitClicked(View view){
        // Clears the in-progress and busy flags before each new lookup; a 7109 reply sets them
        // again.
        setInProgress(false);
        EchallanInfoFetcher infoFetcher = new EchallanInfoFetcher(navigator);
        infoFetcher.fetchChallanInfo(challanNumber);
    }

    public void onBackClicked(View view){
        navigator.openTerms();
    }

    public void setInProgress(boolean state){
        this.inProgress = state;
        if(inProgress){
            // busy always follows inProgress, so both flags change together here.
            setBusy(true);
        }else{
            setBusy(false);
        }
        notifyPropertyChanged(73);
    }

    public void onChallanNumberChanged(Editable editable){
        // validNumber becomes true once the text reaches 9 characters, for example 9 digits;
        // nothing in this class sets it back to false.
        if(editable == null || editable.toString().length()>=9){
            validNumber = true;
        }
        challanNumber = editable.toString();
        notifyPropertyChanged(14);
    }

    @Override public void onHide() {
        super.onHide();
        // Showing the screen enables submit.
        setSubmitEnabled(true);
        notifyPropertyChanged(137);
        loadRecentItems();
    }

    /**
     * Runs on every resume of the home screen: lists the numbers stored by earlier lookups,
     * newest first; tapping one looks it up again.
     */
    private void loadRecentItems() {
        ArrayList<String> identities = TicketStorage.getInstance(navigator.getActivity()).getRecentChallanIdentities();
        // Cleared before the null check, so a null result from storage leaves an empty list rather
        // than stale entries.
        recentItems.clear();
        if (identities == null) {
            return;
        }
        for (String identity : identities) {
            EchallanRecentViewModel recent = new EchallanRecentViewModel();
            recent.challanNumber = identity;
            recent.navigator = navigator;
            recentItems.add(recent);
        }
    }

    public boolean getValidNumber() {
        return validNumber;
    }

    public void setSubmitEnabled(boolean submitEnabled){
        this.submitEnabled = submitEnabled;
        notifyPropertyChanged(137);
    }

    public ObservableList<EchallanRecentViewModel> getRecentItems() {
        return recentItems;
    }

    public boolean isSubmitEnabled(){
        return submitEnabled;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        notifyPropertyChanged(39);
    }
}
