/*
 * Wraps one EchallanDetailModel as a bindable list row. It formats the amount and date for
 * display, tracks whether the row is selected, and reports taps to a ChallanSelectionListener
 * along with its list index.
 */
package com.lanneno.eChallan;

import android.view.View;

import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.utils.AppConstants;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class EchallanItemViewModel extends BaseActivity2 {

    public boolean selected = false;
    public EchallanNavigator navigator;
    public EchallanDetailModel challan;
    public ChallanSelectionListener listener;
    public int index = 0;

    public EchallanItemViewModel(EchallanDetailModel challan, EchallanNavigator navigator, ChallanSelectionListener listener, int index) {
        this.challan = challan;
        this.navigator = navigator;
        this.listener = listener;
        this.index = index;
        notifyPropertyChanged(16);
        notifyPropertyChanged(24);
        notifyPropertyChanged(7);
    }

    public void onItemClicked(View view){
        // Passes its own index so the listener can select and deselect rows by position.
        listener.onChallanSelected(index, challan.getChallanNo(), challan.getAmount(), challan.getDate());
    }

    public String getChallanNo() {
        return challan.getChallanNo();
    }

    public String getFormattedAmount(){
        // String.valueOf on a double always keeps at least one decimal, so an amount of 500 shows
        // as the rupee symbol followed by 500.0.
        String temp = String.valueOf(challan.getAmount());
        return AppConstants.RUPEE_SYMBOL+temp;
    }

    public String getFormattedDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displaySdf = new SimpleDateFormat("dd-MM-yyyy");
        String temp = "";
        try {
            // Reformats year-month-day into day-month-year; if parsing fails, the empty string is
            // returned.
            temp = displaySdf.format(sdf.parse(challan.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
        notifyPropertyChanged(133);
    }
}
