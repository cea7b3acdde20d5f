/*
 * Asks the server for a metro token's penalty status and passes the returned booking items to the
 * BookingItemsView held in the context. It also turns a list of such items into a penalty
 * BookingDetails for payment. setContext and setBookingAndTokens must run before
 * requestPenaltyStatus, because that method reads the context, the first booking item and the
 * tokens. Replies come back through the ResponseCallback methods, and every handled reply ends in
 * renderBookingItems. The tokens field is static, so the last setBookingAndTokens call on any
 * instance decides what the static createBookingDetails reads.
 */
package com.ralrobex.app.penalty;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.ralrobex.app.BookingItemsView;
import com.ralrobex.app.trip.BookingDetailsUseCase;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;
import com.valrebex.lanneno.dl.model.Tokens;
import com.lanneno.R;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.agency.metro.model.MetroJourneyStatusResponse;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PenaltyStatusHandler implements ResponseCallback {

    Context context;
    /**
     * Static, so it is shared by every handler and by the static createBookingDetails; a null
     * value makes the identifier lookups and the company reference id below throw.
     */
    private static Tokens tokens;
    BookingDetails bookingDetails;
    private BookingItemsView callback;

    @Inject
    public PenaltyStatusHandler() {
    }

    private final BookingDetailsUseCase holder = null;

    /**
     * The view callback is set only when the context implements BookingItemsView; otherwise it
     * keeps its previous value, which may be null.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context instanceof BookingItemsView) {
            callback = (BookingItemsView) context;
        }
    }

    /**
     * Writes the static tokens field, so it replaces the tokens seen by every other handler as
     * well.
     */
    public void setBookingAndTokens(BookingDetails bookingDetails, Tokens tokens) {
        this.bookingDetails = bookingDetails;
        this.tokens = tokens;
    }

    /**
     * The identifier depends on the company: DELHI_METRO sends the display text, MUMBAI_MONORAIL
     * sends the display text plus the QR code id as tokenId, and RELIANCE_METRO sends only the QR
     * code id. Any other company sends no identifier. itemSubType is taken from the first booking
     * item, so the booking must hold at least one item.
     */
    public void requestPenaltyStatus(Agency2 companyType, String sourceName) {
        Map<String, String> params = new HashMap<>();
        params.put("company", companyType.getCompanyName());
        params.put("item", BestEnums.MetroItemSubType.PENALTY.getItemSubType());
        if (companyType == Agency2.DELHI_METRO) {
            params.put("identifier", tokens.getDisplayText());
        } else if (companyType == Agency2.MUMBAI_MONORAIL) {
            params.put("identifier", tokens.getDisplayText());
            params.put("tokenId", tokens.getQrCodeId());
        } else if (companyType == Agency2.RELIANCE_METRO) {
            params.put("identifier", tokens.getQrCodeId());
        }
        params.put("itemSubType", bookingDetails.getBookingItemsList().get(0).getItemSubType());
        // The station is sent only for a non-empty source name. For example, a null or empty name
        // leaves the key out of the body.
        if (!CommonUtils.isEmpty(sourceName)) {
            params.put("station", sourceName);
        }
        // This handler is passed as the callback, so the reply is delivered to one of the three
        // methods below.
        new WebRequestClient(context, this).sendRequestWithBody(RequestType.METRO_PENALTY_STATUS_REQ, null, params, null);
    }

    @Override
    public void onSuccessResponseReceived(RequestType reqType, Object response) {
        // Only METRO_PENALTY_STATUS_REQ is handled; replies to any other request type are ignored.
        switch (reqType) {
            case METRO_PENALTY_STATUS_REQ:
                MetroJourneyStatusResponse journeyStatusResponse = (MetroJourneyStatusResponse) response;
                // An empty or missing data list is passed on as null rather than as an empty list.
                if (!CommonUtils.isEmpty(journeyStatusResponse.getData())) {
                    callback.renderBookingItems(journeyStatusResponse.getData());
                } else {
                    callback.renderBookingItems((ArrayList<BookingItems>) null);
                }
                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType reqType, Object response, LannenoException.ErrorCode errorCode) {
        switch (reqType) {
            case METRO_PENALTY_STATUS_REQ:
                MetroJourneyStatusResponse journeyStatusResponse = (MetroJourneyStatusResponse) response;
                // The snackbar needs an Activity to find the content view, so for any other
                // context only the render call below runs. The error text is read from the reply
                // body.
                if (context instanceof Activity) {
                    SnackbarUtils.showWithDuration(((Activity) context).findViewById(android.R.id.content), journeyStatusResponse.getError().getErrorCodeText(), 0);
                }
                // Whatever data came with the error reply, possibly null, is still rendered so the
                // view leaves its loading state.
                callback.renderBookingItems(journeyStatusResponse.getData());
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType reqType, ErrorType errorType, VolleyError error) {
        switch (reqType) {
            case METRO_PENALTY_STATUS_REQ:
                // Called for the snackbar it shows; the returned text is not used here.
                getErrorMessage(errorType);
                callback.renderBookingItems((ArrayList<BookingItems>) null);
                break;
        }
    }

    /**
     * TIMEOUT_ERROR, SERVER_ERROR and NO_INTERNET_ERROR each map to their own string, and every
     * other type falls back to the server message. For example, an unlisted type gets the same
     * text as SERVER_ERROR. The text is shown only when the context is an Activity, and is
     * returned in every case.
     */
    public String getErrorMessage(ErrorType errorCode) {
        String message;
        switch (errorCode) {
            case TIMEOUT_ERROR:
                message = context.getString(R.string.err_timeout_msg);
                break;

            case SERVER_ERROR:
                message = context.getString(R.string.err_server_msg);
                break;

            case NO_INTERNET_ERROR:
                message = context.getString(R.string.no_internet_msg);
                break;

            default:
                message = context.getString(R.string.err_server_msg);
        }
        if (context instanceof Activity) {
            SnackbarUtils.showWithDuration(((Activity) context).findViewById(android.R.id.content), message, 0);
        }
        return message;
    }

    /**
     * Each booking item becomes one Item issued with a daily validity and its own total as both
     * amount and pricing. The item totals are summed into the booking amount. For example, items
     * of 10.0 and 15.5 give an amount of "25.5", and a single item of 25 gives "25.0", because
     * String.valueOf formats a double.
     */
    public static BookingDetails createBookingDetails(Agency2 companyType, ArrayList<BookingItems> bookingItemsList) {
        BookingDetails bookingDetails = new BookingDetails();

        ArrayList<Item> itemList = new ArrayList<>();
        double totalAmount = 0;

        for (BookingItems item : bookingItemsList) {
            Item details = new Item();
            // Formatted as yyyy-MM-dd in the device's default time zone.
            details.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getActivationDate())));

            details.setItemAction(PaymentAction.ISSUE.getActionName());
            details.setItemAmount(item.getTotalAmount());
            details.setItemSubType(item.getItemSubType());
            details.setItemType(item.getItemType());
            details.setItemExtendedTypeId(item.getItemAttribute().getItemExtendedTypeId());
            details.setItemExtendedType(item.getItemAttribute().getItemExtendedType());
            // Only the first route's destination is copied. The source is filled from the static
            // tokens' starting stop when a route is present.
            if (!CommonUtils.isEmpty(item.getBookingItemRoutesList())) {
                RouteDetails routeInfo = new RouteDetails();
                ArrayList<RouteDetails> bookingItemRoutesList = new ArrayList<>();
                routeInfo.setDestinationId(item.getBookingItemRoutesList().get(0).getDestinationId());
                routeInfo.setDestinationName(item.getBookingItemRoutesList().get(0).getDestinationName());
                if (tokens != null && tokens.getRoute() != null) {
                    // Integer.parseInt throws NumberFormatException if the stop id is not a plain
                    // integer.
                    routeInfo.setSourceId(Integer.parseInt(tokens.getRoute().getFromStopDetail().getBusStopsId()));
                    routeInfo.setSourceName(tokens.getRoute().getFromStopDetail().getAliasName());
                }
                bookingItemRoutesList.add(routeInfo);
                details.setRouteDetails(RouteDetails.cast(bookingItemRoutesList));
            }
            details.setValidity(BestEnums.Validity.DAILY.getValue());
            details.setRefTxnId(item.getItemAttribute().getRefTxnId());
            details.setPricingDetails(new PricingDetails(item.getTotalAmount()));

            totalAmount += item.getTotalAmount();
            // Only these two companies carry the item's penalty value onto the Item.
            if(companyType == Agency2.DELHI_METRO || companyType == Agency2.MUMBAI_MONORAIL)
                details.setPenalty(item.getPenalty());
            itemList.add(details);
        }

        bookingDetails.setItems(Item.cast(itemList));
        bookingDetails.setAction(PaymentAction.ISSUE);
        bookingDetails.setCompany(companyType);
        bookingDetails.setItemType(ItemType.PENALTY);

        bookingDetails.setAmount(String.valueOf(totalAmount));
        bookingDetails.setPricingDetails(new PricingDetails(totalAmount));
        // Unlike the route lookup above, this line does not check tokens for null.
        bookingDetails.setCompanyReferenceId(tokens.getDisplayText());
        return bookingDetails;
    }

}
