/*
 * Shows a location-based feed of timeline posts in a pull-to-refresh ListView and lets the user
 * like, reply to, share, edit or delete posts. onActivityCreated calls initViews and then refresh.
 * refresh goes to loadFeed, which resolves the current city's default coordinates and queues a
 * Volley request through requestNewsFeed; onResponse parses the reply and applyTimelineHolder
 * merges it into timelineItems. Scrolling to the bottom runs onScroll, then loadMore and
 * requestLoadMore; onResponseReceived appends those results through showTimelineList. The static
 * refreshPending flag gates loadFeed: creation, a swipe and some resumes set it, and applying a
 * response clears it.
 */
package com.lanneno.garrerel.timeline;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.adapter.TimelineAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.ComposeButtonEvent;
import com.lanneno.analytics.TapOnReplyEvent;
import com.lanneno.analytics.TapOnUsefulEvent;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.ui.BaseActivity;
import com.lanneno.ui.ComposeReport;
import com.lanneno.ui.TRFListDetailActivity;
import com.lanneno.ui.TRFMapActivity;
import com.lanneno.ui.TutorialScreenActivity;
import com.lanneno.ui.utils.FloatingActionButton;
import com.lanneno.utils.AnalyticsSender;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.db.NetworkOperationFailureTable;
import com.garrerel.db.NetworkOperationFailureTableObject;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.manager.common.DeleteReportAsync;
import com.garrerel.manager.common.ErrorListener;
import com.garrerel.manager.common.ResponseListener;
import com.garrerel.manager.common.VolleyWSInvoker;
import com.garrerel.manager.common.parsers.NearByTextDataParser;
import com.garrerel.manager.common.urlcreators.NearByTextDataUrl;
import com.garrerel.manager.common.urlcreators.UnlikeTimelineUpdateUrlCreator;
import com.garrerel.manager.common.urlcreators.UpdateTimelineActivitiesUrlCreator;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.INewsFeedResponse;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRFReplies;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRFSocialTimelineHolder;
import com.garrerel.model.TRFTimeLineUpdate;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.model.request.NewsFeedRequest;
import com.garrerel.model.request.NewsFeedVolleyWSRequest;
import com.garrerel.model.response.NewsFeedResponse;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own popup-menu, click, scroll, error and response listener, so the request helpers
 * below pass this as both the error handler and the delegate.
 */
public class NewsFeedFragment extends Fragment implements PopupMenu.OnMenuItemClickListener,View.OnClickListener, AbsListView.OnScrollListener,IErrorHandler,INewsFeedResponse,IResponseCallback {

	/**
	 * Feed items in display order, newest first. Index 0 supplies the since-id and start date for
	 * refreshes, and the last index supplies the cursor for load-more. It is passed to the adapter
	 * when the adapter is built, and later edits here are followed by notifyDataSetChanged.
	 */
	private ArrayList<TRFSocialTimeline> timelineItems;
	/**
	 * Cancelled by loadFeed before a new feed request whenever it is set and not yet cancelled.
	 */
	private AsyncTask<String, Integer, TRFSocialTimelineHolder> loadTask;
	// The adapter
	private TimelineAdapter timelineAdapter;
	// Your listview
	private ListView listView;
	private ListView listViewCache = null;
	private TextView emptyTextView;

	private FloatingActionButton composeButton;

	/**
	 * List position at which load-more last fired. onScroll fires again only when the bottom
	 * position differs from it, and loadFeed and the swipe handler reset it to 0.
	 */
	private int lastLoadedCount;
	private long userId = 0;
	private String userName;
	private LinearLayout progressHolder;

	/**
	 * Static, so every instance of this fragment shares it. loadFeed does nothing while it is
	 * false.
	 */
	private static boolean refreshPending = true;

	/**
	 * selectedItemView holds the row last tapped for details or reply, so that updateReplyCount
	 * can find its reply button later. actionAnchorView is the card behind an open popup menu.
	 */
	View actionAnchorView, selectedItemView;
	private TRFSocialTimeline selectedTimeline;
	private String userToken;

	/**
	 * When non-null, showTimelineList rebuilds the views and replaces the list instead of
	 * appending to it.
	 */
	private String pendingFeedKey;

	// Your SwipeRefreshLayout
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * The like button and count from the last like tap. They are kept so that a like interrupted
	 * by the login screen can be replayed from onActivityResult.
	 */
	private View likedView;
	private int likeCount ;
	private int someInt ;
    private String someTitle ;

	/**
	 * Puts the values into the argument Bundle rather than into fields, so that they survive the
	 * framework recreating the fragment; onCreate reads them back.
	 */
	public static NewsFeedFragment newInstance(int someInt, String someTitle) {
        NewsFeedFragment f = new NewsFeedFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("someInt", someInt);
		args.putString("someTitle", someTitle);
		f.setArguments(args);
		return f;
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getArguments is non-null only when setArguments was called, so the fragment must be
		// created through newInstance. A missing int falls back to 0.
		someInt = getArguments().getInt("someInt", 0);
        someTitle = getArguments().getString("someTitle");
	}


    /**
     * Kept as a field because initViews looks up the child views from it after onCreateView has
     * returned.
     */
    View rootView;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// If inflation throws, the stack trace is printed and rootView keeps its previous value,
		// which is null on the first call.
		try
		{
			// Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.activity_timeline_updates, container, false);
			// Retaining the instance keeps the fields, including timelineItems and the adapter,
			// across activity recreation while the views are inflated again.
			this.setRetainInstance(true);
            return rootView;
		}
        catch (InflateException e)
        {
            e.printStackTrace();
        }
		return rootView;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState)
	{
		// Runs after onCreateView, so rootView and getView are available to initViews.
		super.onActivityCreated(savedInstanceState);
		// Forced to true because another instance may have cleared the shared static flag, which
		// would otherwise make the first load a no-op.
		refreshPending = true;
		initViews();
		refresh();
	}

	@Override
    public void onLowMemory()
	{
		super.onLowMemory();
	}

	/**
	 * The initial-load path: it passes true so that requestNewsFeed shows the blocking loading
	 * dialog.
	 */
	public void refresh()
	{
		TRFLog.d("timeline", "on refresh");
		loadFeed(true);
	}

	/**
	 * Binds the views and listeners. It must run after the view exists; showTimelineList also
	 * calls it again to rebind.
	 */
	private void initViews()
	{
		listView = (ListView) rootView.findViewById(R.id.pull_to_refresh_listview);
		swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.activity_main_swipe_refresh_layout);
		emptyTextView = (TextView) rootView.findViewById(R.id.empty_list_item);
		composeButton = (FloatingActionButton) rootView.findViewById(R.id.fabnewsfeed);
		// The compose button is optional in the layout, so the listener is attached only if it was
		// found.
		if(composeButton != null){
			composeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					AnalyticsSender.sendEvent(new ComposeButtonEvent.ComposeButtonBuilder(getActivity())
							.setFrom("NewsFeed")
							.build(AnalyticsEvent.COMPOSE_BUTTON_TAP),
							getActivity()
					);

					final Intent intent = new Intent(getActivity(), ComposeReport.class);
					intent.putExtra("StartTag", 0);
					// Opens the compose screen for a new report with request code 51.
					startActivityForResult(intent, 51);
				}
			});
		}

		// Defaults to 0 when no user id has been stored.
		userId = SharedPreferenceConnector.readLong(getActivity(), "UserId", 0);

		progressHolder = (LinearLayout) rootView.findViewById(R.id.progressBar_holder);

		// This fragment's onScroll drives load-more.
		listView.setOnScrollListener(this);

		// Opens the detail screen for the tapped item. It goes through the activity's
		// startActivityForResult, so the result for code 71 goes to the activity and not to this
		// fragment.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				try
				{
					selectedItemView = view;
					View childView = selectedItemView.findViewById(R.id.outer_relative);
					TRFSocialTimeline timeline = (TRFSocialTimeline) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(),
							TRFListDetailActivity.class);
					intent.putExtra("TIMELINE_DETAILS", timeline);
					getActivity().startActivityForResult(intent, 71);
				} catch (Exception e)
				{
					TRFLog.e("TimelineFragment", e);
				}
			}
		});

		// Setup refresh listener which triggers new data loading
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			// Sets refreshPending and resets lastLoadedCount so that loadFeed proceeds. It passes
			// false because the swipe spinner already shows progress, so no dialog is needed.
			@Override
			public void onRefresh()
			{
				refreshPending = true;
				lastLoadedCount = 0;
				TRFLog.d("refresh", "on refresh");
				loadFeed(false);
			}
		});
		// Configure the refreshing colors
		swipeRefresh.setColorSchemeResources(R.color.col_brand,
                R.color.col_brand, R.color.col_brand_status);

		userName = SharedPreferenceConnector.readString(getActivity(), "userName", "");
	}

    /**
     * Each step either queues a request or shows a message and stops the spinner. Any exception,
     * for example from parsing the city's coordinates, is printed and the load is abandoned.
     */
    public void loadFeed(boolean isInitialLoad){
        try {
            // Does nothing while the fragment is detached or when no refresh is pending.
            if(refreshPending && getActivity() != null){
                lastLoadedCount = 0;
                //check if internet is available
                if(!Utility.isNetConnectionAvaialble(getActivity())){
                    emptyTextView.setText("Internet not available. Kindly check your network connectivity");
                    listView.setEmptyView(emptyTextView);
                    Utility.showToastMessageToUser(getActivity(), "Internet not available. Kindly check your network connectivity");
                    // onFinish fires after about one second and hides the swipe spinner; onTick
                    // has nothing to do.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }.start();

                }else{
                    // Looks up the city saved in preferences and uses the first match from
                    // loadCities to get its default latitude and longitude as strings.
                    String cityName = SharedPreferenceConnector.readString(
                            getActivity(),
                            "currentCityName", "");
                    City city = null;

                    List<City> Citys =	ScheduleLoader.loadCities(getActivity(), cityName, DownloadTask.formatVersion);
                    if(Citys != null &&  Citys.size() > 0){
                        city = Citys.get(0);
                    }

                    if(city != null){
                        // parseDouble throws on a malformed coordinate string, which sends control
                        // to the catch block below.
                        TrfLatLng trfLatLng = new TrfLatLng(Double.parseDouble(city.getDefaultLat()) ,Double.parseDouble(city.getDefaultLng()));
                        if( trfLatLng != null){
                            // currentLatLng is a field. When no city is found, the coordinates
                            // from an earlier load are reused; only when none were ever set does
                            // the location-error branch run.
                            currentLatLng =trfLatLng.toLatLng();
                        }

                    }

                    if(currentLatLng != null){
                        if (loadTask != null && !loadTask.isCancelled())
                        {
                            loadTask.cancel(true);
                        }

                        String callType = "";
                        String sinceID = "";
                        String postedOnMaxDate = "";
                        String postedOnMaxDate_end = "";
                        // With items already shown, this asks only for LATEST posts since the
                        // first item, bounded by the posted-on dates of the first and last items.
                        // Otherwise every value stays empty, which gives a full load.
                        if (timelineItems != null && timelineItems.size() > 0 &&  timelineAdapter != null)
                        {
                            callType = "LATEST";
                            sinceID = timelineItems.get(0).getSourceUpdateId();
                            postedOnMaxDate = timelineItems.get(0).getPostedOn();
                            postedOnMaxDate_end = timelineItems.get(timelineItems.size()-1).getPostedOn();

                            // Items with id "-1" are added at the top by updateTimelineItem. The
                            // loop walks down to the first real id. For ids [-1, -1, 905, 880] it
                            // stops at 905 and uses that item's date; if every id is -1, the last
                            // item's values are kept.
                            if(timelineItems.get(0).getSourceUpdateId().equalsIgnoreCase("-1")){
                                for (int i = 0; i < timelineItems.size(); i++) {
                                    sinceID = timelineItems.get(i).getSourceUpdateId();
                                    postedOnMaxDate = timelineItems.get(i).getPostedOn();
                                    if(!sinceID.equalsIgnoreCase("-1")){
                                        break;
                                    }
                                }

                                System.out.println("FirstPostedOn is : "+postedOnMaxDate +", LastPostedOn : "+ postedOnMaxDate_end);
                            }
                        }

                        //Load latest update if city changed
                        if(!cityName.equals(lastCityName) && timelineAdapter != null){
                            timelineItems.clear();
                            timelineAdapter.clear();
                            timelineAdapter.notifyDataSetChanged();
                            timelineAdapter.setNotifyOnChange(true);
                            callType = "";
                            sinceID = "";
                            postedOnMaxDate = "";
							postedOnMaxDate_end = "";
                        }


                        /*
                         * Request news feed
                         */
                        NewsFeedRequest newsFeedRequest = buildNewsFeedRequest(
                                Double.toString(currentLatLng.latitude),
                                Double.toString(currentLatLng.longitude),
                                sinceID,
                                cityName,
                                callType,
                                postedOnMaxDate, postedOnMaxDate_end);

                        requestNewsFeed(getActivity(), this, newsFeedRequest, this,
                                isInitialLoad);
                        // Recorded only after the request is queued, so the next call can compare
                        // the city against it.
                        lastCityName = cityName;
                    }else{
                        // No coordinates are available, so this shows a location message, empties
                        // the list and hides the spinner after one second.
                        emptyTextView.setText("Unable to detect your location. Kindly verify your location settings ");
                        listView.setEmptyView(emptyTextView);
                        if(timelineAdapter != null){
                            timelineItems = new ArrayList<TRFSocialTimeline>();
                            timelineAdapter.clear();
                        }
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {
                                swipeRefresh.setRefreshing(false);
                            }
                        }.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private String lastCityName;
	private LatLng currentLatLng;

	/**
	 * The two posted-on dates are passed start first, then end, matching the order in which
	 * loadFeed and loadMore supply them.
	 */
	private NewsFeedRequest buildNewsFeedRequest(String latStr,
			String lngStr, String sinceId, String cityName,
			String callType, String postedOnMaxDate, String postedOnMaxDate_end) {
		NewsFeedRequest newsFeedRequest = new NewsFeedRequest(latStr, lngStr, sinceId,
				cityName, callType, postedOnMaxDate, postedOnMaxDate_end);
		return newsFeedRequest;
	}


	/**
	 * Replaced on every request. The old invoker is kept only long enough to cancel its tagged
	 * requests.
	 */
	private VolleyWSInvoker volleyInvoker = null;
	/**
	 * Get Timeline updates
	 */
	public void requestNewsFeed(final Context ctx, IErrorHandler errHandler,
			NewsFeedRequest newsFeedRequest, INewsFeedResponse delegate, boolean isInitialCall) {
		// The dialog shown here is dismissed by HideLoading at the start of onResponse.
		if (isInitialCall) {
			ShowLoading(TraffEnums.WEBMETHOD_DETAILS.NEWSFEED);
		}
        // Cancels feed requests still waiting under the "Newsfeed" tag, so that only the newest
        // refresh delivers a response.
        if (volleyInvoker != null && volleyInvoker.getRequestQueue() != null) {
            volleyInvoker.getRequestQueue().cancelAll("Newsfeed");
        }
		volleyInvoker = null;
		volleyInvoker = VolleyWSInvoker.getInstance(ctx);

		ResponseListener responseListener = new ResponseListener(
				TraffEnums.WEBMETHOD_DETAILS.NEWSFEED, ctx, delegate);
		// ctx is cast to BaseActivity, so the hosting activity must be one or the cast throws
		// ClassCastException.
		ErrorListener errorListener = new ErrorListener((BaseActivity) ctx);
		errorListener.setErrHandler(errHandler);

		NearByTextDataUrl creator = new NearByTextDataUrl(
                newsFeedRequest.getDbLatitude(),newsFeedRequest.getDbLongitude(),
                newsFeedRequest.getStrSinceId(),
                newsFeedRequest.getIntNoOfRecords(),
                newsFeedRequest.getStrLocation(),
                newsFeedRequest.getStrViewType(),
                newsFeedRequest.getAddparams());

        String url = creator.getURL();


		// Volley method 0 is GET, so every parameter travels in the URL built above.
		NewsFeedVolleyWSRequest newsFeedVolleyWSRequest = new NewsFeedVolleyWSRequest(
				0, url, null, responseListener,
				errorListener);

		volleyInvoker.addToRequestQueue(newsFeedVolleyWSRequest);
		// The tag is set after queueing. It is what the next call's cancelAll matches.
		newsFeedVolleyWSRequest.setTag("Newsfeed");
	}


    /**
     * Get more Timeline updates
     */
    public void requestLoadMore(final Context ctx, IErrorHandler errHandler,
                                 NewsFeedRequest newsFeedRequest, IResponseCallback delegate, boolean isInitialCall, TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        if (isInitialCall) {
            ShowLoading(TraffEnums.WEBMETHOD_DETAILS.LOADMORE);
        }
        if (volleyInvoker != null && volleyInvoker.getRequestQueue() != null) {
            volleyInvoker.getRequestQueue().cancelAll("LOADMORE");
        }
        volleyInvoker = null;
        volleyInvoker = VolleyWSInvoker.getInstance(ctx);

        ResponseListener responseListener = new ResponseListener(TraffEnums.WEBMETHOD_DETAILS.LOADMORE, ctx, delegate);
        ErrorListener errorListener = new ErrorListener((BaseActivity) ctx);
        errorListener.setErrHandler(errHandler);

        NearByTextDataUrl creator = new NearByTextDataUrl(
                newsFeedRequest.getDbLatitude(),newsFeedRequest.getDbLongitude(),
                newsFeedRequest.getStrSinceId(),
                newsFeedRequest.getIntNoOfRecords(),
                newsFeedRequest.getStrLocation(),
                newsFeedRequest.getStrViewType(),
                newsFeedRequest.getAddparams());

        String url = creator.getURL();


        NewsFeedVolleyWSRequest newsFeedVolleyWSRequest = new NewsFeedVolleyWSRequest(
                0, url, null, responseListener,
                errorListener);

        volleyInvoker.addToRequestQueue(newsFeedVolleyWSRequest);
        newsFeedVolleyWSRequest.setTag("LOADMORE");
    }

    /**
     * Merges a feed response into the list in place. It drops "-1" placeholders and deleted ids,
     * swaps in edited items by id, then prepends the new events. Example: the list is [B, A], the
     * response has events [D, C] and deletes A's id. The list becomes [B], and prepending from the
     * last event gives [C, B] and then [D, C, B].
     */
    public void applyTimelineHolder(TRFSocialTimelineHolder trfSocialTimelineHolder) {
		swipeRefresh.setRefreshing(false);

		if (trfSocialTimelineHolder != null) {

            // first init your items object
            List<?> tempDeleted = new ArrayList<String>();
            ArrayList<TRFSocialTimeline> editedList = new ArrayList<TRFSocialTimeline>();
            List<String> tempEditedIdList = new ArrayList<String>();

            if (trfSocialTimelineHolder.deletedList != null) {
                tempDeleted = trfSocialTimelineHolder.deletedList;
            }
            if (trfSocialTimelineHolder.editedList != null) {
                editedList = trfSocialTimelineHolder.editedList;
                // Collects the edited ids in the same order as editedList, so that indexOf below
                // gives the matching replacement item.
                for (int i = 0; i < editedList.size(); i++) {
                    tempEditedIdList.add(editedList.get(i).getSourceUpdateId());
                }
            }
            // First response: the event list becomes the backing list and the adapter is built on
            // it.
            if (timelineAdapter == null) {
                timelineItems = new ArrayList<TRFSocialTimeline>();
                timelineItems = trfSocialTimelineHolder.eventList;
                timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, timelineItems);
                listView.setAdapter(timelineAdapter);
            } else {
                if (timelineItems != null) {

                    Iterator<TRFSocialTimeline> iterate = timelineItems.iterator();
                    while (iterate.hasNext()) {
                        TRFSocialTimeline timelineItem = iterate.next();
                        if (timelineItem.getSourceUpdateId().equalsIgnoreCase("-1")) {
                            iterate.remove();
                            continue;
                        }
                        if (trfSocialTimelineHolder.deletedList != null && tempDeleted.contains(timelineItem.getSourceUpdateId())) {
                            iterate.remove();
                        }
                    }
                    if (trfSocialTimelineHolder.editedList != null) {
                        for (int i = 0; i < timelineItems.size(); i++) {
                            int position = tempEditedIdList.indexOf(timelineItems.get(i).getSourceUpdateId());
                            if (position != -1) {
                                timelineItems.set(i, editedList.get(position));
                            }
                        }
                    }
                    // Walks backwards and inserts at 0, so the new events keep their response
                    // order above the old ones.
                    for (int i = trfSocialTimelineHolder.eventList.size() - 1; i >= 0; i--) {
                        timelineItems.add(0, trfSocialTimelineHolder.eventList.get(i));
                    }
                }
            }

            listView.setAdapter(timelineAdapter);
            // Cleared after a successful merge, so later loadFeed calls are ignored until
            // something sets the flag again.
            refreshPending = false;
            timelineAdapter.setNotifyOnChange(true);
            timelineAdapter.notifyDataSetChanged();
        } else if (timelineItems != null && timelineItems.size() != 0  ){

            listView.setAdapter(timelineAdapter);
            timelineAdapter.setNotifyOnChange(true);
            timelineAdapter.notifyDataSetChanged();

		} else {
            // Reached only with no response and no items, so the empty view shows this text.
            emptyTextView.setText("No MetroProducts available");
            listView.setEmptyView(emptyTextView);
        }
	}

    /**
     * The view's tag must be a TRFTimeLineUpdate. The shared text is "state, area, text".
     */
    public void shareButtonOnClick(View view)
	{
		TRFTimeLineUpdate trfTimeLineUpdate  = (TRFTimeLineUpdate) view.getTag();
		String Heading = trfTimeLineUpdate.getTrafficState()+", " +  trfTimeLineUpdate.getArea();
		String postContent = Heading + ", " + trfTimeLineUpdate.getTextUpdate();

		Utility.shareContents(getActivity(), postContent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Asks for a fresh location fix; the feed itself uses city coordinates from preferences.
		GarrerelLocationProvider.getLatestLocation(getActivity());
		String landingScreen = SharedPreferenceConnector.readString(getActivity(),
				"landingScreen",
				TraffEnums.LandingScreen.SEARCH.toString());
		// The landing-screen preference defaults to SEARCH. Any other value marks a refresh as
		// pending, but onResume does not call loadFeed itself.
		if (landingScreen.equals(TraffEnums.LandingScreen.SEARCH.toString()) == false)
		{
			refreshPending = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Example: first visible 10 and visible count 8 give 18; when the total is also 18, the
		// last row is on screen.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		// is the last item visible?
		if(lastInScreen == totalItemCount && timelineItems != null && timelineItems.size() != 0)
		{
            // Records the bottom position so that repeated scroll callbacks at the same end send
            // only one request. After items are appended, the total grows (for example to 38) and
            // reaching the new end fires again.
            if (lastLoadedCount != lastInScreen)
            {
                TRFLog.e("Last", "Last");
                lastLoadedCount = lastInScreen;
                //show loading animation
                Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_in);
                fadeInAnimation.setDuration(500);
                progressHolder.setAnimation(fadeInAnimation);
                progressHolder.setVisibility(View.VISIBLE);
                loadMore();
            }
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

    /**
     * Requests items older than the last item. onScroll only calls this with a non-empty list,
     * which the get(size - 1) calls below need.
     */
    public void loadMore(){
        if (timelineItems != null) {
            String cityName = SharedPreferenceConnector.readString(getActivity(), "currentCityName", "");
            City city = null;
            List<City> Citys = ScheduleLoader.loadCities(getActivity(), cityName, DownloadTask.formatVersion);
            if(Citys != null &&  Citys.size() > 0){
                city = Citys.get(0);
            }
            // As in loadFeed, when no city is found the earlier currentLatLng is reused.
            if (city != null) {
                TrfLatLng trfLatLng = new TrfLatLng(Double.parseDouble(city.getDefaultLat()), Double.parseDouble(city.getDefaultLng()));
                if (trfLatLng != null) {
                    currentLatLng = trfLatLng.toLatLng();
                }
            }

            TRFSocialTimeline lastItem = timelineItems.get(timelineItems.size() - 1);

            String postedOnMaxDate = timelineItems.get(0).getPostedOn();
            String postedOnMaxDate_end = timelineItems.get(timelineItems.size()-1).getPostedOn();


            TRFLog.e("TAG SCROLL", lastItem.toString());

            /*
             * Request older news feed items
             */
            NewsFeedRequest newsFeedRequest = buildNewsFeedRequest(
                    Double.toString(currentLatLng.latitude),
                    Double.toString(currentLatLng.longitude),
                    lastItem.getSourceUpdateId(),
                    cityName,
                    "",postedOnMaxDate, postedOnMaxDate_end);

            requestLoadMore(getActivity(), this, newsFeedRequest, this,
                    false,TraffEnums.WEBMETHOD_DETAILS.LOADMORE);
        }
    }

	// shows items received from a load-more request
	public void showTimelineList(ArrayList<TRFSocialTimeline> feedList)
	{

        //hide loading animation
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_out);
        fadeOutAnimation.setDuration(500);
        progressHolder.setAnimation(fadeOutAnimation);
        progressHolder.setVisibility(View.GONE);

		if (pendingFeedKey != null)
		{
            // Rebinds the views, then replaces the whole list and adapter with the received items.
            initViews();

			if (feedList != null)
			{
				refreshPending = false;
				timelineItems = new ArrayList<TRFSocialTimeline>();
				timelineItems.addAll(feedList);
				timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, timelineItems);
				listView.setAdapter(timelineAdapter);
				timelineAdapter.setNotifyOnChange(true);
				timelineAdapter.notifyDataSetChanged();
			}
		}
		else if (feedList != null)
		{
			refreshPending = false;
			// Normal load-more path: the items are appended after the existing ones in response
			// order.
			timelineItems.addAll(feedList);
			timelineAdapter.setNotifyOnChange(true);
			timelineAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * The owner, matched by stored user id or by the post's own flag, gets the popup menu with
	 * edit and delete. Anyone else shares the post directly.
	 */
	public	void shareSocialButtonOnClick(View view)
	{
			selectedTimeline = (TRFSocialTimeline) view.getTag();
		Long userIdLong = SharedPreferenceConnector.readLong(
                getActivity(),
                "UserId", 0);

		if(selectedTimeline.getUserID() == userIdLong.longValue() || selectedTimeline.isMyOwnPost())
		{
			showPopupMenu(view);
		}
		else
		{
			shareSelectedReport();
		}

	}

	/**
	 * Sends the post's id and the post itself to the compose screen. onActivityResult expects a
	 * result code of 51 carrying "ReportUpdateObject", which it passes to updateTimelineItem.
	 */
	private void openEditReport()
	{
		final Intent intent = new Intent(getActivity(), ComposeReport.class);
		intent.putExtra("StartTag", 0);
		intent.putExtra("ReportUpdateId", selectedTimeline.getSourceUpdateId());
		intent.putExtra("ReportUpdateObject", selectedTimeline);
		startActivityForResult(intent, 51);
	}

	/**
	 * Starts the server delete and removes the item from the list at once, without waiting for the
	 * delete's result.
	 */
	private void deleteSelectedReport()
	{
		DeleteReportAsync deleteReportAsync = new DeleteReportAsync(
                (BaseActivity) getActivity(), true);
		deleteReportAsync.execute(selectedTimeline.getSourceUpdateId());
		timelineItems.remove(selectedTimeline);
		timelineAdapter.setNotifyOnChange(true);
		timelineAdapter.notifyDataSetChanged();
	}

	@TargetApi(14)
	private void showPopupMenu(View view)
	{
		PopupMenu popupMenu = new PopupMenu(getActivity(), view);
		selectedTimeline = (TRFSocialTimeline) view.getTag();
		// Placeholder posts with id "-1" get no menu at all.
		if (selectedTimeline.getSourceUpdateId().equals("-1") == false)
		{
			popupMenu.setOnMenuItemClickListener(this);
			// In both branches the menu depends only on isMyOwnPost. The logged-in branch also
			// refreshes userId from preferences.
			if (Utility.getUserName(getActivity()) != null && !Utility.getUserName(getActivity()).equalsIgnoreCase(""))
			{
				userId = SharedPreferenceConnector.readLong(getActivity(), "UserId", 0);
				if (selectedTimeline.isMyOwnPost())
				{
					popupMenu.inflate(R.menu.user_actions);
				}
				else
				{
					popupMenu.inflate(R.menu.actions);
				}
			}
			else if (selectedTimeline.isMyOwnPost())
			{
				popupMenu.inflate(R.menu.user_actions);
			}
			else
			{
				popupMenu.inflate(R.menu.actions);
			}
			popupMenu.show();
			// the list item card that holds the tapped button
			actionAnchorView = (View) view.getParent().getParent().getParent().getParent();
			actionAnchorView.setTag(selectedTimeline);
		}
	}

	/**
	 * The post text may hold "text|location". The part after the first bar becomes the map's
	 * location label, and the post's coordinates go in as a parcelable.
	 */
	public	void reportLocationOnClick(View view){
		TRFSocialTimeline trfTimeLineUpdate  = (TRFSocialTimeline) view.getTag();
		final Intent intent = new Intent(getActivity(), TRFMapActivity.class);
		String strData =trfTimeLineUpdate.getTextUpdate();
		String[] arrSpliter;
		arrSpliter = strData.split("\\|");

		if(arrSpliter.length > 0){
			if (arrSpliter.length >1){
				intent.putExtra("TRF_REPORT_LOC", arrSpliter[1]);
			}
		}
		Bundle args = new Bundle();
		args.putParcelable("TRF_LAT_LNG",trfTimeLineUpdate.loc);
		intent.putExtra("TRF_FROM_SCREEN", "MAP_EVENT");
		intent.putExtras(args);
		intent.putExtra("REPORT_TYPE", trfTimeLineUpdate.getUpdateType());
		startActivity(intent);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		// Every non-null click opens a new compose screen; the view's id does not change the
		// outcome.
		if(v!= null){
		v.getId();
		final Intent intent = new Intent(getActivity(), ComposeReport.class);
		intent.putExtra("StartTag", 0);
		startActivityForResult(intent, 51);
	   }
	}

	/**
	 * Returns false only for items it does not handle, so other handlers can still see them.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		boolean isSuccess = true;
		switch (item.getItemId())
		{
		case R.id.edit:
			openEditReport();
			break;
		case R.id.delete:
			deleteSelectedReport();
			break;
		case R.id.sharemenu:			
			shareSelectedReport();
			break;
		default:
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Builds a share message of "user: [type @ location, ]text, time" plus a link to the post.
	 */
	private void shareSelectedReport()
	{
		if(selectedTimeline != null)
		{

		ArrayList<String> reportTypeList = new ArrayList<String>();
		TypedArray typeArray = getResources().obtainTypedArray(
				R.array.report_type_name_ids);
		ArrayList<String> reportTypeIdList = new ArrayList<String>();
		TypedArray typeIdArray = getResources().obtainTypedArray(
				R.array.report_type_codes);
		// The two resource arrays are parallel: index i of the codes matches index i of the names.
		// The loop uses the names array's length, so the codes array must be at least that long.
		for (int i = 0; i < typeArray.length(); i++)
		{
			reportTypeList.add(typeArray.getString(i));
			reportTypeIdList.add(typeIdArray.getString(i));
		}
		typeArray.recycle();
		typeIdArray.recycle();

		TRFSocialTimeline timelineItem = selectedTimeline;
		String dispText = timelineItem.getTextUpdate();
		String updlocation = "";
		// Text before the first "|" is the message and text after it is the location. With no bar,
		// the location stays empty.
		String[] arrSpliter = dispText.split("\\|");
		if (arrSpliter.length > 0)
		{
			dispText = arrSpliter[0];
			if (arrSpliter.length > 1)
			{
				updlocation = arrSpliter[1];
			}
		}

		String base_url = "http://www.timeline-share.example";
		// Removes every ".0" from the id, so "1234.0" becomes "1234" in the link.
		String sourceUpdId = timelineItem.getSourceUpdateId().replace(".0", "");
		String url = base_url + "/timeline/status/" + sourceUpdId + "/replies/true";
		// Example: update type 3 becomes "3", and its index among the codes picks the display name
		// at the same index.
		String reportType = Integer.valueOf(timelineItem.getUpdateType()).toString();
		int index = reportTypeIdList.indexOf(reportType);
		// The type label and location are added only when a location exists and the type code is
		// known; otherwise the plain message is shared.
		if (updlocation.trim().isEmpty() == false && index != -1)
		{
			String reportTypeStr = reportTypeList.get(index) + " @" + updlocation;
			Utility.shareContents(getActivity(), timelineItem.getUsername() + ": " + reportTypeStr + ", " + dispText + ", " + timelineItem.getTime()
					+ " , Information provided by " + url);
		} else
		{
			Utility.shareContents(getActivity(), timelineItem.getUsername() + ": " + dispText + ", " + timelineItem.getTime()
					+ " , Information provided by " + url);
		}
		
		System.out.println("Post ID is :"+timelineItem.getSourceUpdateId().replace(".0", ""));
		System.out.println("URL is : "+url);
		System.out.println("Message is : "+timelineItem.getUsername() + ": " + dispText + ", " + timelineItem.getTime()
				+ " , Information provided by www.timeline-share.example/timeline/status/"+timelineItem.getSourceUpdateId().replace(".0", "")+"/replies/true");
       }
	}

	/**
	 * Sends a reply-tap event marked by login state, then opens the compose screen in reply mode
	 * with request code 61. Placeholder posts are skipped.
	 */
	public void replyButtonOnClick(View view)
	{
		try
		{
			if (Utility.getUserName(getActivity()) != null && !Utility.getUserName(getActivity()).equalsIgnoreCase("")) {
				AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(getActivity())
						.setFrom("NewsFeed")
						.setUserType("Logged-In")
						.build("Tap on Reply"),
						getActivity()
				);
			}
			else {
				AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(getActivity())
						.setFrom("NewsFeed")
						.setUserType("Non-Logged-In")
						.build("Tap on Reply"),
						getActivity()
				);
			}

			// Saved so that updateReplyCount can find this row's reply button when the compose
			// screen returns.
			selectedItemView = view;
			TRFSocialTimeline timeline = (TRFSocialTimeline) view.getTag();
			if (timeline.getSourceUpdateId().equals("-1") == false)
			{
				final Intent intent = new Intent(getActivity(), ComposeReport.class);
				intent.putExtra("StartTag", 0);
				intent.putExtra("ReportUpdateId", timeline.getSourceUpdateId());
				intent.putExtra("ReportUpdateObject", timeline);
				intent.putExtra("IS_COMPOSE_NEW","IS_COMPOSE_REPLY");
				startActivityForResult(intent, 61);
			}
		} catch (Exception e){
            e.printStackTrace();
        }

	}

	/**
	 * Toggles the like based on the button's selected state and updates the item at once. The
	 * server call is not made here; it is stored as a "NEW" row in NetworkOperationFailureTable.
	 * Users who are not logged in are sent to the login screen instead.
	 */
	public void likeButtonOnClick(View view)
	{
		TRFSocialTimeline userItem = (TRFSocialTimeline) view.getTag();
		String sourceUpdateId = userItem.getSourceUpdateId();

		if (sourceUpdateId.equals("-1") == false)
		{
			try
			{
                likedView = view;
				// Example: a count of 4 becomes 5 on like, or 3 on unlike, and is written back to
				// the item.
				likeCount = userItem.getLikesCount();
                userId = SharedPreferenceConnector.readLong(getActivity(),
                        "UserId", 0);
                userName = SharedPreferenceConnector.readString(getActivity(),
                        "userName", "");

                String mobileNumber = SharedPreferenceConnector.readString(
                        getActivity(),
                        "MobileNo", "0");
                // When the stored display name equals the stored mobile number, a generic name is
                // sent instead.
                if(userName.equals(mobileNumber)){
                    userName = "A Citytrack User";
                }


                if (Utility.getUserName(getActivity()) != null && !Utility.getUserName(getActivity()).equalsIgnoreCase("")) {

					AnalyticsSender.sendEvent(new TapOnUsefulEvent
							.TapOnUsefulBuilder(getActivity())
							.setFrom("NewsFeed")
							.setUserType("Logged-In")
							.build("Tap on Useful"),
							getActivity()
					);

					if (likedView.isSelected() == false) {
						likeCount++;
						userItem.setLikesCount(likeCount);

						ArrayList<String> likes = userItem.getLikesArr();
						if (likes == null) {
							likes = new ArrayList<String>();
						}

						// Adds this user's id as a string, creating the list first when the item
						// has none.
						likes.add(Long.toString(userId));
						userItem.setLikesArr(likes);
						userItem.setLiked(true);
						timelineAdapter.notifyDataSetChanged();

						likedView.setSelected(true);

						UpdateTimelineActivitiesUrlCreator creator = new UpdateTimelineActivitiesUrlCreator();
						String serverUrl = creator.getURL();
						String params = creator.setParams("", "", "0", "0", "", "", "", userName, userItem.getSourceUpdateId(), userToken, "like", "").toString();

						NetworkOperationFailureTable networkOperationFailure = new NetworkOperationFailureTable(getActivity());
						NetworkOperationFailureTableObject tableObject = new NetworkOperationFailureTableObject();
						tableObject.setServerUrl(serverUrl);
						tableObject.setParams(params);
						tableObject.setCurrentState("NEW");
						networkOperationFailure.insertIntoTable(tableObject);
					} else {
						likeCount--;
						userItem.setLikesCount(likeCount);

						ArrayList<String> likes = userItem.getLikesArr();
						if (likes != null) {
							// Removes this user's id string by value, matching the add in the like
							// branch.
							likes.remove(Long.toString(userId));
							userItem.setLikesArr(likes);
						}

						userItem.setLiked(false);
						timelineAdapter.notifyDataSetChanged();

						likedView.setSelected(false);

						UnlikeTimelineUpdateUrlCreator creator = new UnlikeTimelineUpdateUrlCreator(userItem.getSourceUpdateId(), userName, Long.toString(userId));
						String serverUrl = creator.getURL();
						String params = "";

						NetworkOperationFailureTable networkOperationFailure = new NetworkOperationFailureTable(getActivity());
						NetworkOperationFailureTableObject tableObject = new NetworkOperationFailureTableObject();
						tableObject.setServerUrl(serverUrl);
						tableObject.setParams(params);
						tableObject.setCurrentState("NEW");
						networkOperationFailure.insertIntoTable(tableObject);
					}
				}
				else {
					AnalyticsSender.sendEvent(new TapOnUsefulEvent
							.TapOnUsefulBuilder(getActivity())
							.setFrom("NewsFeed")
							.setUserType("Non-Logged-In")
							.build("Tap on Useful"),
							getActivity()
					);

					// Request code 52 lets onActivityResult replay the tap on likedView after a
					// successful login.
					final Intent intent = new Intent(getActivity(),
							TutorialScreenActivity.class);
					intent.putExtra("LoginFromLike", true);
					intent.putExtra(TutorialScreenActivity.REQUEST_CODE_KEY,
							52);
					startActivityForResult(intent,
							52);
				}
            } catch (Exception e)
			{
				TRFLog.e("TimelineFragment", e);
                e.printStackTrace();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After a successful login from the like flow, the saved button is tapped again so that
		// the like is applied.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
                case 52:
					likeButtonOnClick(likedView);
					break;
			}
		}
		// Reply flow: any result other than cancelled that carries data updates the row's reply
		// count and reopens its details.
		if(requestCode == 61)
		{
			if (resultCode != Activity.RESULT_CANCELED && data != null)
			{
				String replyCount = data.getStringExtra("Reply Count");
				TRFReplies replies = (TRFReplies) data.getSerializableExtra("ReportUpdateObjectReply");
				updateReplyCount(replyCount, true);
			}
		}
		else if (resultCode == 51)
		{
			if (data != null)
			{
				TRFSocialTimeline timeline = (TRFSocialTimeline) data.getExtras().get("ReportUpdateObject");
				if (timeline != null)
				{
					updateTimelineItem(timeline);
				}
			}
		}
	}

	/**
	 * Reads the post from the reply button's tag in the last tapped row. parseInt failures and
	 * missing views are caught and logged. When isDiscussionShown is true, the detail screen is
	 * reopened through the activity with code 71.
	 */
	public void updateReplyCount(final String replyCountStr, 
			final boolean isDiscussionShown)
	{
		try
		{
			if (replyCountStr != null && selectedItemView != null)
			{
				View replyView = selectedItemView.findViewById(R.id.reply);
				TRFSocialTimeline timeline = (TRFSocialTimeline) replyView.getTag();

				timeline.setReplyCount(Integer.parseInt(replyCountStr));
				if (isDiscussionShown == true)
				{
					Intent intent = new Intent(getActivity(), TRFListDetailActivity.class);
					intent.putExtra("TIMELINE_DETAILS", timeline);
					getActivity().startActivityForResult(intent, 71);
				}
			}
		} catch (Exception e)
		{
			TRFLog.e("TimelineFragment", e);
		}
	}

	/**
	 * Replaces the item whose id matches, or does nothing when there is no match. An item with id
	 * "-1" is a new local post and is inserted at the top. Redrawing is then posted to the list's
	 * handler so the scroll back to the top runs after the data change.
	 */
	public void updateTimelineItem(TRFSocialTimeline timelineItem)
	{
		if (timelineItems != null)
		{
			if (timelineItem.getSourceUpdateId().equals("-1") == false)
			{
				String sourceUpdateId = timelineItem.getSourceUpdateId();
				for (int i = 0; i < timelineItems.size(); i++)
				{
					if (timelineItems.get(i).getSourceUpdateId().equals(sourceUpdateId))
					{
						timelineItems.set(i, timelineItem);
						break;
					}
				}
			} else
			{
				timelineItems.add(0, timelineItem);
			}
			timelineAdapter.notifyDataSetChanged();

			listView.getHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					listView.setSelectionAfterHeaderView();
				}
			});
		}
	}

    /**
     * The error callbacks from ErrorListener take no action in this fragment.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Hides the dialog before parsing, so it closes even when the response is null or cannot
        // be parsed.
        HideLoading(TraffEnums.WEBMETHOD_DETAILS.NEWSFEED);
        if (jsonObject != null) {
            NearByTextDataParser dataParser = new NearByTextDataParser();
            NewsFeedResponse newsFeedResponse = dataParser.parseData(jsonObject);

            if (newsFeedResponse != null){
                // Skips the merge when the fragment is detached, because the holder and adapter
                // need a context.
                if (getActivity() != null) {
                    TRFSocialTimelineHolder trfSocialTimelineHolder = new TRFSocialTimelineHolder(newsFeedResponse,getActivity());
                    applyTimelineHolder(trfSocialTimelineHolder);
                }
            }
            swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Shows the dialog with preventUserCancellation set to false, whatever request type is passed.
     */
    @Override
    public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        showProgressDialog(false);
    }

    @Override
    public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        dismissProgressDialog();
    }

    @Override
    public void onResponseReceived(TrfResponseHolder holder,
                                   TraffEnums.WEBMETHOD_DETAILS webmethod_details) {

    }
    @Override
    public void onResponseReceived(JSONObject response,
                                   TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        // Only load-more replies are handled here; feed refreshes are applied in onResponse.
        switch (webmethod_details){
            case LOADMORE:

                if (response != null) {
                    NearByTextDataParser dataParser = new NearByTextDataParser();
                    NewsFeedResponse newsFeedResponse = dataParser.parseData(response);

                    if (newsFeedResponse != null) {
                        if (getActivity() != null) {
                            TRFSocialTimelineHolder trfSocialTimelineHolder = new TRFSocialTimelineHolder(newsFeedResponse, getActivity());
                            showTimelineList(trfSocialTimelineHolder.eventList);
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                }
                break;
            default:
                break;


        }
    }


    @Override
    public void UpdateProgress(int progressPercent) {

    }

    /**
     * Set to null on cancel and on dismiss, so dismissProgressDialog acts only on a dialog that is
     * still showing.
     */
    private LoadingDialog progressDialog;
    /**
     * Show progress dialog
     */
    public void showProgressDialog(boolean preventUserCancellation) {
        AppLogger.log(getActivity(), "NewsFeedFragment", "Showing prgrs dialog, cancellable :"
                .concat(String.valueOf(preventUserCancellation)), 4);
        progressDialog = LoadingDialog.show(getActivity(), null, null, true,
                preventUserCancellation, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressDialog = null;
            }
        });
    }

    /** Dismiss progress dialog */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The field is cleared whether dismiss succeeds or throws, so a later call does not
            // try the same dialog again.
            try {
                AppLogger.log(getActivity(), "NewsFeedFragment",
                        "Dismissing prgrs dialog.", 4);
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception th) {
                th.printStackTrace();
                progressDialog = null;
            }
        }
    }


	
}
