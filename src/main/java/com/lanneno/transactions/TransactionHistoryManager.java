/*
 * Builds a transaction history list from two sources: ticket rows stored in the local TicketTable,
 * and pages of bookings requested from the server. getLastOfflineTicket converts the local rows
 * into TransactionData and resets the shared transactionDataList. The getLast*Transaction methods
 * send a booking request whose reply goes to the Activity passed in, which must implement
 * ResponseCallback. updateUIAfterValidation takes such a reply, filters and converts its entries,
 * and appends them to that same list. The caller must fill localBookingNo and offlineBookingNo
 * before calling updateUIAfterValidation.
 */
package com.lanneno.transactions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanneno.agency.nmmt.db.TicketTable;
import com.lanneno.agency.nmmt.model.TicketData;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.model.TransactionData;
import com.lanneno.paymentflow.model.TransactionHistoryWrapper;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.utils.Enums;
import com.lanneno.utils.TransUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class TransactionHistoryManager {
    private final Context context;
    private int lastUpdatedNo = 0; // number of transactions received so far
    private ArrayList<TransactionData> transactionDataList;
    /**
     * Holds the booking numbers to cut off a server reply at. It must be set before
     * updateUIAfterValidation, which clears it after each non-empty reply.
     */
    public ArrayList<String> localBookingNo;
    /**
     * Holds the booking numbers of PREBOOK or REGULAR_JOURNEY entries to skip; this class never
     * clears it.
     */
    public ArrayList<String> offlineBookingNo;

    public TransactionHistoryManager(Activity context) {
        this.context = context;
    }


    /**
     * Creates a fresh manager on each call, so no list or counter is shared between callers.
     */
    public static TransactionHistoryManager getInstance(Activity context) {
        return new TransactionHistoryManager(context);
    }

    /**
     * Reads every stored ticket row and closes the table before converting them. Returns null when
     * the table is empty or when any row fails, because one exception ends the loop and skips the
     * assignment to result.
     */
    public List<TransactionData> getLastOfflineTicket() {
        TicketTable dbCon = new TicketTable(context);
        dbCon.open();
        ArrayList<TicketData> tickets = dbCon.getAllRows();
        dbCon.close();

        List<TransactionData> result = null;
        if(tickets.size() > 0) {
            // Replaced on every call. updateUIAfterValidation appends to this list.
            transactionDataList = new ArrayList<>();
            try {
                String userPhone = UserProfileManager.getAuthToken(context);
                // The first four characters of the auth token feed the booking-number prefix; a
                // shorter token throws, and the catch leaves result null.
                String part1 = userPhone.substring(0,4);
                for (int i=0 ;i<tickets.size();i++){
                    Log.e("TABLE", tickets.get(i).getData());
                    String data = tickets.get(i).getData();
                    TicketDetailsInfo tDetail = (TicketDetailsInfo)Utils.convertJsonStringToObject(data, TicketDetailsInfo.class);

                    long timeMillis = System.currentTimeMillis();
                    long diffInMSec = timeMillis - Long.parseLong(tDetail.getTs());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // getTs holds a millisecond timestamp string, which is shown as dd MMM yyyy
                    // hh:mm a in the device's default time zone.
                    long ts = Long.parseLong(tDetail.getTs());
                    Date date = new Date(ts);
                    String strTimeMillis;
                    strTimeMillis = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(date);


                    String lastBookingId = generateBookingNoForOffline(part1, tDetail.getTs());

                    // Offline rows get fixed type, status, company and gateway literals, plus the
                    // ticket's own amount and getTsnm value.
                    TransactionData transaction = new TransactionData(lastBookingId, 0, "PREBOOK", tDetail.getActualAmount(), "SUCCESS", "", strTimeMillis, "NMMT", tDetail.getTsnm(), null,"CITRUSPAY");
                    // The raw JSON row is kept as the tag, so the full ticket can be rebuilt from
                    // it later.
                    transaction.setTag(tickets.get(i).getData());

                    transactionDataList.add(transaction);
                }
                result = transactionDataList;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }


    public void getLastNMMTTransaction() {
        // The flag order is metro, best, nmmt, status. Each of these three methods asks for a
        // single company, with status 1.
        getLastSuccessfulTransaction(context, false, false, true, true);
    }
    public void getLastBESTTransaction() {
        getLastSuccessfulTransaction(context, false, true, false, true);
    }
    public void getLastMetroTransaction() {
        getLastSuccessfulTransaction(context, true, false, false, true);
    }

    /**
     * Requests one page of 10 bookings for the contact email. The offset is a page index, e.g.
     * lastTransactionId 25 gives offset 2. The context must implement ResponseCallback, or the
     * cast throws ClassCastException. A null companyNo or status leaves that key out.
     */
    private void getTransactionsDetails(final Context context, String companyNo, String status, int lastTransactionId){
        int offSet = lastTransactionId/10;
        WebRequestClient client = new WebRequestClient(context, (ResponseCallback) context);
        List<String> slug = null;
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("email", TransUtils.getContactEmail(context));
        requestMap.put("offset", String.valueOf(offSet));
        requestMap.put("limit",String.valueOf(10));
        if (companyNo != null)
            requestMap.put("companyNo",companyNo);
        if (status != null)
            requestMap.put("status",status);
        Object customRequest = null;
        client.sendRequestWithBody(RequestType.ALL_BOOKINGS_REQUEST, slug, requestMap, customRequest);
    }

    private void getLastSuccessfulTransaction(Context context, boolean isMetro, boolean isBest, boolean isNmmt, boolean status) {
        String companyList = null;
        // When all three flags are set, no company filter is sent. Otherwise at most two flags can
        // be true, which is why the array holds two.
        if (!isMetro || !isBest || !isNmmt) {
            String[] companyNos = new String[2];
            int offset = 0; // next free slot in companyNos
            if (isMetro) {
                companyNos[offset] = String.valueOf(Enums.CompanyNumber.MUMBAI_METRO.getValue());
                offset++;
            }
            if (isBest) {
                companyNos[offset] = String.valueOf(Enums.CompanyNumber.BEST.getValue());
                offset++;
            }
            if (isNmmt) {
                companyNos[offset] = String.valueOf(Enums.CompanyNumber.NMMT.getValue());
                offset++;
            }
            // Only the filled slots are joined, e.g. BEST and NMMT give their two values separated
            // by |.
            companyList = TextUtils.join("|", Arrays.copyOf(companyNos, offset));
        }
        String trnStatus = status ? "1" : "0";
        getTransactionsDetails(context, companyList, trnStatus, 0);
    }

    /**
     * Reads only the first list in the status. An empty list returns at once, without clearing
     * localBookingNo or changing lastUpdatedNo.
     */
    public void updateUIAfterValidation(TransactionHistoryWrapper transResponse){
        List<TransactionData> tList = new ArrayList<>();
        if (transResponse.getStatus().get(0).size() <= 0)
            return;
        for(int i=0;i<transResponse.getStatus().get(0).size();i++){
            TransactionData t = transResponse.getStatus().get(0).get(i);
            
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String today = t.getBookingDate();
            Date date = null;
            try {
                // bookingDate must be yyyy-MM-dd HH:mm:ss; it is rewritten as dd MMM yyyy hh:mm a,
                // the same display form getLastOfflineTicket uses.
                date = simpleDateFormat.parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            today = simpleDateFormat.format(date);
            
            t.setBookingDate(today);

            boolean found = false;
            for(int k=0; k<localBookingNo.size(); k++){
                if(localBookingNo.get(k).equalsIgnoreCase(t.getBookingNo())) {
                    found = true;
                    break;
                }
            }
            // A match with localBookingNo ends the whole loop, so this entry and all later ones in
            // the reply are left out.
            if(found) {
                break;
            }
            String charge_type = t.getBookingType();
            switch(charge_type) {
                case "PREBOOK":
                case "REGULAR_JOURNEY":
                    found = false;
                    for (int a = 0; a < offlineBookingNo.size(); a++) {
                        if (offlineBookingNo.get(a).equalsIgnoreCase(t.getBookingNo())){
                            found = true;
                            break;
                        }
                    }
                    // A booking not already held offline has its details rebuilt as
                    // TicketDetailsInfo JSON in the tag, the same JSON form that the offline rows'
                    // tags hold, and gets its destination as agency data.
                    if (!found) {
                    String dest = t.getDestination();
                    int tickets = t.getNoOfTickets();
                    String source = t.getSource();
                    String routeNo = t.getBusNo();
                    String ts = Long.toString(date.getTime());

                    TicketDetailsInfo tDetail = new TicketDetailsInfo();
                    tDetail.setId(Integer.toString(t.getBookingId()));
                    tDetail.setTransactionNo(t.getTransactionId());
                    tDetail.setPriceDetails(Double.toString(t.getAmount()), "tc", "tt", "sc", "st", "ds");
                    tDetail.setStageDetails(Integer.toString(t.getBookingId()), Integer.toString(tickets), "", "", source, dest, ts, routeNo);

                    t.setTag(Utils.convertJsonObjectToString(tDetail));
                    t.setAgencyData(dest);
                    tList.add(t);
                    }
                    break;
                case "RECHARGE":
                case "PASS_RENEW":
                    // Recharge and pass renewal entries show the card number; any other booking
                    // type is dropped.
                    t.setAgencyData(t.getCardNo());
                    tList.add(t);
                    break;
                default:
            }
        }
        // Cleared after each non-empty reply, so the caller must refill it before the next one.
        localBookingNo.clear();
        if (transactionDataList == null)
            transactionDataList = new ArrayList<>();
        transactionDataList.addAll(tList);
        // Counts every entry in the reply, including dropped ones and those after a localBookingNo
        // match.
        lastUpdatedNo +=(transResponse.getStatus().get(0).size());
    }

    public String generateBookingNoForOffline(String prefix,String timestamp){
        StringBuffer output = new StringBuffer();
        // A prefix that Scanner can read as a long is used as is. Otherwise each character is read
        // as one hex digit and the decimal values are concatenated, e.g. a1b2 gives 10, 1, 11, 2
        // and so 101112. A non-hex character throws NumberFormatException.
        boolean isPrefixNumeric = new Scanner(prefix).hasNextLong();
        if(!isPrefixNumeric){
            String[] hexs = prefix.split("(?<=\\G.{1})");
            for(int i=0;i<hexs.length;i++) {
                Integer j = Integer.valueOf(hexs[i], 16);
                StringBuilder str = new StringBuilder(j.toString());
                output.append(str);
            }

            prefix = output.toString();
        }

        Long kPart = Long.parseLong(prefix);
        // A non-negative prefix makes the sum at least ten digits, so substring(3,10) never runs
        // short, e.g. prefix 9876 gives 1432977726 and part3 2977726.
        Long part1 = kPart + 1432967850;

        StringBuffer newString = new StringBuffer(timestamp);
        String part2 = newString.reverse().toString();
        String ts = part1.toString();
        String part3 = ts.substring(3, 10);
        // The timestamp is appended reversed, e.g. timestamp 12345 with prefix 9876 yields
        // 297772654321.
        part3 = part3.concat(part2);

        return new String(part3);
    }



}
