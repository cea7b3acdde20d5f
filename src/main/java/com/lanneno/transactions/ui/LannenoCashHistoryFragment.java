/*
 * Loads the user's cash history from the server ten entries per page and shows it in a list,
 * asking for the next page as the user scrolls near the end. onCreate reads the Scrollable
 * argument, and onCreateView builds an empty list and requests page 1. Each reply comes back
 * through one of the three ResponseCallback methods. The fields page, isHistoryNeedToReload,
 * isRequestPending and dataSize carry the paging state between these calls. A successful non-empty
 * page is appended and moves page forward, while a failure clears the list and resets paging to
 * page 1.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.error.ErrorType;
import com.lanneno.R;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.transactions.adapter.LannenoCashHistoryAdapter;
import com.lanneno.transactions.model.AllLannenoCashHistoryResponse;
import com.lanneno.transactions.model.LannenoCashDetails;
import com.lanneno.ui.BaseActivity;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LannenoCashHistoryFragment extends Fragment implements ResponseCallback {
    private static final String TAG = LannenoCashHistoryFragment.class.getCanonicalName();
    /**
     * populateUI compares dataSize against this threshold when deciding whether to hide the host's
     * dropdown and see-all views in the non-scrollable case.
     */
    private static final int LANNENO_POINTS_INFO_SIZE = 4;

    private Activity mActivityContext;

    private ListView lvLannenoCashHistory;
    private TextView tvMessage;
    private List<LannenoCashDetails> lannenoCashList;
    private LannenoCashHistoryAdapter lannenoCashHistoryAdapter;
    private LinearLayout llLoader;
    /**
     * Running total of entries received across all responses, adding zero for empty pages. It is
     * never reset, even when handleFailedResponse clears the list.
     */
    private int dataSize = 0;
    /**
     * Gate for scroll-triggered loads. It is cleared when scrolling starts a load and set again by
     * a response, so at most one scroll-triggered request is outstanding.
     */
    private boolean isHistoryNeedToReload = true;
    /**
     * Next page number to request, starting at 1. It is incremented only after a successful
     * non-empty page.
     */
    private int page = 1;
    /**
     * True from sending a request until a response callback for it runs. Only the pull-to-refresh
     * handler checks it.
     */
    private boolean isRequestPending;
    /**
     * Comes from the Scrollable argument. When false, the list is disabled and populateUI may hide
     * the host views.
     */
    private boolean scrollable;
    private SwipeRefreshLayout srlRefresh;

    public static LannenoCashHistoryFragment newInstance(Bundle bundle)
    {
        LannenoCashHistoryFragment lannenoCashHistoryFragment = new LannenoCashHistoryFragment();

        // Copies the caller's mappings into a new Bundle, so later changes to the caller's Bundle
        // do not reach the arguments.
        Bundle args = new Bundle(bundle);
        lannenoCashHistoryFragment.setArguments(args);
        return lannenoCashHistoryFragment;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate; it needs only the arguments that newInstance set.
        fetchbundledData();
        super.onCreate(savedInstanceState);
    }

    public void fetchbundledData() {
        Bundle bundle = getArguments();
        // Bundle.getBoolean returns false for a missing key, so arguments without it make the
        // fragment non-scrollable.
        scrollable = bundle.getBoolean("Scrollable");
    }

    @Override
    public void onAttach(Activity activity) {
        mActivityContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            this.mActivityContext = (Activity) context;
        }
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_lanneno_cash_history, null);
        initUI(v);
        setupUI();
        // Page 1 is requested as soon as the view exists. The reply lands in
        // onSuccessResponseReceived or in one of the two error callbacks.
        getTransactionsHistory();
        return v;
    }

    public void getTransactionsHistory() {
        Map<String, String> queryParams = new HashMap<>();
        // page is sent as text. size is fixed at 10, the same count the scroll listener uses as
        // its threshold.
        queryParams.put("page", page +"");
        queryParams.put("size", "10");

        WebRequestClient webRequestClient = new WebRequestClient(mActivityContext, this);
        // Set before sending, so a pull-to-refresh during the request is ignored.
        isRequestPending = true;
        webRequestClient.sendRequestWithBody(RequestType.ALL_RIDLRCASH_HISTORY_REQUEST, null, queryParams, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI(View v) {
        lvLannenoCashHistory = (ListView) v.findViewById(R.id.all_ridlrcash_list);
        tvMessage = (TextView) v.findViewById(R.id.tvNoInternet);
        llLoader = (LinearLayout) v.findViewById(R.id.progressBar_holder);
        srlRefresh=  (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
    }

    private void setupUI() {
        tvMessage.setVisibility(View.GONE);
        // Set up progress bar
        if(Utils.isConnectedToInternet(mActivityContext)) {
            fadeInLoader();
        }else {
            tvMessage.setVisibility(View.VISIBLE);
            llLoader.setVisibility(View.GONE);
        }

        lannenoCashList = new ArrayList<>();
        // Resetting page here means a recreated view starts again from page 1 with an empty list.
        page = 1;
        lannenoCashHistoryAdapter = new LannenoCashHistoryAdapter(mActivityContext,lannenoCashList, 1);
        lvLannenoCashHistory.setAdapter(lannenoCashHistoryAdapter);
        if (!scrollable) {
            lvLannenoCashHistory.setEnabled(false);
        }
        // Set up scroller
        lvLannenoCashHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when at least 10 items are loaded and fewer than 10 lie from the first
                // visible one to the end. For example, 20 items with firstVisibleItem 12 gives 8,
                // which triggers a load, while firstVisibleItem 5 gives 15, which does not.
                if (totalItemCount >= 10 && (totalItemCount - firstVisibleItem < 10)) {
                    if (isHistoryNeedToReload) {
                        // Cleared before the request, because scroll events keep arriving and
                        // would otherwise send the same page again.
                        isHistoryNeedToReload = false;
                        Animation fadeIn = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_in);
                        fadeIn.setDuration(500);
                        fadeInLoader();
                        getTransactionsHistory();
                    }
                }
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh sends the current page number, which after a failure has been reset to
                // 1.
                if (!isRequestPending) {
                    getTransactionsHistory();
                }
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

        Animation fadeIn = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_in);
        fadeIn.setDuration(500);
        llLoader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        switch (requestType) {
            case ALL_RIDLRCASH_HISTORY_REQUEST:
                isRequestPending = false;
                // A response that arrives while the fragment is not visible is dropped.
                // isHistoryNeedToReload is then set again, so scrolling requests the same page later.
                if(isVisible()) {
                    srlRefresh.setRefreshing(false);
                    tvMessage.setVisibility(View.GONE);
                    AllLannenoCashHistoryResponse allLannenoCashData = (AllLannenoCashHistoryResponse) response;

                    // Only code 5000 counts as a good reply. Any other code goes through
                    // handleFailedResponse, the same as an error.
                    if (allLannenoCashData.getCode() == 5000) {
                        // A null or empty page with entries already shown leaves page and
                        // isHistoryNeedToReload as they were, so scrolling stops asking for more.
                        // With nothing loaded yet, the no-history message appears instead.
                        if(allLannenoCashData.getData()!=null && allLannenoCashData.getData().size() >0 ) {
                            lannenoCashList.addAll(allLannenoCashData.getData());
                            page++;
                            isHistoryNeedToReload = true;
                            // Pull-to-refresh is switched off once a page has loaded. Only
                            // handleFailedResponse switches it back on.
                            srlRefresh.setEnabled(false);
                            tvMessage.setVisibility(View.GONE);
                        }else {
                           if(lannenoCashList.size() == 0){
                               tvMessage.setVisibility(View.VISIBLE);
                               tvMessage.setText(getText(R.string.no_ridlrcash_history));
                           }
                        }

                        if (allLannenoCashData.getData() != null) {
                            // Counts what the server returned, even zero, so dataSize holds the
                            // new total before populateUI checks it.
                            dataSize += allLannenoCashData.getData().size();
                        }
                        populateUI();
                    } else {
                        handleFailedResponse();
                    }
                } else {
                    isHistoryNeedToReload = true;
                    srlRefresh.setRefreshing(false);
                    fadeOutLoader();
                }
                break;
        }
    }

    public void populateUI()
    {
        Animation fadeOut = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_out);
        fadeOut.setDuration(500);
        llLoader.setAnimation(fadeOut);
        llLoader.setVisibility(View.GONE);
        // On the wallet (not the scrollable full history), a total under 4 hides the host's
        // dropdown and see-all views; for example, a first page of 3 entries hides both.
        if(!scrollable && dataSize < LANNENO_POINTS_INFO_SIZE) {
            // In the non-scrollable case, the host activity's layout must contain imgDropDown and
            // see_all, because these lookups go through the activity and not through this
            // fragment's view.
            getActivity().findViewById(R.id.imgDropDown).setVisibility(View.INVISIBLE);
            getActivity().findViewById(R.id.see_all).setVisibility(View.INVISIBLE);
        }
        lannenoCashHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        switch (requestType) {
            case ALL_RIDLRCASH_HISTORY_REQUEST:
                isRequestPending = false;
                if(isVisible()) {
                    srlRefresh.setRefreshing(false);
                    tvMessage.setVisibility(View.GONE);
                    // Re-armed so that scrolling can ask again once handleFailedResponse has
                    // cleared the list.
                    isHistoryNeedToReload = true;
                    handleFailedResponse();
                }
                break;
        }
    }

    /**
     * Discards every loaded entry, not just the failed page. page is reset and pull-to-refresh
     * enabled again, so the next request starts over from page 1.
     */
    private void handleFailedResponse() {
        lannenoCashList.clear();
        page = 1;
        srlRefresh.setEnabled(true);
        lannenoCashHistoryAdapter.notifyDataSetChanged();
        fadeOutLoader();
    }

    private void fadeOutLoader() {
        Animation fadeOut = AnimationUtils.loadAnimation(mActivityContext.getApplicationContext(), android.R.anim.fade_out);
        fadeOut.setDuration(500);
        llLoader.setAnimation(fadeOut);
        llLoader.setVisibility(View.GONE);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        switch (requestType) {
            case ALL_RIDLRCASH_HISTORY_REQUEST:
                isRequestPending = false;
                if(isVisible()) {
                    srlRefresh.setRefreshing(false);
                    isHistoryNeedToReload = true;
                    // Loss of connection shows the message but keeps the list and page, so the
                    // next scroll-triggered load asks for the same page.
                    if (errorType == ErrorType.NO_INTERNET_ERROR) {
                        tvMessage.setVisibility(View.VISIBLE);
                        fadeOutLoader();
                    } else {
                        ((CitrusBaseActivity) mActivityContext).displayErrorMsgBasedOnType(errorType);
                        handleFailedResponse();
                    }
                }
                break;
        }
    }
}
