/*
 * Binds the ticketing home layout's views to a TicketScanViewModel, a separate header title string
 * and the two observable lists the view model returns. Setters and change callbacks only OR bits
 * into dirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits, then updates just the views whose mask overlaps them. Bit 0x200 marks a full
 * rebind and bit 0x4 a new or wholly changed view model, so every view-model-driven mask includes
 * both. Clicks reach the view model through three reusable listener classes, and a
 * swipe-to-refresh gesture arrives in _internalCallbackOnRefresh1.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnRefreshListener1;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.ticketing.home.RecentTicketPresenter;
import com.ralrobex.ticketing.home.RouteItemViewModel;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.utils.view.CustomFontTextView;
import com.ralrobex.utils.view.horizontalswiperefresh.HorizontalSwipeRefreshLayout;
import com.lanneno.R;

/**
 * Implements the refresh callback interface so refresh events from the swipe layout come back here
 * with source id 1.
 */
public class ActivityTicketingHomeBinding extends ViewDataBinding implements OnRefreshListener1.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Places the toolbar and the buses-near-you title in slots 14 and 15; these two views are
     * located by id rather than by tag, and their tags are not cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageButton addButton;

    public final CustomFontTextView emptyText;

    public final RecyclerView recentTicketsList;

    public final CustomFontTextView headerText;

    public final ImageView logoImage;

    public final CustomFontTextView nearbyBusesTitle;

    public final ProgressBar progressBar;

    public final CustomFontTextView titleText;

    public final Toolbar toolbar;

    private String headerTitle;

    public final CustomFontTextView noTicketsText;

    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so every mask overlaps until the constructor's invalidateAll narrows it to
     * 0x200. Bits: 0x1 nearby list, 0x2 recent list, 0x4 view model, 0x8 header title, 0x10 to
     * 0x100 single view model fields, and 0x200 full rebind.
     */
    private long dirtyFlags = -1;

    private final CustomFontTextView nearbyTitleText;

    private final HorizontalSwipeRefreshLayout swipeRefresh;

    /**
     * Listener instances are created on first need and reused on every later rebind; only their
     * stored view model changes.
     */
    private ThirdActionClickListener thirdActionListener;

    private TicketScanViewModel viewModel;

    private FirstActionClickListener firstActionListener;

    private final RecyclerView nearbyBusesList;

    private final ImageView arrowImage;

    private SecondActionClickListener secondActionListener;

    private final RelativeLayout ticketCard;

    /**
     * Created once in the constructor and attached to the swipe layout only on a full rebind (bit
     * 0x200), since the object itself never changes.
     */
    private final HorizontalSwipeRefreshLayout.OnRefreshListener refreshListener;

    static {
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.tv_buses_near_you, 15);
    }

    public ActivityTicketingHomeBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 is the number of observed slots: 0 the nearby-bus list, 1 the recent-ticket
        // list and 2 the view model, matching the switch in onFieldChange.
        super(bindingComponent, root, 3);

        // Collects the layout's 16 views into slots 0 to 15; each view found through a binding tag
        // is cast and then has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds);

        this.addButton = (ImageButton) bindings[2];
        this.addButton.setTag(null);

        this.emptyText = (CustomFontTextView) bindings[10];
        this.emptyText.setTag(null);

        this.logoImage = (ImageView) bindings[9];
        this.logoImage.setTag(null);

        this.recentTicketsList = (RecyclerView) bindings[13];
        this.recentTicketsList.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.nearbyTitleText = (CustomFontTextView) bindings[11];
        this.nearbyTitleText.setTag(null);

        this.ticketCard = (RelativeLayout) bindings[3];
        this.ticketCard.setTag(null);

        this.arrowImage = (ImageView) bindings[5];
        this.arrowImage.setTag(null);

        this.swipeRefresh = (HorizontalSwipeRefreshLayout) bindings[7];
        this.swipeRefresh.setTag(null);

        this.nearbyBusesList = (RecyclerView) bindings[8];
        this.nearbyBusesList.setTag(null);

        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);

        this.titleText = (CustomFontTextView) bindings[4];
        this.titleText.setTag(null);

        this.headerText = (CustomFontTextView) bindings[1];
        this.headerText.setTag(null);

        this.toolbar = (Toolbar) bindings[14];

        this.nearbyBusesTitle = (CustomFontTextView) bindings[15];

        this.noTicketsText = (CustomFontTextView) bindings[12];
        this.noTicketsText.setTag(null);

        setRootTag(root);
        // Source id 1 is passed back to _internalCallbackOnRefresh1 whenever the swipe layout
        // fires a refresh.
        this.refreshListener = new OnRefreshListener1(this, 1);

        // Makes the first executeBindings pass bind every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x200 alone is enough: every mask tested in
            // executeBindings includes it.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // variable ids come from the generated BR class
        switch (variableId) {
            // Both known ids store the variable, mark its bit and request a rebind; any other id
            // returns false, meaning this layout does not use that variable.
            case 182: {
                setHeaderTitle((String) variable);
                return true;
            }
            case 104: {
                setViewModel((TicketScanViewModel) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        // Only bit 0x8 is set, so a new title rewrites headerText alone (mask 0x208) and skips the
        // view model block, whose outer mask 0x3f7 leaves out 0x8.
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    public void setViewModel(TicketScanViewModel viewModel) {
        // Moves observation slot 2 onto the new view model so its property changes reach
        // onChangeViewModel; bit 0x4 then refreshes every view-model-driven view, since all those
        // masks include it.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(final int localFieldId,
                                    final Object object, final int fieldId) {
        // Dispatches on the slot number passed to updateRegistration; returning true tells the
        // base class a rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangeNearbyBuses(
                        (ObservableList<RouteItemViewModel>) object, fieldId);
            }
            case 1: {
                return onChangeRecentTickets(
                        (ObservableList<RecentTicketPresenter>) object, fieldId);
            }
            case 2: {
                return onChangeViewModel(
                        (TicketScanViewModel) object, fieldId);
            }
        }
        return false;
    }


    private boolean onChangeNearbyBuses(ObservableList<RouteItemViewModel> nearbyBuses,
                                        int fieldId) {
        // A change reported with field id 0 sets bit 0x1, which mask 0x205 in executeBindings uses
        // to re-fetch and rebind the nearby-bus list; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeRecentTickets(
            ObservableList<RecentTicketPresenter> recentTickets, int fieldId) {
        // A change reported with field id 0 sets bit 0x2, which mask 0x206 uses to re-fetch and
        // rebind the recent-ticket list; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeViewModel(TicketScanViewModel viewModel,
                                      int fieldId) {
        // field ids come from the generated BR class
        if (fieldId == 0) {
            // Field id 0 sets 0x4, the same bit as replacing the view model, so every dependent
            // view refreshes; each other handled id sets one narrower bit that only a few masks
            // test.
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 166) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 141) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 110) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 108) {
            // Field 108 reuses the nearby-list bit 0x1, and field 139 below reuses the recent-list
            // bit 0x2, so those properties re-fetch and rebind their lists.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 140) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 139) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so changes arriving while views are updated
        // set fresh bits and cause another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int progressVisibility = 0;
        String headerTitle = this.headerTitle;
        TicketScanViewModel viewModel = this.viewModel;
        boolean viewModelRefreshing;
        int swipeRefreshVisibility;
        ThirdActionClickListener thirdActionClickListener;
        SecondActionClickListener secondActionClickListener;
        String viewModelMessage;
        int messageVisibility;
        int viewModelItemVariableId;
        int recentTicketsVisibility;
        ObservableList<RecentTicketPresenter> recentTickets;
        FirstActionClickListener firstActionClickListener;
        ObservableList<RouteItemViewModel> nearbyBuses;

        // 0x3f7 is every pending bit except 0x8. When only the header title changed, the view
        // model is not read at all and the else branch fills in defaults.
        if ((0x3f7L & dirtyFlags) != 0) {
            // Mask 0x254 combines the view model, the full rebind and bits 0x10 and 0x40, which
            // feed progress, message and swipe visibility. A null view model counts as neither
            // loading nor showing the error.
            if ((0x254L & dirtyFlags) != 0) {
                boolean viewModelLoading;
                boolean viewModelMessageVisible;
                if (viewModel != null) {
                    viewModelMessageVisible = viewModel.getErrorVisible();
                    viewModelLoading = viewModel.getProgressVisible();
                } else {
                    viewModelMessageVisible = false;
                    viewModelLoading = false;
                }
                if ((0x244L & dirtyFlags) != 0) {
                    if (viewModelMessageVisible) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((0x214L & dirtyFlags) != 0) {
                    if (viewModelLoading) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Visibility values are the View constants: 0 shows a view and 8 removes it from
                // layout. Example: error visible true gives messageVisibility 0 for the logo,
                // nearby title and empty text.
                if ((0x244L & dirtyFlags) != 0) {
                    messageVisibility = viewModelMessageVisible ? 0 : 8;
                } else {
                    messageVisibility = 0;
                }
                if ((0x214L & dirtyFlags) != 0) {
                    progressVisibility = viewModelLoading ? 0 : 8;
                } else {
                    progressVisibility = 0;
                }
                // The swipe layout is hidden whenever either indicator shows. Example: loading
                // true and error false gives swipeRefreshVisibility 8, while both false gives 0.
                boolean loadingOrMessageVisible = viewModelLoading | viewModelMessageVisible;
                if ((0x254L & dirtyFlags) != 0) {
                    if (loadingOrMessageVisible) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                swipeRefreshVisibility = loadingOrMessageVisible ? 8 : 0;
            } else {
                progressVisibility = 0;
                swipeRefreshVisibility = 0;
                messageVisibility = 0;
            }
            // Fetches the current route list and moves observation slot 0 onto it, so a list
            // replaced by the view model is watched from now on. A null view model registers null.
            if ((0x205L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    nearbyBuses = viewModel.getRouteItems();
                } else {
                    nearbyBuses = null;
                }
                updateRegistration(0, nearbyBuses);
            } else {
                nearbyBuses = null;
            }
            // Listeners are built only when a view model exists; otherwise all three stay null and
            // the bound views lose their click handlers.
            if ((0x204L & dirtyFlags) != 0 && viewModel != null) {
                if (thirdActionListener == null) {
                    thirdActionListener = new ThirdActionClickListener();
                }
                thirdActionClickListener = thirdActionListener.setViewModel(viewModel);
                if (firstActionListener == null) {
                    firstActionListener = new FirstActionClickListener();
                }
                firstActionClickListener = firstActionListener.setViewModel(viewModel);
                if (secondActionListener == null) {
                    secondActionListener = new SecondActionClickListener();
                }
                secondActionClickListener = secondActionListener.setViewModel(viewModel);
            } else {
                secondActionClickListener = null;
                thirdActionClickListener = null;
                firstActionClickListener = null;
            }
            // Same pattern as the nearby list, using observation slot 1 for the list returned by
            // getStopItems.
            if ((0x206L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    recentTickets = viewModel.getStopItems();
                } else {
                    recentTickets = null;
                }
                updateRegistration(1, recentTickets);
            } else {
                recentTickets = null;
            }
            // Mask 0x207 lets this value be recomputed when either list changes, because both list
            // bindings below pass it along.
            if ((0x207L & dirtyFlags) != 0) {
                viewModelItemVariableId = viewModel != null ? viewModel.getEmptyMessageRes() : 0;
            } else {
                viewModelItemVariableId = 0;
            }
            if ((0x224L & dirtyFlags) != 0 && viewModel != null) {
                viewModelRefreshing = viewModel.getScanVisible();
            } else {
                viewModelRefreshing = false;
            }
            if ((0x284L & dirtyFlags) != 0 && viewModel != null) {
                viewModelMessage = viewModel.getMessage();
            } else {
                viewModelMessage = null;
            }
            // The recent list and the no-tickets text share one visibility. getHasStops true gives
            // 0 for both; false or a null view model gives 8 for both.
            if ((0x304L & dirtyFlags) != 0) {
                boolean viewModelHasRecentTickets;
                if (viewModel != null) {
                    viewModelHasRecentTickets = viewModel.getHasStops();
                } else {
                    viewModelHasRecentTickets = false;
                }
                recentTicketsVisibility = viewModelHasRecentTickets ? 0 : 8;
                if (viewModelHasRecentTickets) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            } else {
                recentTicketsVisibility = 0;
            }
        } else {
            // Defaults when only the title changed; none of them reach a view, because every view
            // mask below except 0x208 also needs a bit from 0x3f7.
            thirdActionClickListener = null;
            secondActionClickListener = null;
            recentTicketsVisibility = 0;
            recentTickets = null;
            messageVisibility = 0;
            swipeRefreshVisibility = 0;
            viewModelItemVariableId = 0;
            nearbyBuses = null;
            viewModelMessage = null;
            viewModelRefreshing = false;
            firstActionClickListener = null;
        }
        // The add button calls onInfoClicked, the nearby title calls onRescanClicked, and the
        // ticket card, arrow and title text all call onNewTicketClicked.
        if ((0x204L & dirtyFlags) != 0) {
            this.addButton.setOnClickListener(firstActionClickListener);
            this.nearbyTitleText.setOnClickListener(thirdActionClickListener);
            this.ticketCard.setOnClickListener(secondActionClickListener);
            this.arrowImage.setOnClickListener(secondActionClickListener);
            this.titleText.setOnClickListener(secondActionClickListener);
        }
        if ((0x244L & dirtyFlags) != 0) {
            this.logoImage.setVisibility(messageVisibility);
            this.nearbyTitleText.setVisibility(messageVisibility);
            this.emptyText.setVisibility(messageVisibility);
        }
        if ((0x304L & dirtyFlags) != 0) {
            this.recentTicketsList.setVisibility(recentTicketsVisibility);
            this.noTicketsText.setVisibility(recentTicketsVisibility);
        }
        // Recent tickets use the item layout l0__item_recent_ticket, whose root tag
        // ItemRecentTicketBinding.bind checks.
        if ((0x206L & dirtyFlags) != 0) {
            RecyclerViewBindings.bindList(this.recentTicketsList, recentTickets, R.layout.l0__item_recent_ticket,
                    viewModelItemVariableId);
        }
        if ((0x200L & dirtyFlags) != 0) {
            this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        }
        if ((0x224L & dirtyFlags) != 0) {
            // The refreshing spinner follows getScanVisible and is false when there is no view
            // model.
            this.swipeRefresh.setRefreshing(viewModelRefreshing);
        }
        if ((0x254L & dirtyFlags) != 0) {
            this.swipeRefresh.setVisibility(swipeRefreshVisibility);
        }
        if ((0x205L & dirtyFlags) != 0) {
            // Nearby buses use the item layout item_nearby_bus, whose root tag
            // ItemNearbyBusBinding.bind checks.
            RecyclerViewBindings.bindList(this.nearbyBusesList, nearbyBuses, R.layout.item_nearby_bus,
                    viewModelItemVariableId, 0);
        }
        if ((0x214L & dirtyFlags) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((0x208L & dirtyFlags) != 0) {
            // The header text comes from the separate headerTitle variable, not from the view
            // model.
            TextViewBindingAdapter.setText(this.headerText, headerTitle);
        }
        if ((0x284L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, viewModelMessage);
        }
    }


    /**
     * Reached through refreshListener with source id 1. This layout has only this one refresh
     * callback, so sourceId is not examined.
     */
    @Override
    public final void _internalCallbackOnRefresh1(int sourceId) {
        // localize variables for thread safety
        TicketScanViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel != null);
        // Without a view model a refresh gesture does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.scanWifi();
        }
    }

    /**
     * Throws RuntimeException when the root view's tag is not this layout's tag string, so a
     * binding is only built on this layout's views.
     */
    public static ActivityTicketingHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/l0__activity_ticketing_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTicketingHomeBinding(bindingComponent, view);
    }

    /**
     * Sends clicks on the ticket card, arrow and title to onNewTicketClicked with the clicked
     * view. setViewModel returns null for a null view model, so its result can go straight to
     * setOnClickListener.
     */
    public static class SecondActionClickListener implements View.OnClickListener {
        private TicketScanViewModel viewModel;

        public SecondActionClickListener setViewModel(TicketScanViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onNewTicketClicked(arg0);
        }
    }

    /**
     * Sends add-button clicks to onInfoClicked. Like the other listeners, setViewModel returns
     * itself only for a non-null view model.
     */
    public static class FirstActionClickListener implements View.OnClickListener {
        private TicketScanViewModel viewModel;

        public FirstActionClickListener setViewModel(TicketScanViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onInfoClicked(arg0);
        }
    }

    /**
     * Sends nearby-title clicks to onRescanClicked. setViewModel returns null for a null view
     * model.
     */
    public static class ThirdActionClickListener implements View.OnClickListener {
        private TicketScanViewModel viewModel;

        public ThirdActionClickListener setViewModel(TicketScanViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onRescanClicked(arg0);
        }
    }
}
