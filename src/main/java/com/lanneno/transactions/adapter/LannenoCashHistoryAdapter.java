/*
 * Fills each row of a cash history list with a transaction label, date and points amount from the
 * LannenoCashDetails at that position. getView recycles rows through a ViewHolder in the row tag,
 * blanks the fields, and formats the date from a timestamp in seconds. It then labels the entry
 * through getGeneralisedTransactionType, which turns upper-case type codes into display text.
 * Exceptions while filling a row are printed, and the row keeps whatever was set so far.
 */
package com.lanneno.transactions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.transactions.model.LannenoCashDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List adapter for LannenoCash history rows. Debits are shown in red and credits in green.
 */
public class LannenoCashHistoryAdapter extends ArrayAdapter<LannenoCashDetails> {
    private List<LannenoCashDetails> data;
    private Context context;
    private int pageType;

    public LannenoCashHistoryAdapter(Context context, List<LannenoCashDetails> data, int pageType) {
        super(context, R.layout.list_ridlrcash_transaction_data, data);
        this.data = data;
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_ridlrcash_transaction_data, null);
            holder = new ViewHolder();
            holder.tvTransactionType = (TextView) row.findViewById(R.id.tvtransactiontype);
            holder.tvTransactionDate = (TextView) row.findViewById(R.id.tvDateTime);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        try {
            // Clearing the fields first stops a recycled row from keeping the previous entry's
            // text when an exception interrupts the fill.
            holder.tvTransactionType.setText("");
            holder.tvTransactionDate.setText("");
            holder.tvAmount.setText("");
            LannenoCashDetails lannenoCashDetails = data.get(position);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a MMM dd, yyyy");
            Date resultdate = new Date();
            // The stored time is in seconds. Appending "000" as text turns it into milliseconds
            // before parsing, so "1700" becomes 1700000.
            resultdate.setTime(Long.parseLong(lannenoCashDetails.getTransaction_datetime()+"000"));
            holder.tvTransactionDate.setText(format.format(resultdate));
            String transactionType="Error";
                // Only DEBIT, in any letter case, counts as a debit, and every other type is shown
                // as a credit. A null type throws, leaving type and amount blank.
                if(lannenoCashDetails.getType().equalsIgnoreCase("DEBIT")){
                    // An unrecognised or null debit type maps to null, so the row falls back to
                    // the plain Payment label.
                    if(getGeneralisedTransactionType(lannenoCashDetails.getDebit_type())!=null){
                        transactionType=getGeneralisedTransactionType(lannenoCashDetails.getDebit_type());
                    }else{
                        transactionType="Payment";
                    }
                    // An extra info of reward_expired, in any letter case, overrides whatever
                    // debit label was chosen with Expired.
                    if(lannenoCashDetails.getExtra_info() != null) {
                        if(lannenoCashDetails.getExtra_info().equalsIgnoreCase("reward_expired")){
                            transactionType="Expired";
                        }
                    }

                    holder.tvTransactionType.setText(transactionType);
                    // Points are shown as stored, with a trailing space and no sign, so only the
                    // colour separates debits from credits.
                    holder.tvAmount.setText(lannenoCashDetails.getPoints()+" ");
                    holder.tvAmount.setTextColor(context.getResources().getColor(R.color.col_red_forridlrpoints));
                } else{
                    // Unknown or null credit types fall back to the Promotion Bonus label.
                    if(getGeneralisedTransactionType(lannenoCashDetails.getCredit_type())!=null){
                        transactionType=getGeneralisedTransactionType(lannenoCashDetails.getCredit_type());
                    }else{
                        transactionType="Promotion Bonus";
                    }
                    holder.tvAmount.setText(lannenoCashDetails.getPoints()+" ");
                    holder.tvAmount.setTextColor(context.getResources().getColor(R.color.col_green_forridlrpoints));
                    holder.tvTransactionType.setText(transactionType);

                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Holds the row's three TextViews and is stored in the row tag, so a recycled row is rebound
     * without view lookups.
     */
    private static class ViewHolder {
        private TextView tvTransactionType;
        private TextView tvTransactionDate;
        private TextView tvAmount;
    }
    /**
     * Maps exact upper-case codes to display labels, so "REFUND" gives "Refund" but "refund" gives
     * null. Unknown codes return null so that callers can choose their own fallback. The null
     * check comes first because switching on a null String throws NullPointerException.
     */
    public String getGeneralisedTransactionType(String transactionType){
        if(transactionType!=null){
            switch (transactionType){
                case "LOYALTY" : transactionType="Loyalty reward";
                        break;
                case "BONUS" : transactionType="Referral earning";
                        break;
                case "PROMO" : transactionType="Promotion bonus";
                        break;
                case "REFUND" : transactionType="Refund";
                        break;
                case "PAYMENT" : transactionType="Payment";
                        break;
                case "EXPIRED" : transactionType="Expired";
                        break;
                default : transactionType=null;
            }
        }
        return transactionType;
    }
}
