/*
 * Shows the user's bookings as a paged list, loading 20 rows at a time from the all-bookings
 * request and appending each page. onCreateView builds the views, wires the scroll and
 * pull-to-refresh listeners and sends the first request; results come back through the three
 * ResponseCallback methods. Those callbacks share page, bookingList and two flags:
 * isRequestPending blocks pull-to-refresh while a request is out, and isHistoryNeedToReload lets
 * scrolling ask for the next page only once per request. Failures reset the list to page 1, and
 * handled responses record an analytics event with the row count received.
 */
package com.lanneno.transactions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.error.ErrorType;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.TapOnTransactionListEvent;
import com.lanneno.event.clevertap.analytics.TransactionHistoryEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.transactions.adapter.BookingAdapter;
import com.lanneno.transactions.model.AllBookingResponse;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.lanneno.ui.BaseActivity;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBookingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {

    private static final String TAG = AllBookingsFragment.class.getCanonicalName();
    private ListView lvAllBookings;
    private TextView tvMessage;
    private Activity mActivityContext;
    private LinearLayout llLoader;
    /**
     * Rows shown by the list; pages are appended here and it is emptied only by
     * handleFailedResponse.
     */
    private List<BookingDetails> bookingList;
    /**
     * Gate for scroll-triggered loads: cleared when a scroll starts a request, set again when a
     * non-empty page arrives or a request fails; an empty page after earlier rows leaves it false,
     * so scrolling stops requesting.
     */
    private boolean isHistoryNeedToReload = true;
    /**
     * 1-based page number for the next request; advanced only after a non-empty 5000 response and
     * reset to 1 on failure.
     */
    private int page = 1;
    private BookingAdapter bookingAdapter;
    private SwipeRefreshLayout srlRefresh;
    /**
     * True from getTransactionsHistory until one of the three callbacks for ALL_BOOKINGS_REQUEST
     * runs.
     */
    private boolean isRequestPending = false;

    public static AllBookingsFragment newInstance(MyBookingsConstants.TransactionHistoryTabs position) {
        AllBookingsFragment fragment = new AllBookingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity context) {
        this.mActivityContext = context;
        super.onAttach(context);
    }

    @Override
    public void onAttach(Context context) {
        // Only an Activity host is stored; otherwise mActivityContext keeps its previous value,
        // which may be null.
        if (context instanceof Activity) {
            this.mActivityContext = (Activity) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_all_bookings_transaction_history, null);
        // initUI must run before setupUI, which uses the found views, and the list and adapter
        // must exist before the request below can be answered.
        initUI(rootView);
        setupUI();
        getTransactionsHistory();
        return rootView;
    }

    public void getTransactionsHistory() {
        Map<String, String> params = new HashMap<>();
        // Sent as strings; size fixes 20 rows per page, the same 20 the scroll check relies on.
        params.put("page", page + "");
        params.put("size", 20 + "");
        // Set before sending so a pull-to-refresh in the meantime is ignored.
        isRequestPending = true;
        new WebRequestClient(this.mActivityContext, this).makeRequest(RequestType.ALL_BOOKINGS_REQUEST, (List) null, params, (Object) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI(View view) {
        lvAllBookings = (ListView) view.findViewById(R.id.all_bookings_list);
        tvMessage = (TextView) view.findViewById(R.id.tvNoInternet);
        llLoader = (LinearLayout) view.findViewById(R.id.progressBar_holder);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
    }

    private void setupUI() {
        tvMessage.setVisibility(View.GONE);
        // Without a connection the message replaces the loader; onCreateView still sends the
        // request, which then ends in the client-error path.
        if (Utils.isConnectedToInternet(this.mActivityContext)) {
            fadeInLoader();
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            llLoader.setVisibility(View.GONE);
        }
        // A fresh empty list and page 1 each time the view is built, so a recreated view starts
        // again from the first page.
        bookingList = new ArrayList<>();
        page = 1;
        bookingAdapter = new BookingAdapter(mActivityContext, bookingList, 1);
        lvAllBookings.setAdapter(bookingAdapter);
        lvAllBookings.setOnItemClickListener(this);
        lvAllBookings.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fetch the next page once the list nears its end
                if (totalItemCount >= 20 && (totalItemCount - firstVisibleItem) < 20
                        && isHistoryNeedToReload) {
                    // Cleared at once so later onScroll calls cannot send duplicates before the
                    // response. Example: with 20 rows loaded, firstVisibleItem 1 gives 20 - 1 = 19
                    // < 20, so page 2 is requested after scrolling one row; with fewer than 20
                    // rows nothing more is requested.
                    isHistoryNeedToReload = false;
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_in);
                    fadeInAnimation.setDuration(500);
                    fadeInLoader();
                    getTransactionsHistory();
                }
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is out the spinner is stopped and nothing is sent.
                if (isRequestPending) {
                    srlRefresh.setRefreshing(false);
                    return;
                }
                // Pull-to-refresh is enabled only before the first non-empty page or after a
                // failure reset page to 1, so this requests page 1.
                getTransactionsHistory();
            }
        });
    }

    private void showToolbar() {
        ((BaseActivity) mActivityContext).getSupportActionBar().show();
    }

    private void hideToolbar() {
        ((BaseActivity) mActivityContext).getSupportActionBar().hide();
    }

    public void fadeInLoader() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_in);
        fadeInAnimation.setDuration(500);
        // The loader stays visible until populateUI or fadeOutLoader hides it when a response is
        // handled.
        llLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object responseObject) {

        switch (requestType) {
            case ALL_BOOKINGS_REQUEST:
                isRequestPending = false;
                // A response that arrives while the fragment is not visible is dropped.
                // isHistoryNeedToReload is then set again, so scrolling requests the same page later.
                if (isVisible()) {
                    srlRefresh.setRefreshing(false);
                    tvMessage.setVisibility(View.GONE);
                    AllBookingResponse allBookingResponse = ((AllBookingResponse) responseObject);
                    // Only a code of 5000 is taken as data; any other code resets through
                    // handleFailedResponse and returns, skipping populateUI because the reset
                    // already refreshes the adapter and hides the loader.
                    if (allBookingResponse.getCode() == 5000) {
                        if (allBookingResponse.getData() != null && allBookingResponse.getData().size() > 0) {
                            // Non-empty page: rows are appended, the next page number is prepared,
                            // scrolling may load again, and pull-to-refresh stays disabled until a
                            // failure reset.
                            bookingList.addAll(allBookingResponse.getData());
                            page++;
                            isHistoryNeedToReload = true;
                            srlRefresh.setEnabled(false);
                            tvMessage.setVisibility(View.GONE);
                        } else if (bookingList.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText(getText(R.string.no_current_bookings));
                        }
                        // Reports this page's size, or 0 when data is null.
                        sendResponseOfTransactionHistoryEvent(allBookingResponse.getData() != null ? allBookingResponse.getData().size() : 0);
                    } else {
                        handleFailedResponse();
                        return;
                    }
                    // Hides the loader and redraws the list in both the appended and the empty
                    // case.
                    populateUI();
                } else {
                    isHistoryNeedToReload = true;
                    srlRefresh.setRefreshing(false);
                    fadeOutLoader();
                }
        }

    }

    /**
     * Fades out the loader and tells the adapter that bookingList changed; reached only after a
     * 5000 response on a visible fragment.
     */
    public void populateUI() {
        Animation hideLoader = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_out);
        hideLoader.setDuration(500);
        llLoader.setAnimation(hideLoader);
        llLoader.setVisibility(View.GONE);
        bookingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServerErrorResponseReceived(final RequestType requestType, Object responseObject, LannenoException.ErrorCode errorType) {

        switch (requestType) {
            case ALL_BOOKINGS_REQUEST:
                isRequestPending = false;
                // For a hidden fragment only isRequestPending is cleared.
                if (isVisible()) {
                    srlRefresh.setRefreshing(false);
                    tvMessage.setVisibility(View.GONE);
                    handleFailedResponse();
                }

                break;
        }

    }

    /**
     * Returns paging to its start: rows cleared, page 1, scroll loading and pull-to-refresh
     * enabled, so the next refresh reloads page 1; it also reports a count of 0 and hides the
     * loader.
     */
    private void handleFailedResponse() {
        sendResponseOfTransactionHistoryEvent(0);
        bookingList.clear();
        page = 1;
        isHistoryNeedToReload = true;
        srlRefresh.setEnabled(true);
        bookingAdapter.notifyDataSetChanged();
        fadeOutLoader();
    }

    private void fadeOutLoader() {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_out);
        fadeOutAnimation.setDuration(500);
        llLoader.setAnimation(fadeOutAnimation);
        llLoader.setVisibility(View.GONE);

    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError errorResponse) {

        switch (requestType) {
            case ALL_BOOKINGS_REQUEST:
                isRequestPending = false;
                if (isVisible()) {
                    srlRefresh.setRefreshing(false);
                    isHistoryNeedToReload = true;
                    // No connection keeps the loaded rows and page, so with the scroll flag set
                    // again a later scroll retries the same page.
                    if (errorType == ErrorType.NO_INTERNET_ERROR) {
                        tvMessage.setVisibility(View.VISIBLE);
                        fadeOutLoader();
                    } else {
                        ((CitrusBaseActivity) mActivityContext).displayErrorMsgBasedOnType(errorType);
                        handleFailedResponse();
                    }
                }
        }
    }

    private void sendTapOnTransactionListEvent(int position, String status, String agency) {
        TapOnTransactionListEvent tapOnTransactionListEvent = new TapOnTransactionListEvent.TapOnTransactionListBuilder()
                .setRow(position + "")
                .setStatus(status)
                .setAgency(agency)
                .build();

        CleverTapEventManager.getInstance(mActivityContext).trackEvent(tapOnTransactionListEvent, mActivityContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into bookingList.
        BookingDetails bookingDetails = bookingList.get(position);
        Intent intent = new Intent(mActivityContext, BookingReceiptsActivity.class);
        intent.putExtra("bookingDetails", bookingDetails);
        // The receipt screen gets the booking and a pageType of 1, the same 1 given to the adapter
        // in setupUI.
        intent.putExtra("pageType", 1);
        startActivity(intent);
        // Records the tap with its row, a status derived from the booking's company, statuses and
        // action, and a fixed agency string from resources.
        sendTapOnTransactionListEvent(position,
                MyBookingsConstants.getBookingStatusForAllBookings(bookingDetails.getCompany(), bookingDetails
                        .getCompanyStatus(), bookingDetails.getPaymentStatus(), bookingDetails.getAction()).toString(),
                getString(R.string.best_ppass));
    }

    /**
     * Builds a transaction-history event with the current connection type and the count as a
     * string, then sends it through the analytics manager.
     */
    private void sendResponseOfTransactionHistoryEvent(int tranxCount) {
        TransactionHistoryEvent transactionHistoryEvent = new TransactionHistoryEvent.TransactionHistoryBuilder()
                .setConnectivity(NoNetworkDialog.getConnectionType(mActivityContext))
                .setTransactionCount(tranxCount + "")
                .build();

        CleverTapEventManager.getInstance(mActivityContext).trackEvent(transactionHistoryEvent, mActivityContext);
    }

}
