/*
 * Fills each row of a bookings list with the booking's amount, time, status, and a label plus
 * identifier for its agency and item. getView recycles rows through a ViewHolder kept in the row
 * tag, blanks every field, and then fills the fields from the BookingDetails at that position. The
 * pageType given at construction steers three choices. First, it decides whether the status is
 * always success or is derived from the booking. Second, it decides which list getDestinationName
 * reads routes from. Third, it decides how one agency's issued tickets are labelled and priced.
 * Any exception while filling a row is caught and printed, so the row keeps whatever text was set
 * before the failure.
 */
package com.lanneno.transactions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l2.Item;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.lanneno.transactions.utils.MyBookingsConstants.BookingStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookingAdapter extends ArrayAdapter<BookingDetails> {
    /**
     * Rows are read from this list by position; the same list is handed to the ArrayAdapter
     * superclass, which supplies the row count.
     */
    private List<BookingDetails> data;
    private Context context;
    /**
     * 0 shows every row as success and reads routes from getItems; 1 derives the status and reads
     * routes from getBookingItemsList; any other value leaves the status null, so the equals call
     * below throws into the catch block.
     */
    private int pageType;

    public BookingAdapter(Context context, List<BookingDetails> data, int pageType) {
        super(context, R.layout.list_transaction_data, data);
        this.data = data;
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new layout and looks up its five text views; a
        // scrolled-off row handed back by the list is reused as is.
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_transaction_data, null);
            holder = new ViewHolder();
            holder.tvAgencyName = (TextView) row.findViewById(R.id.tvAgencyNameType);
            holder.tvAgencyInfo = (TextView) row.findViewById(R.id.tvAgencyIdentifier);
            holder.tvTransactionDate = (TextView) row.findViewById(R.id.tvDateTime);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvTransactionStatus = (TextView) row.findViewById(R.id.tvTransactionStatus);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        try {
            // A recycled row still shows the previous booking's text, so all five fields are
            // cleared first; this keeps stale values from surviving when a branch below sets
            // nothing or an exception stops the fill early.
            holder.tvAgencyName.setText("");
            holder.tvAgencyInfo.setText("");
            holder.tvTransactionDate.setText("");
            holder.tvAmount.setText("");
            holder.tvTransactionStatus.setText("");
            BookingDetails bookingDetails = data.get(position);
            // For one agency's issued tickets on page type 0, this amount is replaced further
            // down.
            holder.tvAmount.setText(AppConstants.RUPEE_SYMBOL + " " + bookingDetails.getTotalAmount());
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a MMM dd, yyyy");
            Date resultdate = new Date();
            // The booking time string is parsed as epoch milliseconds. A non-numeric or null value
            // throws here, leaving the date, status and agency fields blank but keeping the
            // amount.
            resultdate.setTime(Long.parseLong(bookingDetails.getBookingDateTime()));
            holder.tvTransactionDate.setText(format.format(resultdate));
            BookingStatus bookingStatus = null;
            // Fail text and colour are applied before the status is resolved, so if resolving it
            // throws, the row still reads as failed.
            holder.tvTransactionStatus.setTextColor(context.getResources().getColor(R.color.col_error));
            holder.tvTransactionStatus.setText(context.getString(R.string.fail));
            switch (pageType) {
                case 0:
                    bookingStatus = BookingStatus.SUCCESS;
                    break;
                case 1:
                    // Only page type 1 consults the company, company status, payment status and
                    // action, through the mapping in MyBookingsConstants.
                    bookingStatus = MyBookingsConstants.getBookingStatusForAllBookings(bookingDetails.getCompany(),
                                                                                bookingDetails.getCompanyStatus(),
                                                                                bookingDetails.getPaymentStatus(),
                                                                                bookingDetails.getAction());
                    break;
            }
            // Success and pending each get their own text and colour; any other status falls back
            // to the fail styling.
            if (bookingStatus.equals(BookingStatus.SUCCESS)) {
                holder.tvTransactionStatus.setTextColor(context.getResources().getColor(R.color.col_success));
                holder.tvTransactionStatus.setText(context.getString(R.string.success));
            }
            else if (bookingStatus.equals(BookingStatus.PENDING)) {
                holder.tvTransactionStatus.setText(context.getString(R.string.pending));
                holder.tvTransactionStatus.setTextColor(context.getResources().getColor(R.color.col_pending));
            }
            else {
                holder.tvTransactionStatus.setTextColor(context.getResources().getColor(R.color.col_error));
                holder.tvTransactionStatus.setText(context.getString(R.string.fail));
            }


            // Each agency branch takes its label and identifier from the first booking item. An
            // empty item list throws and is absorbed by the catch block with both fields left
            // blank. Actions without a case also leave both fields blank.
            if(bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.RELIANCE_METRO){
                switch (bookingDetails.getAction()){
                    case RECHARGE:
                        // A recharge whose subtype matches the store-value pass, ignoring case,
                        // shows the company item id alone. Any other recharge is labelled as a
                        // card, with a card-id prefix.
                        if(bookingDetails.getBookingItemsList().get(0).getItemSubType().equalsIgnoreCase(BestEnums.MetroItemSubType.STORE_VALUE_PASS.getItemSubType())){
                            holder.tvAgencyName.setText(context.getString(R.string.reliance_store_value_id));
                            holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                        } else{
                            holder.tvAgencyName.setText(context.getString(R.string.reliance_metro_card));
                            holder.tvAgencyInfo.setText(context.getString(R.string.card_id) + ": " +  bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                        }
                        break;
                    case RENEW:
                        holder.tvAgencyName.setText(context.getString(R.string.reliance_trip_passid));
                        holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                        break;
                    case ISSUE:
                        // An issued e-ID card is identified by the booking id rather than by a
                        // field of the item.
                        if(bookingDetails.getBookingItemsList().get(0).getItemType().equalsIgnoreCase(ItemType.E_ID_CARD.getItemType())){
                            holder.tvAgencyName.setText(context.getString(R.string.reliance_metro_pass_reg));
                            holder.tvAgencyInfo.setText(bookingDetails.getBookingId());
                        } else{
                            holder.tvAgencyName.setText(context.getString(R.string.reliance_metro_token));
                            holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                        }
                        break;
                }
            }
            else if(bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO) {
                switch (bookingDetails.getAction()) {
                    case ISSUE:
                        holder.tvAgencyName.setText(context.getString(R.string.delhi_metro_token));
                        holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                        break;
                }
            }
            else if(bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL) {
                switch (bookingDetails.getAction()) {
                    case ISSUE:
                        holder.tvAgencyName.setText(context.getString(R.string.mumbai_monorail_token));
                        holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                        break;
                }
            } else if(bookingDetails.getCompany() == Agency2.BEST) {
                // For this agency the label depends on the action and, for issues, on the page
                // type. RENEW and MIGRATE run the same item-type tests and differ only in the
                // fallback label.
                if(bookingDetails.getAction() == PaymentAction.ISSUE) {
                    switch (pageType) {
                        case 0:
                            holder.tvAgencyName.setText(context.getString(R.string.best_mticket));
                            holder.tvAgencyInfo.setText(context.getString(R.string.c_to) + ": " + getDestinationName(bookingDetails));
                            // On page type 0 the shown amount is the total times the number of
                            // items. With 3 items and a total of "10", this prints the symbol
                            // followed by 30.0, because the product is a double. A non-numeric
                            // total throws here, so the amount set earlier stays.
                            holder.tvAmount.setText(AppConstants.RUPEE_SYMBOL + " " +
                                                    bookingDetails.getItems().size()*
                                                    Double.parseDouble(bookingDetails.getTotalAmount()));
                            break;
                        case 1:
                            // On page type 1, an e-ID card issue is labelled by its subtype,
                            // compared case-sensitively against item-type strings. A card whose
                            // subtype matches neither test leaves both fields blank.
                            if(bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.E_ID_CARD.getItemType())){
                                if(bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(ItemType.DAILY_PASS.getItemType())){
                                    holder.tvAgencyName.setText(context.getString(R.string.daily_pass_id_registration));
                                    holder.tvAgencyInfo.setText(context.getString(R.string.pass_id_daily) + bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                                }
                                else if(bookingDetails.getBookingItemsList().get(0).getItemSubType().equals(ItemType.M_PASS.getItemType())){
                                    holder.tvAgencyName.setText(context.getString(R.string.m_pass_registration));
                                    holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                                }
                            }
                            else {
                                holder.tvAgencyName.setText(context.getString(R.string.best_mticket));
                                holder.tvAgencyInfo.setText(context.getString(R.string.c_to) + ": " + getDestinationName(bookingDetails));
                            }
                            break;
                    }
                }else if(bookingDetails.getAction() == PaymentAction.RENEW){
                    if(bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.DAILY_PASS.getItemType())){
                        holder.tvAgencyName.setText(context.getString(R.string.best_daily_pass));
                    }
                    else if(bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.M_PASS.getItemType())){
                        holder.tvAgencyName.setText(context.getString(R.string.best_m_pass));
                    }
                    else {
                        holder.tvAgencyName.setText(context.getString(R.string.best_ppass));
                    }
                    // Whatever the item type, the info line shows the first item's company item id
                    // after the pass-id label.
                    holder.tvAgencyInfo.setText(context.getString(R.string.pass_id) + ": " + bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                } else if(bookingDetails.getAction() == PaymentAction.MIGRATE){
                    if(bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.DAILY_PASS.getItemType())){
                        holder.tvAgencyName.setText(context.getString(R.string.best_daily_pass));
                    }
                    else if(bookingDetails.getBookingItemsList().get(0).getItemType().equals(ItemType.M_PASS.getItemType())){
                        holder.tvAgencyName.setText(context.getString(R.string.best_m_pass));
                    }
                    else {
                        holder.tvAgencyName.setText(context.getString(R.string.pass_migration));
                    }
                    holder.tvAgencyInfo.setText(context.getString(R.string.pass_id) + ": " + bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
                }
            }
            else if(bookingDetails.getCompany() == Agency2.NMMT) {
                holder.tvAgencyName.setText(context.getString(R.string.nmmt_ticket));
                holder.tvAgencyInfo.setText(context.getString(R.string.c_to) + ": "+getDestinationName(bookingDetails));
            }
            else if(bookingDetails.getCompany() == Agency2.MUMBAI_TRAFFIC_CONTROL) {
                // This setText overload takes the string resource id and resolves it itself.
                holder.tvAgencyName.setText(R.string.mumbai_challan);
                holder.tvAgencyInfo.setText(bookingDetails.getBookingItemsList().get(0).getCompanyItemId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Helper method used to get the destination name based on the list provided.
     */
    private String getDestinationName(BookingDetails bookingDetails){
        // Page type 0 reads the first route of the first entry in getItems, and page type 1 reads
        // the first route of the first booking item. Any other page type returns null, which the
        // callers' string concatenation renders as the text "null". Empty lists throw, and the
        // exception is caught in getView.
        String destinationName = null;
        switch (pageType){
            case 0:
                destinationName = bookingDetails.getItems().get(0).getRouteDetails().get(0).getDestinationName();
                break;
            case 1:
                destinationName = bookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList().get(0).getDestinationName();
                break;
        }
        return destinationName;
    }

    /**
     * Caches the five TextViews of one inflated row, so that rebinding a recycled row needs no
     * view lookups.
     */
    private static class ViewHolder {
        private TextView tvAgencyName;
        private TextView tvAgencyInfo;
        private TextView tvTransactionDate;
        private TextView tvAmount;
        private TextView tvTransactionStatus;
    }

}
