/*
 * Checks an agency order's status with the server and keeps the order numbers still awaiting a
 * result in SharedPrefs, each under "<company name>_<item type>" and all together in the
 * "ORDER_NUM_SET" string set the constructor loads. Each check sends a status request whose
 * replies return to this class's ResponseCallback methods. While the order is in progress they
 * re-poll. Otherwise they dismiss the progress dialog, clear the product's stored number, resend
 * once after a server or timeout error and pass results on to responseListener.
 * AgencyStatusResponseProcessor turns a successful reply into saved metro token or pass journey
 * data.
 */
package com.lanneno.agency.status;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l2.Item;
import com.ralrobex.domain.payment.l3.BookingDetails;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.ProgressDialogUtils;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgencyStatusClient implements ResponseCallback {

	private static final String TAG = "AgencyStatusClient";
	private static final String KEY_ORDER_NUM_SET = "ORDER_NUM_SET";
	/**
	 * In-memory copy of the stored set; every store or clear changes it and writes it back under
	 * KEY_ORDER_NUM_SET.
	 */
	private Set<String> mOrderNumberSet;

	private Context mContext;
	/**
	 * Wait before the next poll of an in-progress order. It grows by stepDelayInMilliSeconds after
	 * each poll and is never reset, e.g. 30 s, then 35 s, then 40 s.
	 */
	private long delayInMilliSeconds = 30 * 1000;
	private long stepDelayInMilliSeconds = 5 * 1000;

	private ResponseCallback responseListener;
	private ItemType selectedItemType;
	/**
	 * Must be set before any product key is built, since getOrderNumberForProduct, store and clear
	 * read its name; the reply handlers fill it from the first booking when the constructor got
	 * null.
	 */
	private Agency2 selectedCompany;

	public void setResponseListener(ResponseCallback responseListener) {
		this.responseListener = responseListener;
	}

	public AgencyStatusClient(Context context, Agency2 company) {
		mContext = context;
		this.selectedCompany = company;
        mOrderNumberSet = SharedPrefs.getStringSet(mContext, KEY_ORDER_NUM_SET);
	}

	public void checkAgencyStatusRequest(String orderNumber) {

		// The dialog stays up across in-progress re-polls, because only the other reply paths
		// dismiss it.
		ProgressDialogUtils.show(false, mContext,
				"Please Wait, request in progress.");

		// This instance is the callback, so every reply for this request lands in the
		// on...ResponseReceived methods below.
		WebRequestClient webRequestClient = new WebRequestClient(mContext, this);

		Map<String, String> requestBody = new HashMap<String, String>();

		requestBody.put(AgencyStatusRequestConfig.KEY_ORDER_NUMBER, orderNumber);

		webRequestClient.sendRequestWithBody(
				RequestType.AGENCY_STATUS_CHECK, null, requestBody, null);
	}

	public void checkAgencyStatusRequest(ItemType itemType) {

		// Remembered so that a server or timeout error can resend the same product check once.
		this.selectedItemType = itemType;

		// When nothing is stored for the product, the empty default from getOrderNumberForProduct
		// is sent; a null item type sends null.
		checkAgencyStatusRequest(getOrderNumberForProduct(itemType));
	}

	public void checkAgencyStatusRequest(AgencyPaymentResponse agencyStatusResponse) {

		ItemType itemType = extractItemTypeFromResponse(agencyStatusResponse);

		checkAgencyStatusRequest(itemType);

	}

	private ItemType extractItemTypeFromResponse(AgencyPaymentResponse agencyStatusResponse) {
		// Reads only the first booking's first item. For Mumbai monorail, Delhi metro and Reliance
		// metro, a PASS or E_ID_CARD item is replaced by its sub-type, which must also name an
		// ItemType or valueOf throws IllegalArgumentException.
		List<BookingDetails> bookingDetailsList = agencyStatusResponse
				.getData().getBookingDetails();
		ItemType itemType = ItemType
				.valueOf(bookingDetailsList.get(0).getBookingItemsList()
						.get(0).getItemType());
		switch (selectedCompany) {
		case MUMBAI_MONORAIL:
		case DELHI_METRO:
		case RELIANCE_METRO:
			switch (itemType) {
			case E_ID_CARD:
			case PASS:
				itemType = ItemType.valueOf(bookingDetailsList.get(0)
						.getBookingItemsList().get(0).getItemSubType());
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		return itemType;
	}

	@Override
	public void onSuccessResponseReceived(RequestType requestType,
			Object response) {

		Log.d(TAG, "onSuccessResponseReceived : " + response + "\n");

		ProgressDialogUtils.dismiss();

		final AgencyPaymentResponse agencyStatusResponse = (AgencyPaymentResponse) response;

		if (selectedCompany == null) {
			selectedCompany = agencyStatusResponse.getData()
					.getBookingDetails().get(0).getCompany();
		}

		// A success is final for this order, so its product's stored number is dropped from the
		// pending set.
		clearBookingIdForProduct(agencyStatusResponse.getData()
				.getBookingDetails());

		if (responseListener != null) {
			responseListener.onSuccessResponseReceived(requestType, response);
		}
	}

	@Override
	public void onServerErrorResponseReceived(RequestType requestType,
			final Object response, LannenoException.ErrorCode erroCode) {

		Log.d(TAG, "onServerErrorResponseReceived : " + response + "\n");

		final AgencyPaymentResponse agencyStatusResponse = (AgencyPaymentResponse) response;

		// In-progress is told apart by the reply's code; every other server error is treated as
		// final.
		if (agencyStatusResponse.getCode() == LannenoException.ErrorCode.COMPANY_PROCESS_INPROGRESS
				.getCode()) {

			// Still in progress: poll again, waiting a little longer each time
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectedCompany == null) {
						selectedCompany = agencyStatusResponse.getData()
								.getBookingDetails().get(0).getCompany();
					}
					ItemType itemType = extractItemTypeFromResponse(agencyStatusResponse);
					// Goes through the ItemType overload, which records the item type again so
					// that a later server or timeout error can resend.
					checkAgencyStatusRequest(itemType);
					delayInMilliSeconds += stepDelayInMilliSeconds;
				}
			}, delayInMilliSeconds);

		} else {

			ProgressDialogUtils.dismiss();

            // Clearing here is best effort. A reply lacking data, bookings or a known item type
            // raises an exception that is only logged, so the listener still gets the error.
            try {
                if (selectedCompany == null) {
                    selectedCompany = agencyStatusResponse.getData().getBookingDetails().get(0).getCompany();
                }
                if (selectedItemType == null) {
                    selectedItemType = extractItemTypeFromResponse(agencyStatusResponse);
                }
                clearBookingIdForProduct(agencyStatusResponse.getData().getBookingDetails());
            } catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException exp) {
                exp.printStackTrace();
            }
			if (responseListener != null) {
				responseListener.onServerErrorResponseReceived(requestType,
						response, erroCode);
			}

		}
	}

	@Override
	public void onClientErrorResponseReceived(RequestType requestType,
			ErrorType errorType, VolleyError error) {

		Log.d(TAG, "onClientErrorResponseReceived : " + errorType + "\n");
		ProgressDialogUtils.dismiss();

		// Server and timeout errors resend the product check once, at once, when an item type is
		// known. The resend clears the item type, so a second failure goes to the listener. All
		// other errors go straight to the listener.
		switch (errorType) {
		case SERVER_ERROR:
		case TIMEOUT_ERROR:
			if (selectedItemType != null) {
				ItemType itemType = selectedItemType;
				selectedItemType = null;
				// Calls the String overload on purpose: the ItemType overload would record the
				// type again and allow resends without end.
				checkAgencyStatusRequest(getOrderNumberForProduct(itemType));
			} else {

				if (responseListener != null) {
					responseListener.onClientErrorResponseReceived(requestType,
							errorType, error);
				}
			}

			break;

		default:
			if (responseListener != null) {
				responseListener.onClientErrorResponseReceived(requestType,
						errorType, error);
			}
			break;
		}
	}

	public void storeOrderNumberForProduct(AgencyPaymentResponse response) {

		ItemType itemType = extractItemTypeFromResponse(response);
		storeOrderNumberForProduct(itemType, response.getData().getOrderNo());
	}

	/**
	 * Overwrites the product key with the new number and adds it to the pending set. A number
	 * previously stored for the same product is removed from the set.
	 */
	private void storeOrderNumberForProduct(ItemType itemType, String orderNum) {

		// Key example: a company named "Metro" with item type text "PASS" gives "Metro_PASS".
		String productName = selectedCompany.getCompanyName() + "_"
				+ itemType.getItemType();

		Log.d(TAG, "Storing the Order Num :" + orderNum + " for product :"
				+ productName);
		// Worked case: with A1 stored for this product, the set {A1, C3} and the new number B2
		// become {B2, C3}, and the key then holds B2.
		mOrderNumberSet.remove(getOrderNumberForProduct(itemType));
		SharedPrefs.putString(mContext, productName, orderNum);

		mOrderNumberSet.add(orderNum);

		SharedPrefs.putStringSet(mContext, KEY_ORDER_NUM_SET, mOrderNumberSet);

	}

	private void clearBookingIdForProduct(ItemType itemType) {

		mOrderNumberSet.remove(getOrderNumberForProduct(itemType));
		SharedPrefs.putStringSet(mContext, KEY_ORDER_NUM_SET, mOrderNumberSet);
		String productName = selectedCompany.getCompanyName() + "_"
				+ itemType.getItemType();

		Log.d(TAG, "Removing the Order Num for product :" + productName);
		// The key is blanked rather than removed, so a later getOrderNumberForProduct returns the
		// empty string.
		SharedPrefs.putString(mContext, productName, "");
	}

	/**
	 * Uses the first booking's first item and the same sub-type swap as
	 * extractItemTypeFromResponse, then clears that product's number; both switch branches end in
	 * the same call.
	 */
	public void clearBookingIdForProduct(List<BookingDetails> details) {

		BookingItems bookingItems = details.get(0).getBookingItemsList()
				.get(0);
		ItemType paymentItemType = ItemType.valueOf(bookingItems
				.getItemType());
		switch (selectedCompany) {

		case DELHI_METRO:
		case MUMBAI_MONORAIL:
		case RELIANCE_METRO:
			switch (paymentItemType) {
			case PASS:
			case E_ID_CARD:
				paymentItemType = ItemType.valueOf(bookingItems
						.getItemSubType());
				break;

			default:
				break;
			}

			clearBookingIdForProduct(paymentItemType);
			break;

		default:
			clearBookingIdForProduct(paymentItemType);
			break;
		}
	}

	public String getOrderNumberForProduct(ItemType itemType) {
		// A null item type returns before selectedCompany is read.
		if (itemType == null) {
			return null;
		}
		String productName = selectedCompany.getCompanyName() + "_"
				+ itemType.getItemType();

		Log.d(TAG, "Getting the Order Num for product :" + productName
				+ " OrderNum :" + SharedPrefs.getString(mContext, productName, ""));
		return SharedPrefs.getString(mContext, productName, "");
	}

	public boolean checkForOrderNumber(String orderNum) {

		// Numbers that CommonUtils.isEmpty rejects count as not pending; any exception from the
		// set lookup is printed and also yields false.
		if (!CommonUtils.isEmpty(orderNum)) {
			try {
				return mOrderNumberSet.contains(orderNum);

			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * An inner class, so it can use the outer client's mContext when saving journey data.
	 */
	public class AgencyStatusResponseProcessor {
		AgencyPaymentResponse mAgencyResponse;
		ProductType mProductType;
		Agency2 mCompany;
		com.ralrobex.data.legacy.model.l3.BookingDetails legacyBookingDetails;

		public ProductType getmProductType() {
			return mProductType;
		}

		public Agency2 getmCompany() {
			return mCompany;
		}

		public com.ralrobex.data.legacy.model.l3.BookingDetails getLegacyBookingDetails() {
			return legacyBookingDetails;
		}

		public AgencyStatusResponseProcessor(
				AgencyPaymentResponse agencyResponse) {
			mAgencyResponse = agencyResponse;
			mCompany = mAgencyResponse.getData().getBookingDetails().get(0)
					.getCompany();

			// Picks the pass booking through MetroTokenClient and copies its first item's type
			// onto it. It then gives the booking a single Item carrying the first item's sub-type,
			// wraps it as legacy booking details and derives the product type from that.
			com.ralrobex.domain.payment.l3.BookingDetails bookingDetails = MetroTokenClient
					.getPassDetailBooking(agencyResponse.getData()
							.getBookingDetails());

			bookingDetails.setItemType(ItemType.valueOf(bookingDetails
					.getBookingItemsList().get(0).getItemType()));

			Item item = new Item();
			item.setItemSubType(bookingDetails.getBookingItemsList().get(0)
					.getItemSubType());
			List<Item> items = new ArrayList<Item>();
			items.add(item);
			bookingDetails.setItems(items);

			legacyBookingDetails = new com.ralrobex.data.legacy.model.l3.BookingDetails(bookingDetails);
			mProductType = ProductType.getProductType(bookingDetails);
		}

		public void processStatusSuccessResponse() {

			// Product types not listed here leave everything untouched.
			switch (mProductType) {
			case MUMBAI_MONORAIL_TOKEN:
			case DELHI_METRO_TOKEN:
			case RELIANCE_METRO_TOKEN:
				MetroTokenClient.setMetroTokenJourney(mCompany, mContext, false);
				MetroTokenClient.saveMetroBookingDetails(mCompany, mContext,
						legacyBookingDetails);

				break;
			case RELIANCE_METRO_PASS:
			case MUMBAI_MONORAIL_PASS:
				// Sub-type names must match TripInfo.ItemSubType or valueOf throws; the
				// stored-value pass also updates the saved balance from the first item's
				// attribute.
				MetroTokenClient.setMetroPassJourney(mContext, false);
				String tripType = legacyBookingDetails.getBookingItemsList()
						.get(0).getItemSubType();
				switch (TripInfo.ItemSubType.valueOf(tripType)) {
				case STORE_VALUE_PASS:
					MetroTokenClient.saveMetroSVPassBookingDetails(mContext,
							legacyBookingDetails, mCompany);
					MetroTokenClient.updatePassBalance(
							mContext,
							legacyBookingDetails
									.getBookingItemsList().get(0)
									.getItemAttribute().getBalance(), mCompany);
					break;
				case TRIP_PASS:
					MetroTokenClient.saveMetroPassBookingDetails(mContext,
							legacyBookingDetails, mCompany);
					break;
				}

				break;
			}

		}

	}

}
