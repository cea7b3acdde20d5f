/*
 * Saves purchased tickets and passes as Ticket rows, and recent e-challan identities as
 * RecentEchallanDataModel rows, through a LannenoDbHelper, and reads them back. The save methods
 * serialize the whole TicketLocalStorageData to JSON with Gson, stamp it with epoch seconds and
 * write it with createOrUpdate. The read methods filter by agency, type, status, sync flag or age,
 * and parse the JSON back. Writes report their outcome to CleverTapEventManager using the
 * application context captured by getInstance. SQL failures are caught and returned as false, null
 * or an empty list rather than thrown.
 */
package com.lanneno.db.transactions;

import android.content.Context;
import android.util.Log;

import com.ralrobex.data.core.model.RecentEchallanDataModel;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.db.LannenoDbHelper;
import com.lanneno.event.clevertap.CleverTapEventManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketStorage {

    /**
     * Created once in the constructor, so every method of the shared instance uses the same
     * database helper.
     */
    private LannenoDbHelper dbHelper;
    private static TicketStorage instance;
    private static long cacheDuration = 5 * 60 * 60;
    /**
     * Set only on the first getInstance call, together with the instance. The logging helpers read
     * it, which works because the constructor is private and an instance can only come from
     * getInstance.
     */
    private static Context appContext;

    /**
     * The first call creates the instance from the application context, so the singleton never
     * keeps an Activity alive. Later calls ignore their argument and return the same object.
     */
    public static TicketStorage getInstance(Context context) {
        if (instance == null) {
            instance = new TicketStorage(context.getApplicationContext());
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    private TicketStorage(Context context) {
        dbHelper = new LannenoDbHelper(context);
    }


    /**
     * Saves a BEST ticket keyed by the booking's company reference id, with sync false and the
     * caller's status. Returns true only if the write succeeded. The waybill is logged first,
     * including the case where it is null.
     */
    public boolean saveBestTicket(TicketLocalStorageData ticketLocalStorageData, String transactionStatus) {

        boolean result = false;
        BookingDetails bookingDetails = ticketLocalStorageData.getBookingDetails();
        WayBillData waybillRespnse = ticketLocalStorageData.getWayBillData();
        logWayBillData(bookingDetails.getCompanyReferenceId(),waybillRespnse);

        // Epoch seconds, the same unit getRecentSuccessfulTickets compares against.
        long timestamp = System.currentTimeMillis() / 1000;

        Gson gson = new Gson();
        // Stores the full payload so getUnsyncedBestTicketData and getLatestTicketData can rebuild
        // it later.
        String jsonObject = gson.toJson(ticketLocalStorageData);

        Ticket ticket = new Ticket(bookingDetails.getCompanyReferenceId(),timestamp, bookingDetails.getCompany().getCompanyName(), ItemType.TICKET.getItemType(), false, transactionStatus,jsonObject);
        Log.e("DATABASE", "Inserting Best Ticket: "+ ticket.toString());

        try {
            // Replaces any existing row with the same booking id, so saving the same ticket twice
            // updates its status and payload instead of failing.
            dbHelper.getTicketDao().createOrUpdate(ticket);
            logStoreResult("storeBestMTicket", bookingDetails.getCompanyReferenceId(), true);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            logStoreError("storeBestMTicket", bookingDetails.getCompanyReferenceId(), false, e);
        }
        return result;
    }

    /**
     * Saves a pass under a key made from the current epoch second. The real booking id goes into
     * altBookingID and the waybill's status becomes the transaction status. Returns true only if
     * the write succeeded.
     */
    public boolean saveBestPass(TicketLocalStorageData ticketLocalStorageData, ItemType itemType) {

        boolean result = false;
        BookingDetails bookingDetails = ticketLocalStorageData.getBookingDetails();
        WayBillData waybillRespnse = ticketLocalStorageData.getWayBillData();
        logWayBillData(bookingDetails.getBookingId(),waybillRespnse);
        // The row key below is this value as a string. Two passes saved in the same second, say
        // both at 5000, both get key "5000", and createOrUpdate overwrites the first with the
        // second.
        long timestamp = System.currentTimeMillis() / 1000;

        // Runs before serialization so the stored JSON carries the same value as the row key;
        // after toJson the JSON would not include it.
        waybillRespnse.setAltBookingNo(String.valueOf(timestamp));

        Gson gson = new Gson();
        String jsonObject = gson.toJson(ticketLocalStorageData);

        // The status returned with the waybill is stored as the transaction status

        Ticket ticket = new Ticket(
                String.valueOf(timestamp),
                timestamp,
                bookingDetails.getCompany().getCompanyName(),
                itemType.getItemType(),
                false,
                waybillRespnse.getStatus(),
                jsonObject,
                bookingDetails.getBookingId()
        );

        Log.i("DATABASE", "Inserting Best Pass: "+ ticket.toString());

        try {
            dbHelper.getTicketDao().createOrUpdate(ticket);
            logStoreResult("storeBestPass", bookingDetails.getBookingId(), true);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            logStoreError("storeBestPass", bookingDetails.getBookingId(), false, e);
        }

        return result;
    }

    /**
     * Stores the ticket as a successful entry that is already marked as synced.
     */
    public boolean storeTicket(TicketLocalStorageData ticketLocalStorageData) {
        // Starts true and is cleared only in the catch, so the result shows whether createOrUpdate
        // threw.
        boolean result = true;

        Gson gson = new Gson();
        String jsonObjectString = gson.toJson(ticketLocalStorageData);
        String ticketNumber = ticketLocalStorageData.getBookingDetails().getCompanyReferenceId();
        BookingDetails bookingDetails = ticketLocalStorageData.getBookingDetails();

        long timestamp = System.currentTimeMillis() / 1000;

        // The seven-argument constructor leaves altBookingID null. The row is keyed by company
        // reference id, as in saveBestTicket, so a later save for the same id through either
        // method replaces it.
        Ticket ticket = new Ticket(
                ticketNumber,
                timestamp,
                bookingDetails.getCompany().getCompanyName(),
                ItemType.TICKET.getItemType(),
                true,
                "SUCCESS",
                jsonObjectString
        );

        Log.e("DATABASE", "Inserting "+bookingDetails.getCompany().getCompanyName()+"Ticket: "+ ticket.toString());
        try {
            dbHelper.getTicketDao().createOrUpdate(ticket);
            // The event name embeds the company name; company "ABC" gives "storeABCTicket".
            logStoreResult("store"+bookingDetails.getCompany().getCompanyName()+"Ticket", ticketNumber, true);
        } catch (SQLException e) {
            e.printStackTrace();
            logStoreError("store"+bookingDetails.getCompany().getCompanyName()+"Ticket", ticketNumber, false, e);
            result = false;
        }
        return result;
    }

    /**
     * cacheTime is in seconds. Returns ticket-type SUCCESS rows newer than that window, newest
     * first, or null if the query fails.
     */
    public List<Ticket> getRecentSuccessfulTickets(long cacheTime) {
        // With now at 20000 seconds and cacheTime 3600, minTimeLimit is 16400, so rows stamped
        // 16400 or later qualify.
        long minTimeLimit = (System.currentTimeMillis() / 1000) - cacheTime;

        QueryBuilder<Ticket, String> theTicketBuilder = dbHelper.getTicketDao().queryBuilder();

        List<Ticket> ticketList = null;
        try {
            theTicketBuilder
                    .where()
                    .ge(Ticket.TIMESTAMP, minTimeLimit)
                    .and()
                    .eq(Ticket.TYPE, ItemType.TICKET.getItemType())
                    .and()
                    .eq(Ticket.TRANSACTION_STATUS, "SUCCESS");
            // false means descending order, so the newest ticket comes first.
            theTicketBuilder.orderBy(Ticket.TIMESTAMP, false);

            PreparedQuery<Ticket> preparedQuery = theTicketBuilder.prepare();
            ticketList = dbHelper.getTicketDao().query(preparedQuery);
        } catch (SQLException e) {
            ticketList = null;
            e.printStackTrace();
        };

        return ticketList;
    }

    /**
     * Filters rows whose sync flag is still false and compares the type column against
     * ItemType.TICKET. A SQL failure yields an empty list rather than null, unlike
     * getRecentSuccessfulTickets.
     */
    public List<Ticket> getUnsyncedTickets() {
        QueryBuilder<Ticket, String> theTicketBuilder = dbHelper.getTicketDao().queryBuilder();
        List<Ticket> ticketList = null;
        try {
            theTicketBuilder
                    .where()
                    .eq(Ticket.SYNC, false)
                    .and()
                    .ne(Ticket.TYPE, ItemType.TICKET);
            PreparedQuery<Ticket> preparedQuery = theTicketBuilder.prepare();
            ticketList = dbHelper.getTicketDao().query(preparedQuery);
        } catch (SQLException e) {
            ticketList = new ArrayList<>();
            e.printStackTrace();
        };
        return ticketList;
    }

    /**
     * Looks the row up by primary key, sets sync to true and writes it back with createOrUpdate. A
     * BEST row of ticket type is logged through the tagged path with BEST_TICKET; any other row
     * goes through the untagged path. A SQL failure is logged with the BEST_TICKET tag whatever
     * the agency, and is not rethrown.
     */
    public void markTicketSynced(String ticketNumber){
        QueryBuilder<Ticket, String> theTicketBuilder = dbHelper.getTicketDao().queryBuilder();
        try {
            theTicketBuilder
                    .where()
                    .eq(Ticket.BOOKING_ID, ticketNumber);

            PreparedQuery<Ticket> preparedTicketQuery = theTicketBuilder.prepare();
            Ticket ticket =  dbHelper.getTicketDao().queryForFirst(preparedTicketQuery);
            ticket.setSync(true);
            dbHelper.getTicketDao().createOrUpdate(ticket);
            if (ticket.getAgency().equals(Agency2.BEST.getCompanyName()) && ticket.getType().equals(ItemType.TICKET.getItemType())){
                logEventWithTag("updateSyncStatus", ticketNumber, true, "BEST_TICKET");
            } else {
                logStoreResult("updateSyncStatus", ticketNumber, true);
            }
        } catch (SQLException e) {
            logErrorWithTag("updateSyncStatus", ticketNumber, false, e,"BEST_TICKET");
            e.printStackTrace();
        };
    }

    /**
     * A null TAG sends a plain logEvent; any other value goes through sendInstrumentedEvent with
     * that tag. The status is recorded as text, for example "Status: true".
     */
    private void logEventWithTag(String functionName, String ticketNumber, boolean status,String TAG) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("extra_param_1", "Function: "+functionName);
        params.put("extra_param_2", "BookingId: "+ticketNumber);
        params.put("extra_param_3", "Status: "+status);
        if (TAG==null)  CleverTapEventManager.getInstance(appContext).logEvent("DATABASE", TicketStorage.class.getName(), "", params);
        else CleverTapEventManager.getInstance(appContext).sendInstrumentedEvent("DATABASE", TicketStorage.class.getName(), "", params, TAG);
    }

    /**
     * Untagged shortcut used by the save paths.
     */
    private void logStoreResult(String functionName, String ticketNumber, boolean status) {
        logEventWithTag(functionName, ticketNumber, status,null);
    }

    /**
     * Uses the same tag routing as logEventWithTag, but records the exception class and message
     * instead of a status flag.
     */
    private void logErrorWithTag(String functionName, String ticketNumber, boolean status, Exception e, String TAG) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("extra_param_1", "Function: "+functionName);
        params.put("extra_param_2", "BookingId: "+ticketNumber);
        params.put("extra_param_3", "Exception: "+ e.getClass().getName());
        params.put("extra_param_4", "Exception Cause: "+ e.getMessage());
        if (TAG==null) CleverTapEventManager.getInstance(appContext).logEvent("DATABASE", TicketStorage.class.getName(), "", params);
        else CleverTapEventManager.getInstance(appContext).sendInstrumentedEvent("DATABASE", TicketStorage.class.getName(), "", params, TAG);
    }

    /**
     * Always sent untagged through logEvent, with the exception class and message.
     */
    private void logStoreError(String functionName, String ticketNumber, boolean status, Exception e) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("extra_param_1", "Function: "+functionName);
        params.put("extra_param_2", "BookingId: "+ticketNumber);
        params.put("extra_param_3", "Exception: "+ e.getClass().getName());
        params.put("extra_param_4", "Exception Cause: "+ e.getMessage());
        CleverTapEventManager.getInstance(appContext).logEvent("DATABASE", TicketStorage.class.getName(), "", params);
    }

    /**
     * Records one of three outcomes under extra_param_2. It is the waybill and ticket numbers when
     * a waybill number exists, the waybill's error message when it does not, or a fixed error text
     * when the waybill itself is null.
     */
    private void logWayBillData(String ticketNumber, WayBillData waybillRespnse) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("extra_param_1", "BookingId: "+ticketNumber);
        if (waybillRespnse != null) {
            if (waybillRespnse.getWayBillNo() != null) {
                params.put("extra_param_2", "Waybill No: "+waybillRespnse.getWayBillNo());
                params.put("extra_param_3", "Ticket No: "+waybillRespnse.getTicketNo());
            } else {
                params.put("extra_param_2", "Error: "+waybillRespnse.getErrorMessage());
            }
        } else {
            params.put("extra_param_2", "Error: Waybill data null");
        }
        CleverTapEventManager.getInstance(appContext).logEvent("DATABASE", TicketStorage.class.getName(), "", params);
    }

    /**
     * Finds the newest BEST row with SUCCESS status, ticket type and sync false, and rebuilds its
     * payload from the stored JSON. Returns null when no row matches or the query fails.
     */
    public TicketLocalStorageData getUnsyncedBestTicketData(){
        QueryBuilder<Ticket, String> theTicketBuilder = dbHelper.getTicketDao().queryBuilder();
        TicketLocalStorageData ticketLocalStorageData;
        try {
            theTicketBuilder
                    .where()
                    .eq(Ticket.AGENCY, Agency2.BEST.getCompanyName())
                    .and()
                    .eq(Ticket.TRANSACTION_STATUS, "SUCCESS")
                    .and()
                    .eq(Ticket.TYPE, ItemType.TICKET)
                    .and()
                    .eq(Ticket.SYNC, false);
            // Descending timestamp order makes queryForFirst return the most recent match.
            theTicketBuilder.orderBy(Ticket.TIMESTAMP,false);
            PreparedQuery<Ticket> preparedTicketQuery = theTicketBuilder.prepare();
            Ticket ticket =  dbHelper.getTicketDao().queryForFirst(preparedTicketQuery);
            if (ticket != null){
                String jsonObjectString = ticket.getTransactionObject();
                Gson gson = new Gson();
                // Parses the JSON written by the save methods back into the full payload object.
                ticketLocalStorageData = gson.fromJson(jsonObjectString,TicketLocalStorageData.class);
            } else {
                ticketLocalStorageData = null;
            }
        } catch (SQLException e) {
            ticketLocalStorageData = null;
            e.printStackTrace();
        };

        return ticketLocalStorageData;
    }

    /**
     * Like getUnsyncedBestTicketData, but for the agency passed in and regardless of type or sync
     * flag. Returns that agency's newest SUCCESS payload, or null.
     */
    public TicketLocalStorageData getLatestTicketData(Agency2 errorAgency){
        QueryBuilder<Ticket, String> theTicketBuilder = dbHelper.getTicketDao().queryBuilder();
        TicketLocalStorageData ticketLocalStorageData;
        try {
            theTicketBuilder
                    .where()
                    .eq(Ticket.AGENCY, errorAgency.getCompanyName())
                    .and()
                    .eq(Ticket.TRANSACTION_STATUS, "SUCCESS");
            theTicketBuilder.orderBy(Ticket.TIMESTAMP,false);
            PreparedQuery<Ticket> preparedTicketQuery = theTicketBuilder.prepare();
            Ticket ticket =  dbHelper.getTicketDao().queryForFirst(preparedTicketQuery);
            if (ticket != null){
                String jsonObjectString = ticket.getTransactionObject();
                Gson gson = new Gson();
                ticketLocalStorageData = gson.fromJson(jsonObjectString,TicketLocalStorageData.class);
            } else {
                ticketLocalStorageData = null;
            }
        } catch (SQLException e) {
            ticketLocalStorageData = null;
            e.printStackTrace();
        };

        return ticketLocalStorageData;
    }


    /**
     * Removes the oldest stored challan entry, since ascending timestamp order puts it first.
     * Returns true whenever no SQL exception occurred.
     */
    public boolean deleteFirstChallan()
    {
        Log.e("RecentChallan DATABASE", "Deleting first Challan");
        boolean result = false;

        QueryBuilder<RecentEchallanDataModel, String> recentEchallanQueryBuilder = dbHelper.getRecentEchallanDao().queryBuilder();
        recentEchallanQueryBuilder.orderBy("timestamp",true);
        try {
            PreparedQuery<RecentEchallanDataModel> preparedQuery = recentEchallanQueryBuilder.prepare();
            RecentEchallanDataModel receChallanTicket =  dbHelper.getRecentEchallanDao().queryForFirst(preparedQuery);
            dbHelper.getRecentEchallanDao().delete(receChallanTicket);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            logStoreError("deleteEchallan", "", false, e);
        }
        return result;
    }

    /**
     * Records a challan identity with the current epoch second, which orders it for
     * deleteFirstChallan and getRecentChallanIdentities. createOrUpdate updates rather than
     * inserts when a row with the same id already exists.
     */
    public boolean saveRecentEchallan(String challanIdentity){

        boolean result = true;

        long timestamp = System.currentTimeMillis() / 1000;

        RecentEchallanDataModel recentEchallanTicket = new RecentEchallanDataModel(challanIdentity, timestamp);

        Log.e("DATABASE", "Inserting Recent Echallan: "+ recentEchallanTicket.toString());

        try {
            dbHelper.getRecentEchallanDao().createOrUpdate(recentEchallanTicket);
            logStoreResult("storeEchallan", challanIdentity, result);
        } catch (SQLException e) {
            e.printStackTrace();
            logStoreError("storeEchallan", challanIdentity, false, e);
            result = false;
        }

        return result;
    }

    /**
     * Returns challan identities newest first. An empty table gives an empty list, while a null
     * query result or a SQL failure gives null, so callers must handle both.
     */
    public ArrayList<String> getRecentChallanIdentities(){
        QueryBuilder<RecentEchallanDataModel, String> recentEchallanQueryBuilder = dbHelper.getRecentEchallanDao().queryBuilder();
        List<RecentEchallanDataModel> recentEchallanTickets = null;
        ArrayList<String> challanIdentities = new ArrayList<>();
        try {
            recentEchallanQueryBuilder.orderBy("timestamp",false);
            PreparedQuery<RecentEchallanDataModel> preparedQuery = recentEchallanQueryBuilder.prepare();
            recentEchallanTickets = dbHelper.getRecentEchallanDao().query(preparedQuery);
            if (recentEchallanTickets != null) {
                // Copies identities in query order, keeping the newest-first sequence.
                for(int ticketIndex =0 ; ticketIndex< recentEchallanTickets.size(); ticketIndex++) {
                    challanIdentities.add(recentEchallanTickets.get(ticketIndex).getChallanIdentity());
                }
            } else {
                challanIdentities = null;
            }
        } catch (SQLException e) {
            challanIdentities = null;
            e.printStackTrace();
        };

        return challanIdentities;
    }

}
