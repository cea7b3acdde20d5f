/*
 * Drives the planner result detail screen: it loads the selected option's details, turns them into
 * a list of RouteSegment items plus a shorter strip of SegmentRow entries, and keeps the two in
 * step while the user scrolls or taps. initState starts loadDetails, and DetailsObserver maps a
 * successful response into the stored RouteSummary and calls buildItems, which calls buildRows.
 * Once the adapter is ready, scroll-idle events select the row whose level equals the first
 * visible item, and the last item's height sets a bottom padding. onEnter resets items, rows and
 * padding state before the screen is reused.
 */
package com.ralrobex.lanneno.planner.result2;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;

import app.ui.adapter.callback.AdapterCallback;
import app.ui.adapter.callback.ResettableAdapter;

import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.ralrobex.domain.planner.station.LegType;
import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCase;
import com.ralrobex.lanneno.planner.ErrorViewModel;
import com.ralrobex.lanneno.planner.PlannerErrorMapper;
import com.ralrobex.lanneno.planner.result.PlannerResultSelection;
import com.ralrobex.lanneno.planner.detail.RouteSegment;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.detail.SegmentRow;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.lanneno.planner.mapping.PlannerDetailMapper;
import com.lanneno.R;
import com.ralrobex.lanneno.res.app.BR;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.ScreenUtils;

import javax.inject.Inject;

/**
 * Presenter for {@link ProfilePlannerResultDetailsActivity}.
 */
public class ResultDetailsPresenter extends BaseActivity2 implements AdapterCallback,
        ErrorViewModel.ErrorClickListener, SegmentRow.PositionListener,
        RouteSummary.LegCallback, ProfilePlannerResultDetailsActivity.ActivityInjector {
    private ProfilePlannerDetailUseCase detailUseCase;
    private ObservableList<RouteSegment> items = new ObservableArrayList<>();
    private ResettableAdapter adapter;
    private ProfilePlannerResultDetailsActivity activity;
    private ErrorViewModel selector = new ErrorViewModel(this);
    private ObservableList<SegmentRow> rows = new ObservableArrayList<>();
    /**
     * Holds -1 until a last-item height has been applied; onEnter resets it, and the first
     * onHeightMeasured after that sets isScrollPending.
     */
    private int paddingBottom = -1;
    /**
     * When true, the next idle scroll state scrolls to selectedPosition instead of reading the
     * first visible item.
     */
    boolean isScrollPending = false;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Level of the row last enabled by updateSelection, which is also an index into items.
     */
    private int selectedPosition;
    private RecyclerView recyclerView;
    private PlannerResultSelection plannerStore;
    /**
     * Screen height left after the status bar, toolbar and leg map list; set in
     * updateAvailableHeight and read by paddingFor.
     */
    private int availableHeight;

    @Inject
    public ResultDetailsPresenter(PlannerResultSelection store, ProfilePlannerDetailUseCase useCase) {
        plannerStore = store;
        detailUseCase = useCase;
    }

    @Override
    public void initState(Bundle args) {
        super.initState(args);
        // Notifies routeDetail before the request starts, so the summary is bound while details
        // load.
        notifyPropertyChanged(BR.routeDetail);
        loadDetails();
    }


    /**
     * Needs activity to be set through inject and a context that is an Activity, since it casts
     * the context and measures the activity's views.
     */
    private void updateAvailableHeight(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // From API 17 getRealSize reports the full display size without subtracting window decor,
        // which getSize does subtract.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }


        // Example: a 1920 px tall screen with a 72 px status bar, a 168 px toolbar and a 600 px
        // list leaves 1080 px.
        availableHeight = (size.y - (ScreenUtils.getStatusBarHeight(activity) + activity.measureHeaderHeight() + activity.measureDetailsHeight()));
    }

    private void loadDetails() {
        setLoading(true);
        ProfilePlannerDetailUseCase.ProfilePlannerDetailParams params = new ProfilePlannerDetailUseCase.ProfilePlannerDetailParams();
        // The selection's note serves as the profile id, so a selection must already be stored.
        params.profileId = plannerStore.getSelection().getNote();

        detailUseCase.execute(new DetailsObserver(), params);
    }

    public void onRetryClick(View view) {
        // Taps that arrive while a load is running do not start a second one.
        if (!selector.isLoading()) {
            loadDetails();
        }
    }

    @Override
    public void onClick(View view) {
        onRetryClick(view);
    }

    @Override
    public void onLegSelected(JourneyItem detail) {
        if (detail.isStart()) {
            rows.get(0).setPosition(detail.getModeIndicatorIcon());
            rows.get(0).setSize(detail.getModeWhiteIcon());
            rows.get(0).setTitle(detail.getModeLabel());
        } else {
            int lastIndex = rows.size() - 1;
            rows.get(lastIndex).setPosition(detail.getModeIndicatorIcon());
            rows.get(lastIndex).setSize(detail.getModeWhiteIcon());
            rows.get(lastIndex).setTitle(detail.getModeLabel());
        }
    }

    @Override
    public void onPositionChanged(int position) {
        updateSelection(position);

        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }

    }

    /**
     * Example: with availableHeight 1080 and a 300 px last item the bottom padding is 780 px.
     */
    private int paddingFor(int height) {

        return availableHeight - height;
    }


    @Override
    public void onAdapterReady(ResettableAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setSmoothScrollbarEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
                    // A pending scroll consumes this idle event, so the row selection is not
                    // recomputed on this pass.
                    if (isScrollPending) {
                        isScrollPending = false;
                        if (smoothScroller != null && selectedPosition > -1) {
                            smoothScroller.setTargetPosition(selectedPosition);
                            ResultDetailsPresenter.this.recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

                        }
                    } else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int index = layoutManager.findFirstVisibleItemPosition();

                        // -1 means no item is laid out.
                        if (index == -1) {
                            return;
                        }
                        // Walk segments have no row, so resting on one leaves the current
                        // selection as it is.
                        if (items.get(index).getType().equals(LegType.INTERMEDIATE_WALK_LEG)) {
                            return;
                        }

                        updateSelection(index);

                        // Checked on every idle pass, so the bottom padding is set once the last
                        // item comes on screen.
                        scrollToLastIfNeeded(recyclerView);


                    }
                }
            }
        });
        // SNAP_TO_START places the target item at the top of the list rather than at the nearest
        // edge.
        smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

        };
        updateAvailableHeight(activity);

    }

    /**
     * Acts only when the last item is visible and its view holder is attached; it measures the
     * view unconstrained but passes on its laid-out height.
     */
    private void scrollToLastIfNeeded(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        if (lastIndex == items.size() - 1) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastIndex);
            if (holder != null) {
                holder.itemView.measure(0, 0);
                onHeightMeasured(holder.itemView.getHeight());
            }
        }
    }

    @Override
    public void onHeightMeasured(int height) {
        // Only the first height after a reset sets a pending scroll, so the next idle state
        // re-issues the scroll to the selected item once the new padding is in place.
        if (paddingBottom == -1) {
            isScrollPending = true;
        }

        paddingBottom = height;
        // Each call overwrites paddingBottom and recomputes the padding; turning clipping off lets
        // items draw into the padded region while scrolling.
        recyclerView.setPadding(0, 0, 0, paddingFor(height));
        recyclerView.setClipToPadding(false);


    }

    /**
     * Disables every row, then enables each row whose level equals index. selectedPosition changes
     * only on a match, so an unmatched index leaves all rows disabled and the old selectedPosition
     * in place.
     */
    private void updateSelection(int index) {

        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setEnabled(false);
            if (rows.get(i).getLevel() == index) {
                selectedPosition = index;
                rows.get(i).setEnabled(true);
            }
        }


    }


    @Override
    public void inject(ProfilePlannerResultDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Results arrive through onNext; the loading flag is cleared on completion or through
     * onLoadError.
     */
    protected class DetailsObserver extends DefaultObserver<ProfilePlannerDetailResponse> {
        @Override
        public void onNext(ProfilePlannerDetailResponse response) {
            handleResponse(response);
        }

        public void handleResponse(ProfilePlannerDetailResponse response) {
            super.onNext(response);
            // Only a response code equal to 5000 is handled as success; any other code clears the
            // list and shows the empty error state without a throwable.
            if (response.getCode() == Integer.parseInt("5000")) {

                PlannerDetailMapper detailMapper = new PlannerDetailMapper();
                // The mapper writes the detail data into the stored RouteSummary, which buildItems
                // then reads.
                detailMapper.mapDetails(response, plannerStore.getSelection());

                buildItems();

            } else {
                onLoadError(null);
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
            onLoadError(e);
        }


    }

    /**
     * Clears the items, marks the error view empty with a state derived from e, which is null for
     * a bad response code, and stops loading.
     */
    private void onLoadError(Throwable e) {
        clearItems();
        showError(true, e);
        setLoading(false);

    }

    private void clearItems() {
        items.clear();
        notifyPropertyChanged(BR.rows);

    }

    /**
     * Produces ACCESS, then a walk and a transit entry for each arrival, then EGRESS. Example: a
     * first leg, two arrivals and a last leg give six items. Each getFirstLeg or getLastLeg call
     * here also recalculates the summary's totals.
     */
    public void buildItems() {
        items.clear();

        RouteSummary summary = plannerStore.getSelection();
        if (summary.getFirstLeg() != null) {
            // Registering as end callback lets item choices in the leg picker reach onLegSelected.
            summary.getFirstLeg().setEndCallback(ResultDetailsPresenter.this);
            items.add(new RouteSegment(LegType.ACCESS, summary.getFirstLeg(), null));
        }
        if (summary.getArrivals() != null) {
            for (int index = 0; index < summary.getArrivals().size(); index++) {
                items.add(new RouteSegment(LegType.INTERMEDIATE_WALK_LEG, null, summary.getArrivals().get(index)));
                items.add(new RouteSegment(LegType.TRANSIT, null, summary.getArrivals().get(index)));
            }

        }
        if (summary.getLastLeg() != null) {
            summary.getLastLeg().setEndCallback(this);
            items.add(new RouteSegment(LegType.EGRESS, summary.getLastLeg(), null));
        }
        buildRows();
        setLoading(false);
        notifyPropertyChanged(BR.rows);
        notifyPropertyChanged(BR.rowsOrEmpty);

    }

    /**
     * Rows come from getDepartures while items come from getArrivals; the RouteSummary constructor
     * fills both from the same list, and the level arithmetic relies on their sizes matching.
     */
    private void buildRows() {
        rows.clear();
        notifyPropertyChanged(BR.rowsOrEmpty);

        if (items.size() <= 0) {
            return;
        }


        ObservableList<SegmentRow> temp = new ObservableArrayList<>();
        // Levels mirror item indices. With a first leg and two departures, rows get 0, 2, 4, 5
        // against items ACCESS 0, WALK 1, TRANSIT 2, WALK 3, TRANSIT 4, EGRESS 5. Without an
        // access leg every index shifts down by one.
        RouteSummary summary = plannerStore.getSelection();
        int levelIndex = summary.getFirstLeg() != null ? 0 : -1;
        if (summary.getFirstLeg() != null) {
            if (summary.getFirstLeg().getSelected() != null) {
                JourneyItem firstItem = summary.getFirstLeg().getSelected();
                temp.add(new SegmentRow(ResultDetailsPresenter.this, firstItem.getModeIndicatorIcon(), firstItem.getModeWhiteIcon(), firstItem.getModeLabel(), 0));
            } else if (summary.getFirstLeg().getSelected() == null && summary.getFirstLeg().getItems() != null && summary.getFirstLeg().getItems().size() > 0) {
                temp.add(new SegmentRow(ResultDetailsPresenter.this,
                        R.drawable.ic_grey_color_right_arrow,
                        R.drawable.ic_white_color_right_arrow,
                        activity.getString(R.string.select),
                        0));
            }
        }
        // each transit row lines up with its segment, which follows a walk segment
        for (int index = 0; index < summary.getDepartures().size(); index++) {

            RouteDetails2 routeDetails2 = summary.getDepartures().get(index);
            levelIndex += 2;
            temp.add(new SegmentRow(ResultDetailsPresenter.this, routeDetails2.getModeIndicatorHolo(), routeDetails2.getModeIndicatorWhite(), routeDetails2.getMode().getModeName(), levelIndex));
        }
        // After the loop levelIndex points at the egress item, one past the last transit entry.
        levelIndex++;

        if (summary.getLastLeg() != null) {
            if (summary.getLastLeg().getSelected() != null) {
                JourneyItem lastItem = summary.getLastLeg().getSelected();
                temp.add(new SegmentRow(ResultDetailsPresenter.this, lastItem.getModeIndicatorIcon(), lastItem.getModeWhiteIcon(), lastItem.getModeLabel(), levelIndex));

            } else if (summary.getLastLeg().getSelected() == null && summary.getLastLeg().getItems() != null && summary.getLastLeg().getItems().size() > 0) {
                temp.add(new SegmentRow(ResultDetailsPresenter.this,
                        R.drawable.ic_grey_color_right_arrow,
                        R.drawable.ic_white_color_right_arrow,
                        activity.getString(R.string.select),
                        levelIndex));
            }
        }

        rows.addAll(temp);
        // The first row starts highlighted, matching the top of the list.
        if (rows.size() > 0) {
            rows.get(0).setEnabled(true);
        }

        // A lone row is marked neither first nor last.
        if (rows.size() > 1) {
            rows.get(0).setFirst(true);
            rows.get(rows.size() - 1).setLast(true);
        }
    }

    public String getTitle() {
        return plannerStore.getLabel();

    }

    public int getTitleRes() {
        return BR.viewModel;
    }

    /**
     * Exposes the RouteSegment items under the binding name rows; the SegmentRow strip is exposed
     * by getRowsOrEmpty.
     */
    public ObservableList<RouteSegment> getRows() {
        return items;
    }


    public RouteSummary getRouteDetail() {
        return plannerStore.getSelection();
    }

    public ErrorViewModel getSelector() {
        return selector;
    }

    public void setLoading(boolean loading) {
        selector.setLoading(loading);
        notifyPropertyChanged(BR.selector);
    }

    /**
     * isEmpty sets the empty state of the error view; the message state comes from
     * PlannerErrorMapper.
     */
    public void showError(boolean isEmpty, Throwable throwable) {
        selector.setEmpty(isEmpty);
        showErrorMessage(throwable);
        notifyPropertyChanged(BR.selector);
    }

    private void showErrorMessage(Throwable throwable) {
        PlannerErrorMapper.ErrorType error = PlannerErrorMapper.toErrorType(throwable);
        selector.setErrorState(error.getState());
    }

    @Override
    public void onEnter() {
        clearItems();
        clearRows();

        paddingBottom = -1;
        isScrollPending = false;
        super.onEnter();
    }

    private void clearRows() {
        rows.clear();
        notifyPropertyChanged(BR.rowsOrEmpty);
    }

    public ObservableList<SegmentRow> getRowsOrEmpty() {

        return rows == null ? new ObservableArrayList<SegmentRow>() : rows;
    }

}
