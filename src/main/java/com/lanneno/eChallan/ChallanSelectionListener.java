/*
 * Callback for a tapped challan row, giving its position, number, amount and date.
 */
package com.lanneno.eChallan;

public interface ChallanSelectionListener {
    void onChallanSelected(int position, String challanNumber, double amount, String date);
}
