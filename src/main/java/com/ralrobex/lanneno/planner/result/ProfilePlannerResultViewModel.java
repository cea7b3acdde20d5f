/*
 * Drives a planner result list. initState reads the start stop, end stop and city from the bundle,
 * stamps the search time and calls search(). search() builds the request parameters from that time
 * and the stop coordinates, then runs the use case with a SearchObserver. The observer adds mapped
 * route groups to the observable results, or clears them and sets an error state, on the
 * per-search ErrorViewModel. Route selections arrive through onOffsetsChanged and are passed on to
 * the listener. Analytics events are sent for the search, the fetch outcome, the route selection
 * and the first/last-mile choice.
 */
package com.ralrobex.lanneno.planner.result;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCase;
import com.ralrobex.error.ErrorMessageResolver;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;
import com.ralrobex.lanneno.base.app.BR;
import com.ralrobex.lanneno.planner.ErrorViewModel;
import com.ralrobex.lanneno.planner.PlannerErrorMapper;
import com.ralrobex.lanneno.planner.adapters.PlannerSummaryAdapter;
import com.ralrobex.lanneno.planner.mapping.PlannerOptionMapper;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

public class ProfilePlannerResultViewModel extends BaseActivity2 implements ErrorViewModel.ErrorClickListener, RouteSummary.SelectionListener {
    private Stop startStop;
    private Stop endStop;
    private Date searchTime;
    /**
     * Bound list of route groups; addResults appends to it and clearResults empties it.
     */
    private ObservableList<RouteGroup> results = new ObservableArrayList<>();
    private final PlannerSummaryAdapter tripCache = new PlannerSummaryAdapter();
    private ProfilePlannerUseCase searchUseCase;
    /**
     * Holds the loading, empty and error state for the view; a new one is created on every search,
     * so that state starts fresh each time.
     */
    private ErrorViewModel controller;
    private ResultClickListener resultListener;
    private String city;

    @Inject
    public ProfilePlannerResultViewModel(ProfilePlannerUseCase searchUseCase) {
        this.searchUseCase = searchUseCase;
    }

    @Override
    public void onClick(View view) {
        refresh(view);
    }

    @Override
    public void initState(Bundle state) {
        super.initState(state);
        // A null bundle loads nothing and starts no search, leaving startStop and endStop null, so
        // getStartName, getDestinationName and search all need a non-null bundle first.
        if (state != null) {
            startStop = state.getParcelable("starting_point");
            endStop = state.getParcelable("destination_point");
            city = state.getString("city");
            searchTime = new Date();
            search();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    private void search() {
        controller = new ErrorViewModel(this);
        setLoading(true);
        final Date searchTime = (Date) this.searchTime.clone();
        ProfilePlannerUseCase.ProfilePlannerParams searchParams = new ProfilePlannerUseCase.ProfilePlannerParams();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        // The date string goes into profileId and the HH:mm start time into routeCode.
        searchParams.profileId = dateFormatter.format(searchTime);
        searchParams.routeCode = timeFormatter.format(searchTime);
        // Search window ends one hour after the search time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchTime);
        calendar.add(Calendar.MINUTE, 60);
        // Only HH:mm is kept, so a 23:30 start gives an end of 00:30, and the date rollover is
        // lost.
        searchParams.stopCode = timeFormatter.format(calendar.getTime());
        // Coordinates are sent as "lat,lon" strings in the fromDate and toDate fields.
        searchParams.fromDate = String.format(Locale.ENGLISH, "%s,%s", startStop.getLat(), startStop.getLon());
        searchParams.toDate = String.format(Locale.ENGLISH, "%s,%s", endStop.getLat(), endStop.getLon());
        searchParams.locale = "120";
        sendSearchEvent();
        // Stamped just before execute so sendFetchedEvent can measure how long the request took.
        searchStartMillis = System.currentTimeMillis();
        searchUseCase.execute(new SearchObserver(), searchParams);
    }

    @Inject
    Provider<Event<ProfilePlannerEvent>> eventProvider;
    private long searchStartMillis;

    private void sendSearchEvent() {
        Event<ProfilePlannerEvent> event = eventProvider.get();
        event.meta().setProductAction(ProfilePlannerEvent.PlannerAction.SEARCH.getValue());
        event.properties().setSource(startStop.getName());
        event.properties().setDestination(endStop.getName());
        event.properties().setCity(city);
        event.send();
    }

    /**
     * Reads the route at the group and adapter positions. The result rank is 1-based and the
     * similar-trips rank stays 0-based: group 0, route 2 reports 1 and 2. First/last mile counts
     * as enabled when either leg has at least one item. It counts as preselected only when a leg
     * has more than one item and a selected one.
     */
    private void sendResultSelectedEvent(int groupPosition, int adapterPosition) {
        RouteSummary result = (RouteSummary) results.get(groupPosition).getRoutes().get(adapterPosition);
        Event<ProfilePlannerEvent> event = eventProvider.get();
        event.meta().setProductAction(ProfilePlannerEvent.PlannerAction.SELECTED.getValue());
        event.properties().setResultRank(groupPosition + 1);
        event.properties().setSimilarTrips(results.get(groupPosition).getCount() > 1 ? ProfilePlannerEvent.Return.YES.getValue() : ProfilePlannerEvent.Return.NO.getValue());
        event.properties().setSimilarTripsRank(adapterPosition);
        boolean fmlm = ((result.getFirstLeg() != null && result.getFirstLeg().getItems() != null && result.getFirstLeg().getItems().size() > 0) ||
                (result.getLastLeg() != null && result.getLastLeg().getItems() != null && result.getLastLeg().getItems().size() > 0));
        event.properties().setFMLMEnabled(fmlm ? ProfilePlannerEvent.Return.YES.getValue() : ProfilePlannerEvent.Return.NO.getValue());
        if (fmlm) {
            event.properties().setFMLMPreSelected(
                    (result.getFirstLeg() != null && result.getFirstLeg().getItems().size() > 1 && result.getFirstLeg().getSelected() != null) ||
                            (result.getLastLeg() != null && result.getLastLeg().getItems().size() > 1 && result.getLastLeg().getSelected() != null) ?
                            ProfilePlannerEvent.Return.YES.getValue() : ProfilePlannerEvent.Return.NO.getValue());
        }
        event.send();
    }

    private void sendFetchedEvent(int responseCode, String reason) {
        Event<ProfilePlannerEvent> event = eventProvider.get();
        event.meta().setProductAction(ProfilePlannerEvent.PlannerAction.FETCHED.getValue());
        // 5000 is the same success code that the observer checks, so the result count here is read
        // after addResults has run.
        if (responseCode == Integer.parseInt("5000")) {
            event.properties().setResultsReturned(ProfilePlannerEvent.Return.YES.getValue());
            event.properties().setCountOfResults(results.size());
        } else {
            event.properties().setResultsReturned(ProfilePlannerEvent.Return.NO.getValue());
            event.properties().setReasonForFailure(reason);
        }
        // Truncates to whole seconds: 2900 ms reports 2.
        event.properties().setTimeTaken(TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - searchStartMillis)));
        event.send();
    }

    public String getStartName() {
        return startStop.getName();
    }

    public String getDestinationName() {
        return endStop.getName();
    }

    /**
     * Also used by the activity as the label stored with a chosen route.
     */
    public String getSearchTimeText() {
        return DateUtils.DISPLAY_FORMAT.format(searchTime);
    }

    public int getSearchTitle() {
        return BR.searchTitle;
    }

    public PlannerSummaryAdapter getTripCache() {
        return tripCache;
    }

    /**
     * Ignored while a search is loading; otherwise it drops old results and scroll positions,
     * stamps a new time and notifies the bound time text before searching.
     */
    public void onSearchClick(View view) {
        if (!controller.isLoading()) {
            clearResults();
            searchTime = new Date();
            notifyPropertyChanged(BR.searchTimeText);
            search();
        }
    }

    public ObservableList<RouteGroup> getResults() {
        return results;
    }

    private void clearResults() {
        // Notifies only when something was actually removed.
        if (results.size() > 0) {
            results.clear();
            tripCache.clearScrollPositions();
            notifyPropertyChanged(BR.results);
        }
    }

    /**
     * Appends rather than replaces; refresh() skips clearResults, so its results are added to
     * whatever the list already holds.
     */
    private void addResults(List<RouteGroup> results) {
        this.results.addAll(results);
        notifyPropertyChanged(BR.results);
    }

    @Override
    public void onOffsetsChanged(int groupPosition, int adapterPosition) {
        sendResultSelectedEvent(groupPosition, adapterPosition);
        if (resultListener != null) {
            resultListener.onResultClicked((RouteSummary) results.get(groupPosition).getRoutes().get(adapterPosition));
        }
    }

    @Override
    public void onAvailabilityChanged(boolean value) {
        // true is reported as FM and false as LM.
        sendFmLmEvent(value);
    }


    public interface ResultClickListener {
        void onResultClicked(RouteSummary routeSummary);
    }

    public void setResultListener(ResultClickListener resultListener) {
        this.resultListener = resultListener;
    }

    private void refresh(View v) {
        if (!controller.isLoading()) {
            search();
        }
    }

    /**
     * Requires a controller to exist; notifying BR.controller makes bound views re-read the
     * loading state.
     */
    public void setLoading(boolean value) {
        controller.setLoading(value);
        notifyPropertyChanged(BR.controller);
    }

    public void onSearchError(boolean empty, Throwable error) {
        controller.setEmpty(empty);
        handleError(error);
        notifyPropertyChanged(BR.controller);
    }


    private void handleError(Throwable error) {
        PlannerErrorMapper.ErrorType errorType = PlannerErrorMapper.toErrorType(error);
        controller.setErrorState(errorType.getState());
    }

    /**
     * Created on demand so the binding can read it before the first search creates one.
     */
    public ErrorViewModel getController() {
        if (controller == null) {
            controller = new ErrorViewModel(this);
        }
        return controller;
    }

    /**
     * Success keeps the loading flag until onComplete, while onError clears it itself. A failed
     * request reports code 0, so its fetch event always counts as no results.
     */
    protected class SearchObserver extends DefaultObserver<ProfilePlannerResponse> {
        @Override
        public void onNext(ProfilePlannerResponse object) {
            handleResponse(object);
        }


        public void handleResponse(ProfilePlannerResponse object) {
            super.onNext(object);
            int responseCode = object.getCode();
            int code = Integer.parseInt("5000");
            if (responseCode == code) {
                List<RouteGroup> optionResult = new PlannerOptionMapper().mapOptionGroups(ProfilePlannerResultViewModel.this, object, startStop.getName(), endStop.getName());
                addResults(optionResult);
                sendFetchedEvent(object.getCode(), "");
            } else {
                // A response without code 5000 clears the list and is shown as empty, with a null
                // throwable passed to error mapping.
                clearResults();
                onSearchError(true, null);
                sendFetchedEvent(object.getCode(), object.getCode() + " - " + object.getError().getErrorCodeText());
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            setLoading(false);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            clearResults();
            onSearchError(true, e);
            setLoading(false);
            String reason = ErrorMessageResolver.getErrorMessage(e);
            sendFetchedEvent(0, reason);
        }
    }

    private void sendFmLmEvent(boolean value) {
        Event<ProfilePlannerEvent> event = eventProvider.get();
        event.meta().setProductAction(ProfilePlannerEvent.PlannerAction.FM_LM_SELECTED.getValue());
        event.properties().setFMLMSelectedValue(value ? ProfilePlannerEvent.FMLMSelectedValue.FM.getValue() : ProfilePlannerEvent.FMLMSelectedValue.LM.getValue());
        event.send();
    }
}
