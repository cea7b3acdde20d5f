/*
 * Backs the challan list screen: one EchallanItemViewModel per challan, a single selection, and
 * the proceed action. Rows report taps back through onChallanSelected, which moves the selection,
 * copies the tapped challan into selectedChallan and enables proceed. Proceeding builds a one-item
 * booking for the selected amount and opens payment, or opens profile creation when the user
 * profile has no auth token.
 */
package com.lanneno.eChallan;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;

import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.utils.AppConstants;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EchallanListViewModel extends BaseActivity2 implements ChallanSelectionListener {

    public boolean proceedEnabled = false;
    public String userName;
    public EchallanNavigator navigator;
    public ArrayList<EchallanDetailModel> challans;
    public ObservableList<EchallanItemViewModel> challanItems = new ObservableArrayList<>();
    /**
     * -1 means no row is selected yet; otherwise it is an index into challanItems.
     */
    public int selectedIndex = -1;
    public EchallanDetailModel selectedChallan;

    public EchallanListViewModel(EchallanNavigator navigator, ArrayList<EchallanDetailModel> challans){
        this.navigator = navigator;
        this.challans = challans;
        // The user name is taken from the first challan, so the list passed in must hold at least
        // one entry.
        this.userName = challans.get(0).getUser().getName();
        populateItems();
    }

    public void populateItems(){
        for(int i=0; i<challans.size(); i++){
            EchallanDetailModel challan = challans.get(i);
            // This view model is each row's listener, and i is the row's position in both challans
            // and challanItems.
            EchallanItemViewModel itemViewModel = new EchallanItemViewModel(challan, navigator, this, i);
            challanItems.add(itemViewModel);
        }
        notifyPropertyChanged(34);
    }

    public int getItemVariableId() {
        return 104;
    }

    public ObservableList<EchallanItemViewModel> getChallanList() {
        return challanItems;
    }

    public boolean isSubmitEnabled(){
        return proceedEnabled;
    }

    public void onProceedClicked(View view){
        if(new UserProfileManager(navigator.getActivity()).hasAuthToken()) {
            // buildBookingDetails reads selectedChallan, which is set only by onChallanSelected,
            // the same call that enables proceed.
            navigator.openPayment(false, buildBookingDetails());
        }else{
            navigator.openProfileCreation(false);
        }
    }

    public void setProceedEnabled(boolean proceedEnabled){
        this.proceedEnabled = proceedEnabled;
        notifyPropertyChanged(130);
    }

    public ArrayList<BookingDetails> buildBookingDetails(){
        ArrayList<BookingDetails> details = new ArrayList<>();
        // The same pricing object goes into both the booking and its single item.
        PricingDetails pricingDetails = new PricingDetails(selectedChallan.getAmount());
        pricingDetails.setTotalRefundedAmount(0.0);
        BookingDetails bookingDetails = new BookingDetails(PaymentAction.ISSUE,
                Agency2.MUMBAI_TRAFFIC_CONTROL, ItemType.ECHALLAN, pricingDetails);
        bookingDetails.setAmount(String.valueOf(selectedChallan.getAmount()));
        ArrayList<Item> items = new ArrayList<>();
        Item item = new Item();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The activation date is today, in yyyy-MM-dd form.
        item.setActivationDate(sdf.format(new Date()));
        item.setValidityInDays(0);
        item.setCompanyIdentifier(selectedChallan.getChallanNo());
        item.setValidity(BestEnums.Validity.DAILY.getValue());
        item.setItemAction(PaymentAction.ISSUE.getActionName());
        item.setItemAmount(selectedChallan.getAmount());
        item.setItemType(ItemType.ECHALLAN.getItemType());
        item.setPricingDetails(pricingDetails);
        items.add(item);
        bookingDetails.setItems(Item.cast(items));
        details.add(bookingDetails);

        return details;
    }

    @Override
    public void onChallanSelected(int position, String challanNumber, double amount, String date) {
        // Tapping row 2 while row 0 is selected selects 2 and deselects 0; tapping the already
        // selected row again changes no row state.
        if(selectedIndex!=position){
            challanItems.get(position).setSelected(true);
            if(selectedIndex>=0){
                challanItems.get(selectedIndex).setSelected(false);
            }
        }
        selectedIndex = position;

        // The fresh model holds only amount, number and date, so the user and any other fields of
        // the tapped challan are not carried over.
        selectedChallan = new EchallanDetailModel();
        selectedChallan.setAmount(amount);
        selectedChallan.setChallanNo(challanNumber);
        selectedChallan.setDate(date);
        notifyPropertyChanged(7);
        setProceedEnabled(true);
    }

    public String getTotalAmount(){
        // Shows the rupee symbol with 0.0 until a row is selected, then the selected amount, for
        // example 750.0.
        String amount = "0.0";
        if(selectedChallan != null){
            amount = String.valueOf(selectedChallan.getAmount());
        }
        return AppConstants.RUPEE_SYMBOL+amount;
    }
}
