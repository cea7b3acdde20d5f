/*
 * Binds a ticket booking screen's views to a BookingPresenter and a display string, and sends view
 * clicks back to that presenter. Setters and presenter change notifications only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, then refreshes only the views whose inputs changed. Every refresh mask contains the
 * full rebind bit 0x100 and the new presenter bit 0x1, so invalidateAll or a new presenter
 * refreshes everything. Stop, route, info and book clicks go through small holder listeners, while
 * the two passenger count buttons use numbered callbacks that read the current presenter at click
 * time.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.ticketing.booking.BookingPresenter;
import com.ralrobex.utils.view.CustomFontButton;
import com.ralrobex.utils.view.CustomFontEditText;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

/**
 * Holds one reference per bound view, each resolved once from the inflated hierarchy in the
 * constructor. The presenter and the display text are the only variables, and the presenter is
 * observed under local field id 0.
 */
public class TicketBookingBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are located by id rather than by
     * binding tag; the static block below fills it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CustomFontButton submitButton;
    public final ImageView clearIcon;
    public final ImageButton helpButton;
    private final RelativeLayout headerLayout;
    private final RelativeLayout passengerLayout;
    private final TextInputLayout nameInputLayout;
    private final CustomFontEditText nameEditText;
    private final RelativeLayout fareLayout;
    private final CustomFontTextView fareText;
    private final TextInputLayout emailInputLayout;
    private final RelativeLayout contactLayout;
    private final CustomFontTextView contactText;
    private final CustomFontEditText contactEditText;
    public final CustomFontTextView decrementButton;
    public final CustomFontTextView incrementButton;
    public final ImageView expandIcon;
    public final CustomFontTextView countText;
    public final CustomFontEditText phoneEditText;
    public final CustomFontTextView titleText;
    public final CustomFontTextView displayTextView;
    public final Toolbar toolbar;
    public final CustomFontTextView totalFareText;
    public final TextInputLayout dateInputLayout;
    /**
     * Fixed callbacks carrying source ids 1 and 2, which _internalCallbackOnClick switches on.
     * They do not depend on the presenter.
     */
    private final View.OnClickListener decrementListener;
    private final View.OnClickListener incrementListener;
    /**
     * Set only through setViewModel, which also registers it for change notifications. The count
     * callbacks read it again at each click.
     */
    private BookingPresenter viewModel;
    private String displayText;
    /**
     * Listener holders are created on first need and reused across rebinds, so a new presenter
     * only swaps the handler they forward to.
     */
    private ViewModelOnBookClickAndroidViewViewCastViewModel viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewViewObj;
    private ViewModelOnToStopClickAndroidViewViewCastViewModel viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewViewObj;
    private ViewModelOnInfoClickAndroidViewViewCastViewModel viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewViewObj;
    private ViewModelOnBusNumberClickAndroidViewViewCastViewModel viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewViewObj;
    private ViewModelOnFromStopClickAndroidViewViewCastViewModel viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewViewObj;
    // Bit 0x100 requests a full rebind; the lower bits track single variables and view model properties.
    private long dirtyFlags = -1;
    static {
        // These three views are found by id. The constructor reads them from slots 20 to 22 and,
        // unlike the tagged views, does not clear their tags.
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.textView3, 21);
        sViewsWithIds.put(R.id.totalFareText, 22);
    }
    public TicketBookingBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable local fields. One is enough because only
        // the presenter, registered under id 0, is observed.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once and fills 23 slots, using binding tags for most
        // views and sViewsWithIds for the rest. Each tagged view's tag is set back to null right
        // after its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.submitButton = (CustomFontButton) bindings[19];
        this.submitButton.setTag(null);
        this.clearIcon = (ImageView) bindings[11];
        this.clearIcon.setTag(null);
        this.helpButton = (ImageButton) bindings[2];
        this.helpButton.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.passengerLayout = (RelativeLayout) bindings[10];
        this.passengerLayout.setTag(null);
        this.nameInputLayout = (TextInputLayout) bindings[12];
        this.nameInputLayout.setTag(null);
        this.nameEditText = (CustomFontEditText) bindings[13];
        this.nameEditText.setTag(null);
        this.fareLayout = (RelativeLayout) bindings[17];
        this.fareLayout.setTag(null);
        this.fareText = (CustomFontTextView) bindings[18];
        this.fareText.setTag(null);
        this.emailInputLayout = (TextInputLayout) bindings[3];
        this.emailInputLayout.setTag(null);
        this.contactLayout = (RelativeLayout) bindings[5];
        this.contactLayout.setTag(null);
        this.contactText = (CustomFontTextView) bindings[7];
        this.contactText.setTag(null);
        this.contactEditText = (CustomFontEditText) bindings[9];
        this.contactEditText.setTag(null);
        this.decrementButton = (CustomFontTextView) bindings[14];
        this.decrementButton.setTag(null);
        this.incrementButton = (CustomFontTextView) bindings[16];
        this.incrementButton.setTag(null);
        this.expandIcon = (ImageView) bindings[6];
        this.expandIcon.setTag(null);
        this.countText = (CustomFontTextView) bindings[15];
        this.countText.setTag(null);
        this.phoneEditText = (CustomFontEditText) bindings[4];
        this.phoneEditText.setTag(null);
        this.titleText = (CustomFontTextView) bindings[21];
        this.displayTextView = (CustomFontTextView) bindings[1];
        this.displayTextView.setTag(null);
        this.toolbar = (Toolbar) bindings[20];
        this.totalFareText = (CustomFontTextView) bindings[22];
        this.dateInputLayout = (TextInputLayout) bindings[8];
        this.dateInputLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Created once here because they never change. They are attached only when bit 0x100 is
        // set.
        this.decrementListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.incrementListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty and schedules the first bind, so the views show no presenter data
        // until executeBindings runs.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every refresh mask in executeBindings includes
            // 0x100 and this bit alone reaches every group.
            dirtyFlags = 0x100;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. The initial value of -1 also reports pending work
            // before the constructor's invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any other id, so the caller can tell that the variable is not part of
        // this layout.
        boolean variableSet = true;
        // 182 is the id of the display text variable, 104 the id of the view model variable.
        if (182 == variableId) {
            setDisplayText((String) variable);
        }
        else if (104 == variableId) {
            setViewModel((BookingPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
        synchronized(this) {
            // Bit 0x2 refreshes only displayTextView. It lies outside the 0x1fd guard in
            // executeBindings, so a display-text-only change skips every presenter read.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }
    public void setViewModel(BookingPresenter viewModel) {
        // Registers the presenter under local id 0, so its property change notifications arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every refresh mask, so a new presenter makes executeBindings re-read
            // all its properties and rewire all click listeners.
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered. Any other id reports no change, and no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((BookingPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Turns one presenter property id into one dirty bit. Returning true makes the caller schedule
     * a rebind, while false ignores the notification.
     */
    private boolean onViewModelChanged(BookingPresenter viewModel, int fieldId) {
        // Field id 0 stands for a change of every property.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        else if (fieldId == 151) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    dirtyFlags |= 0x8;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                    dirtyFlags |= 0x10;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    dirtyFlags |= 0x20;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    dirtyFlags |= 0x40;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    dirtyFlags |= 0x80;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them in one locked step. Changes that arrive during the
        // bind then set fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Works from local copies, so the whole pass uses one presenter and one string even if a
        // setter runs meanwhile.
        String displayText = this.displayText;
        BookingPresenter viewModel = this.viewModel;
        // Each default is used only in a group whose mask misses, and the write section below
        // skips the same groups, so a default never reaches a view.
        android.view.View.OnClickListener viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewView = null;
        android.view.View.OnClickListener viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewView = null;
        android.view.View.OnClickListener viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewView = null;
        android.view.View.OnClickListener viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewView = null;
        android.view.View.OnClickListener viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView = null;
        String viewModelPassengerCountText = null;
        boolean viewModelPassengerCountTextEqual5Int = false;
        boolean viewModelPassengerCountTextEqual1Int = false;
        boolean incrementEnabled = false;
        boolean decrementEnabled = false;
        boolean viewModelIsBookingReady = false;
        String viewModelFromStopName = null;
        boolean viewModelFromStopNameNull = false;
        int contactTextVisibility = 0;
        int fromStopDependentVisibility = 0;
        String viewModelRouteName = null;
        boolean viewModelRouteNameNull = false;
        int routeDependentVisibility = 0;
        String viewModelBookTicket = null;
        boolean viewModelBookTicketNull = false;
        int viewModelFareLayoutVisibility = 0;
        String viewModelToStopName = null;
        int viewModelToStopNameLength = 0;
        boolean viewModelToStopNameNull = false;
        boolean viewModelToStopNameEmpty = false;
        int clearIconVisibility = 0;
        int toStopGravity = 0;
        // 0x1fd covers every bit except 0x2.
        if ((dirtyFlags & 0x1fd) != 0) {
            // The holders are refreshed only for a new presenter or a full rebind, because
            // property changes do not alter which presenter handles clicks. With a null presenter
            // these locals stay null, and the views below lose their click listeners.
            if ((dirtyFlags & 0x101) != 0) {
                if (viewModel != null) {
                    if (this.viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewViewObj == null) {
                        this.viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewViewObj = new ViewModelOnBookClickAndroidViewViewCastViewModel();
                    }
                    viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewView = this.viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewViewObj.setHandler(viewModel);
                    if (this.viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewViewObj == null) {
                        this.viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewViewObj = new ViewModelOnToStopClickAndroidViewViewCastViewModel();
                    }
                    viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewView = this.viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewViewObj.setHandler(viewModel);
                    if (this.viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewViewObj == null) {
                        this.viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewViewObj = new ViewModelOnInfoClickAndroidViewViewCastViewModel();
                    }
                    viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewView = this.viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewViewObj.setHandler(viewModel);
                    if (this.viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewViewObj == null) {
                        this.viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewViewObj = new ViewModelOnBusNumberClickAndroidViewViewCastViewModel();
                    }
                    viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewView = this.viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewViewObj.setHandler(viewModel);
                    if (this.viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewViewObj == null) {
                        this.viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewViewObj = new ViewModelOnFromStopClickAndroidViewViewCastViewModel();
                    }
                    viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView = this.viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewViewObj.setHandler(viewModel);
                }
            }
            // Passenger count group, run on bit 0x20.
            if ((dirtyFlags & 0x121) != 0) {
                if (viewModel != null) {
                    viewModelPassengerCountText = viewModel.getPassengerCountText();
                }
                if (viewModelPassengerCountText != null) {
                    // The count text must parse as an integer, or parseInt throws. For "5",
                    // incrementEnabled is false and decrementEnabled true. For "3" both are true.
                    // For a null text both comparisons stay false, so both buttons are enabled and
                    // countText is cleared.
                    int passengerCount = Integer.parseInt(viewModelPassengerCountText);
                    viewModelPassengerCountTextEqual5Int = passengerCount == 5;
                    viewModelPassengerCountTextEqual1Int = passengerCount == 1;
                }
                if ((dirtyFlags & 0x121) != 0) {
                    if (viewModelPassengerCountTextEqual5Int) {
                        dirtyFlags |= 0x1000;
                    } else {
                        dirtyFlags |= 0x800;
                    }
                }
                if ((dirtyFlags & 0x121) != 0) {
                    if (viewModelPassengerCountTextEqual1Int) {
                        dirtyFlags |= 0x100000;
                    } else {
                        dirtyFlags |= 0x80000;
                    }
                }
                // The count stays between 1 and 5.
                incrementEnabled = !viewModelPassengerCountTextEqual5Int;
                decrementEnabled = !viewModelPassengerCountTextEqual1Int;
            }
            // Booking-ready group, run on bit 0x80. With no presenter the value stays false, and
            // the submit button is disabled.
            if ((dirtyFlags & 0x181) != 0) {
                if (viewModel != null) {
                    viewModelIsBookingReady = viewModel.isBookingReady();
                }
            }
            // From-stop group, run on bit 0x8.
            if ((dirtyFlags & 0x109) != 0) {
                if (viewModel != null) {
                    viewModelFromStopName = viewModel.getFromStopName();
                }
                viewModelFromStopNameNull = viewModelFromStopName == null;
                if ((dirtyFlags & 0x109) != 0) {
                    if (viewModelFromStopNameNull) {
                        dirtyFlags |= 0x4000;
                        dirtyFlags |= 0x1000000;
                    } else {
                        dirtyFlags |= 0x2000;
                        dirtyFlags |= 0x800000;
                    }
                }
                // A null from-stop name shows contactText and hides passengerLayout, expandIcon
                // and dateInputLayout. Any non-null name, even an empty one, does the reverse.
                contactTextVisibility = viewModelFromStopNameNull ? View.VISIBLE : View.GONE;
                fromStopDependentVisibility = viewModelFromStopNameNull ? View.GONE : View.VISIBLE;
            }
            // Route group, run on bit 0x4.
            if ((dirtyFlags & 0x105) != 0) {
                if (viewModel != null) {
                    viewModelRouteName = viewModel.getRouteName();
                }
                viewModelRouteNameNull = viewModelRouteName == null;
                if ((dirtyFlags & 0x105) != 0) {
                    if (viewModelRouteNameNull) {
                        dirtyFlags |= 0x10000;
                    } else {
                        dirtyFlags |= 0x8000;
                    }
                }
                // A null route name removes contactLayout from the layout. Any other value shows
                // it.
                routeDependentVisibility = viewModelRouteNameNull ? View.GONE : View.VISIBLE;
            }
            // Fare group, run on bit 0x40. The fare text is the value bookTicket() returns, and
            // the method is called again on each refresh of this group.
            if ((dirtyFlags & 0x141) != 0) {
                if (viewModel != null) {
                    viewModelBookTicket = viewModel.bookTicket();
                }
                viewModelBookTicketNull = viewModelBookTicket == null;
                if ((dirtyFlags & 0x141) != 0) {
                    if (viewModelBookTicketNull) {
                        dirtyFlags |= 0x400;
                    } else {
                        dirtyFlags |= 0x200;
                    }
                }
                // INVISIBLE rather than GONE keeps fareLayout's space in the layout while there is
                // no fare text.
                viewModelFareLayoutVisibility = viewModelBookTicketNull ? View.INVISIBLE : View.VISIBLE;
            }
            // To-stop group, run on bit 0x10.
            if ((dirtyFlags & 0x111) != 0) {
                if (viewModel != null) {
                    viewModelToStopName = viewModel.getToStopName();
                }
                // Null counts as length 0, so null and "" both get gravity 48, but only null hides
                // clearIcon. For example, "" shows clearIcon with gravity 48, while "abc" shows it
                // with gravity 16.
                viewModelToStopNameLength = viewModelToStopName != null ? viewModelToStopName.length() : 0;
                viewModelToStopNameNull = viewModelToStopName == null;
                if ((dirtyFlags & 0x111) != 0) {
                    if (viewModelToStopNameNull) {
                        dirtyFlags |= 0x40000;
                    } else {
                        dirtyFlags |= 0x20000;
                    }
                }
                viewModelToStopNameEmpty = viewModelToStopNameLength == 0;
                clearIconVisibility = viewModelToStopNameNull ? View.GONE : View.VISIBLE;
                if ((dirtyFlags & 0x111) != 0) {
                    if (viewModelToStopNameEmpty) {
                        dirtyFlags |= 0x400000;
                    } else {
                        dirtyFlags |= 0x200000;
                    }
                }
                // 48 is top gravity for an empty field, 16 centres the text vertically.
                toStopGravity = viewModelToStopNameEmpty ? 48 : 16;
            }
        }
        // Each write below uses the same mask as the computation above that produced its value.
        if ((dirtyFlags & 0x181) != 0) {
            this.submitButton.setEnabled(viewModelIsBookingReady);
        }
        // Submit goes to onBookClick and help to onInfoClick. passengerLayout, nameInputLayout and
        // nameEditText go to onToStopClick. emailInputLayout and phoneEditText go to
        // onBusNumberClick. contactLayout, contactText, contactEditText and dateInputLayout go to
        // onFromStopClick.
        if ((dirtyFlags & 0x101) != 0) {
            this.submitButton.setOnClickListener(viewModelOnBookClickAndroidViewViewCastViewModelOnBookClickAndroidViewView);
            this.helpButton.setOnClickListener(viewModelOnInfoClickAndroidViewViewCastViewModelOnInfoClickAndroidViewView);
            this.passengerLayout.setOnClickListener(viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewView);
            this.nameInputLayout.setOnClickListener(viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewView);
            this.nameEditText.setOnClickListener(viewModelOnToStopClickAndroidViewViewCastViewModelOnToStopClickAndroidViewView);
            this.emailInputLayout.setOnClickListener(viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewView);
            this.contactLayout.setOnClickListener(viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView);
            this.contactText.setOnClickListener(viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView);
            this.contactEditText.setOnClickListener(viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView);
            this.phoneEditText.setOnClickListener(viewModelOnBusNumberClickAndroidViewViewCastViewModelOnBusNumberClickAndroidViewView);
            this.dateInputLayout.setOnClickListener(viewModelOnFromStopClickAndroidViewViewCastViewModelOnFromStopClickAndroidViewView);
        }
        // nameEditText shows the to-stop name, and its gravity is set before its text.
        if ((dirtyFlags & 0x111) != 0) {
            this.clearIcon.setVisibility(clearIconVisibility);
            this.nameEditText.setGravity(toStopGravity);
            TextViewBindingAdapter.setText(this.nameEditText, viewModelToStopName);
        }
        // passengerLayout, expandIcon and dateInputLayout share one visibility, which is the
        // opposite of contactText's. contactEditText shows the from-stop name.
        if ((dirtyFlags & 0x109) != 0) {
            this.passengerLayout.setVisibility(fromStopDependentVisibility);
            this.contactText.setVisibility(contactTextVisibility);
            TextViewBindingAdapter.setText(this.contactEditText, viewModelFromStopName);
            this.expandIcon.setVisibility(fromStopDependentVisibility);
            this.dateInputLayout.setVisibility(fromStopDependentVisibility);
        }
        // fareText shows the bookTicket result, and fareLayout is hidden while that result is
        // null.
        if ((dirtyFlags & 0x141) != 0) {
            this.fareLayout.setVisibility(viewModelFareLayoutVisibility);
            TextViewBindingAdapter.setText(this.fareText, viewModelBookTicket);
        }
        // phoneEditText shows the route name, and contactLayout's visibility follows whether that
        // name is null.
        if ((dirtyFlags & 0x105) != 0) {
            this.contactLayout.setVisibility(routeDependentVisibility);
            TextViewBindingAdapter.setText(this.phoneEditText, viewModelRouteName);
        }
        // countText shows the raw count text, and the buttons take the enabled states computed
        // from it.
        if ((dirtyFlags & 0x121) != 0) {
            this.decrementButton.setEnabled(decrementEnabled);
            this.incrementButton.setEnabled(incrementEnabled);
            TextViewBindingAdapter.setText(this.countText, viewModelPassengerCountText);
        }
        // The count listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x100) != 0) {
            this.decrementButton.setOnClickListener(this.decrementListener);
            this.incrementButton.setOnClickListener(this.incrementListener);
        }
        // Only displayTextView depends on the display string.
        if ((dirtyFlags & 0x102) != 0) {
            TextViewBindingAdapter.setText(this.displayTextView, displayText);
        }
    }
    // Callback 1 lowers the passenger count by one, callback 2 raises it by one.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the presenter at click time, so a click while no presenter is set does nothing.
        switch(sourceId) {
            case 1: {
                BookingPresenter viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    // The view and the step are passed through unchanged. No range check happens
                    // here; the bounds come only from the enabled states set in executeBindings.
                    viewModel.onPassengerCountChanged(callbackArg_0, Integer.valueOf(-1));
                }
                break;
            }
            case 2: {
                BookingPresenter viewModel = this.viewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.onPassengerCountChanged(callbackArg_0, Integer.valueOf(1));
                }
                break;
            }
        }
    }
    /**
     * Throws a RuntimeException when the root view's tag is not the expected layout tag, so no
     * binding is built over a different hierarchy.
     */
    public static TicketBookingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/l1_activity_ticket_booking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketBookingBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the held presenter's onBusNumberClick. setHandler returns null for a null
     * presenter, so the view gets no listener rather than one with no presenter.
     */
    public static class ViewModelOnBusNumberClickAndroidViewViewCastViewModel implements android.view.View.OnClickListener{
        private BookingPresenter value;
        public ViewModelOnBusNumberClickAndroidViewViewCastViewModel setHandler(BookingPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0)
        {
            this.value.onBusNumberClick(arg0);
        }
    }
    /**
     * Forwards clicks to the held presenter's onBookClick, with the same null handling in
     * setHandler.
     */
    public static class ViewModelOnBookClickAndroidViewViewCastViewModel implements android.view.View.OnClickListener{
        private BookingPresenter value;
        public ViewModelOnBookClickAndroidViewViewCastViewModel setHandler(BookingPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0)
        {
            this.value.onBookClick(arg0);
        }
    }
    /**
     * Forwards clicks to the held presenter's onFromStopClick, with the same null handling in
     * setHandler.
     */
    public static class ViewModelOnFromStopClickAndroidViewViewCastViewModel implements android.view.View.OnClickListener{
        private BookingPresenter value;
        public ViewModelOnFromStopClickAndroidViewViewCastViewModel setHandler(BookingPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0)
        {
            this.value.onFromStopClick(arg0);
        }
    }
    /**
     * Forwards clicks to the held presenter's onInfoClick, with the same null handling in
     * setHandler.
     */
    public static class ViewModelOnInfoClickAndroidViewViewCastViewModel implements android.view.View.OnClickListener{
        private BookingPresenter value;
        public ViewModelOnInfoClickAndroidViewViewCastViewModel setHandler(BookingPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0)
        {
            this.value.onInfoClick(arg0);
        }
    }
    /**
     * Forwards clicks to the held presenter's onToStopClick, with the same null handling in
     * setHandler.
     */
    public static class ViewModelOnToStopClickAndroidViewViewCastViewModel implements android.view.View.OnClickListener{
        private BookingPresenter value;
        public ViewModelOnToStopClickAndroidViewViewCastViewModel setHandler(BookingPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0)
        {
            this.value.onToStopClick(arg0);
        }
    }
}
