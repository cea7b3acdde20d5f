/*
 * Fetches pass details for a pass number and builds the booking lists used to migrate a pass
 * holder. getBestPassDetails logs an analytics event and then sends a lookup whose response goes
 * to the callback given at construction. Both migration builders put a zero-fee E_ID_CARD booking
 * under PaymentAction.MIGRATE first. They add a RENEW booking only when the sub-type is M_PASS, or
 * DAILY_PASS for the daily-pass variant. Name-splitting helpers map the owner's full name onto the
 * first-name and last-name fields of UserProfileInfo.
 */
package com.lanneno.agency.best;

import android.content.Context;
import android.util.Log;

import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BestPassMigrateClient {

    private static final String TAG = "BestPassMigrateClient";

    private WebRequestClient mWebRequestClient;

    private Context mContext;
    /**
     * Because the fee is 0.00, String.valueOf gives the card booking amount "0.0".
     */
    private static final double BEST_PPASS_TO_MPASS_CONVERSION_FEES = 0.00;

    /**
     * Passes a null callback, so no listener is set on this instance's WebRequestClient.
     */
    public BestPassMigrateClient(Context updateUsersActivity) {
        this(updateUsersActivity,null);
    }
    public BestPassMigrateClient(Context context,ResponseCallback callback){
        mContext =context;
        // Each instance owns its own WebRequestClient, and the callback is attached once, here.
        mWebRequestClient =new WebRequestClient(context);
        mWebRequestClient.setCallback(callback);
    }

    public void getBestPassDetails(String identifier, boolean isSaved, ItemType itemType){
        /**
         * Event API Request
         */
        HashMap<String,Object> additionalParams =new HashMap<>();
        additionalParams.put("extra_param_1", "Pass Number -"+identifier);
        // The event is logged before the request is sent, so it is recorded whatever the request's
        // outcome.
        CleverTapEventManager.getInstance(mContext).logEvent("Best_Get_P_Pass_Details_API_Request", BestRenewBusPassEntry.class.getName(), "ApiRequest",additionalParams);

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("company", Agency2.BEST.getCompanyName());
        queryParams.put("identifier", identifier);
        queryParams.put("item", itemType.getItemType());

        // A saved pass uses the SAVED request type without onlyInfo; otherwise onlyInfo=true is
        // added. Neither call sends path segments.
        if (isSaved) {
            mWebRequestClient.sendRequest(RequestType.BEST_P_PASS_DETAILS_SAVED, null, queryParams);
        } else {
            queryParams.put("onlyInfo", "true");
            mWebRequestClient.sendRequest(RequestType.BEST_P_PASS_DETAILS, null, queryParams);
        }
    }

    /**
     * Splits the name on single spaces and keeps only the first two tokens, so "A B C" gives first
     * "A" and last "B". For a one-word name, name[1] throws after the first name is already set,
     * and the catch sets the last name to "". Email and mobile are never filled in.
     */
    public UserProfileInfo updateUserPassInfo(Item item){
        User user = new User(item.getUser());
        UserProfileInfo mUserProfileInfo = new UserProfileInfo();
        mUserProfileInfo.setImagePath(user.getUserImage());
        mUserProfileInfo.setDateOfBirth(user.getDob());
        mUserProfileInfo.setGender(user.getGender());
        try {
            String[] name = user.getName().split(" ");
            mUserProfileInfo.setFirstName(name[0]);
            mUserProfileInfo.setLastName(name[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            mUserProfileInfo.setLastName("");
        }
       return  mUserProfileInfo;
    }

    /**
     * Returns the card booking and, only when ItemSubType is M_PASS, a RENEW booking priced at
     * item.getItemAmount(); an amount of 750.0 becomes "750.0". The item argument is read in both
     * paths and must not be null.
     */
    public ArrayList<BookingDetails> getMigrationBookingDetails(String passNo, ItemType ItemSubType, Item item) {
        ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
       BookingDetails cardBookingDetails = new BookingDetails(PaymentAction.MIGRATE, Agency2.BEST, ItemType.E_ID_CARD ,new PricingDetails(BEST_PPASS_TO_MPASS_CONVERSION_FEES));
        cardBookingDetails.setAmount(String.valueOf(BEST_PPASS_TO_MPASS_CONVERSION_FEES));
        cardBookingDetails.setItems(Item.cast(getCardItemsForMigration(passNo, ItemSubType, item)));
        bookingDetailsList.add(cardBookingDetails);
        if(ItemSubType != null) {
            if (ItemSubType == ItemType.M_PASS) {
                BookingDetails m_passBookingDetails = new BookingDetails(PaymentAction.RENEW,Agency2.BEST, ItemType.M_PASS ,new PricingDetails(item.getItemAmount()));
                m_passBookingDetails.setAmount(Double.toString(item.getItemAmount()));
                m_passBookingDetails.setItems(Item.cast(getPassItemsForMigration(passNo, item)));
                bookingDetailsList.add(m_passBookingDetails);
            }
        }
        Log.i(TAG,"list Size :"+ bookingDetailsList.size());
        return bookingDetailsList;
    }

    /**
     * Builds exactly one BestRegistrationItem, activated today in yyyy-MM-dd form. Its sub-type is
     * the given ItemType's code, or null when none is given. Profile fields come from
     * updateUserPassInfo, which sets no email or mobile, so the daily-pass builder sets those two
     * afterwards.
     */
    private ArrayList<Item> getCardItemsForMigration(String passNo, ItemType ItemSubType, Item mItem) {
        ArrayList<Item> itemArrayList = new ArrayList<>();
       BestRegistrationItem item = new BestRegistrationItem(PaymentAction.MIGRATE,String.valueOf(BEST_PPASS_TO_MPASS_CONVERSION_FEES),passNo,ItemType.E_ID_CARD);
        item.setItemAction(PaymentAction.MIGRATE.getActionName());
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        item.setItemType(ItemType.E_ID_CARD.getItemType());
        item.setValidity(mItem.getValidity());
        item.setPricingDetails(new PricingDetails(BEST_PPASS_TO_MPASS_CONVERSION_FEES));
        item.setItemSubType(ItemSubType != null ? ItemSubType.getItemType() : null);
        if(mItem != null){
            UserProfileInfo mUserProfileInfo = updateUserPassInfo(mItem);
            item.setDob(mUserProfileInfo.getDateOfBirth());
            item.setEmail(mUserProfileInfo.getEmail());
            item.setFirstName(mUserProfileInfo.getFirstName());
            item.setLastName(mUserProfileInfo.getLastName());
            item.setMobile(mUserProfileInfo.getMobile());
            item.setGender(mUserProfileInfo.getGender());
            item.setProfileImage(mUserProfileInfo.getImagePath());
        }
        itemArrayList.add(item);
        return itemArrayList;
    }

    /**
     * Copies sub-type, validity, expiry, category, route and user from the fetched item into one
     * M_PASS RENEW item. Its price equals the item amount, and activation is set to today.
     */
    private ArrayList<Item> getPassItemsForMigration(String passNo, Item item) {
        ArrayList<Item> arrayItemList = new ArrayList<>();
        PricingDetails pricingDetails = new PricingDetails(item.getItemAmount());
       Item mPassItem = new Item(PaymentAction.RENEW,Double.toString(item.getItemAmount()),passNo,ItemType.M_PASS);
        mPassItem.setItemSubType(item.getItemSubType());
        mPassItem.setValidity(item.getValidity());
        mPassItem.setExpiryDate(item.getExpiryDate());
        mPassItem.setPassCategory(item.getPassCategory());
        mPassItem.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        mPassItem.setPricingDetails(pricingDetails);
        mPassItem.setRouteDetails(item.getRouteDetails());
        mPassItem.setUser(item.getUser());
        arrayItemList.add(mPassItem);
        return arrayItemList;
    }

    /**
     * Checks the token count instead of catching an exception. "A B C" gives first "A" and last
     * "B", and "A" gives first "A" and last "".
     */
    public UserProfileInfo getUserProfileInfo(Item item){
        UserProfileInfo mUserProfileInfo = new UserProfileInfo();
        if(item.getUser().getName().split(" ").length>1) {
            mUserProfileInfo.setFirstName(item.getUser().getName().split(" ")[0]);
            mUserProfileInfo.setLastName(item.getUser().getName().split(" ")[1]);
        }else{
            mUserProfileInfo.setFirstName(item.getUser().getName().split(" ")[0]);
            mUserProfileInfo.setLastName("");
        }
             mUserProfileInfo.setImagePath(item.getUser().getUserImage());
             mUserProfileInfo.setDateOfBirth(item.getUser().getDob());
             mUserProfileInfo.setGender(item.getUser().getGender());
        return mUserProfileInfo;
    }

    /**
     * The card item is built from a User rebuilt from the profile; email and mobile are then set
     * from the profile, since updateUserPassInfo leaves them out. For DAILY_PASS, items must be
     * non-empty and each is priced as the first. For example, 3 items with base 40.0 and total
     * 42.0 give PricingDetails(120.0, 126.0), and the amount is the first item's amount × 3.
     */
    public ArrayList<BookingDetails> getMigrationBookingDetailsForDailyPass(String identifier, ItemType itemSubType, ArrayList<Item> items,UserProfileInfo mUserProfileInfo) {
        ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();


       BookingDetails cardBookingDetails = new BookingDetails(PaymentAction.MIGRATE, Agency2.BEST, ItemType.E_ID_CARD ,new PricingDetails(BEST_PPASS_TO_MPASS_CONVERSION_FEES));
        cardBookingDetails.setAmount(String.valueOf(BEST_PPASS_TO_MPASS_CONVERSION_FEES));
        ArrayList<Item> cardItems = getCardItemsForMigration(identifier,itemSubType,getUserItem(mUserProfileInfo));
        // The cast holds because getCardItemsForMigration always returns a list holding a single
        // BestRegistrationItem.
        BestRegistrationItem cardItem = (BestRegistrationItem) cardItems.get(0);
        cardItem.setEmail(mUserProfileInfo.getEmail());
        cardItem.setMobile(mUserProfileInfo.getMobile());
        cardBookingDetails.setItems(Item.cast(cardItems));
        bookingDetailsList.add(cardBookingDetails);

        if(itemSubType != null)
            if (itemSubType == ItemType.DAILY_PASS) {
               double baseAmount = items.get(0).getPricingDetails().getBaseAmount();
                BookingDetails m_passBookingDetails = new BookingDetails(PaymentAction.RENEW,Agency2.BEST, ItemType.DAILY_PASS,
                        new PricingDetails(baseAmount*items.size(), items.get(0).getPricingDetails().getTotalAmount() * items.size()));
                m_passBookingDetails.setAmount(Double.toString(items.get(0).getItemAmount()*items.size()));
                m_passBookingDetails.setItems(Item.cast(items));
                bookingDetailsList.add(m_passBookingDetails);
            }

        return bookingDetailsList;
    }

    /**
     * Joins first and last name with a space. An empty last name gives "A ", which String.split
     * turns into ["A"], so updateUserPassInfo then falls back to an empty last name.
     */
    private Item getUserItem(UserProfileInfo mUserProfileInfo) {
        Item mItem= new Item();
        User mUser = new User();
        mUser.setGender(mUserProfileInfo.getGender());
        mUser.setUserImage(mUserProfileInfo.getImagePath());
        mUser.setDob(mUserProfileInfo.getDateOfBirth());
        mUser.setName(mUserProfileInfo.getFirstName()+" "+mUserProfileInfo.getLastName());
        mItem.setUser(mUser);
        return mItem;
    }
}
