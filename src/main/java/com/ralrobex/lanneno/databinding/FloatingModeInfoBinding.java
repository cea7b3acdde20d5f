/*
 * Binds a JourneyItem and two flags, compact and expanded, to a floating travel-mode card made of
 * a mode icon, a title, a from/to block, and time and distance rows supplied by four included
 * child bindings. Setters and change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and writes only to the
 * views whose bits are set. The item drives text, icon and labels; compact drives the from/to
 * block's padding and margins; expanded drives that block's visibility and the icon margin; the
 * two flags together decide which time row is shown. Child bindings are flushed after the parent
 * has written into them.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class FloatingModeInfoBinding extends ViewDataBinding {

    /**
     * Declares which included child layouts fill which binding slots; the static block populates
     * it, and the 12 matches the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds = null;
    public final ModeDistanceBinding modeDistance;
    public final RelativeLayout fromToContainer;
    public final RelativeLayout timeContainer;
    public final ImageView modeIcon;
    public final CustomFontTextView titleText;
    public final RelativeLayout durationContainer;
    public final CustomFontTextView subtitleText;
    public final ModeTimeLayoutBinding startTimeLayout;
    public final ModeTimeLayoutBinding endTimeLayout;
    private JourneyItem item;
    private boolean expanded;
    private boolean compact;
    /**
     * Bit set of pending changes: 0x1 start time, 0x2 end time, 0x4 item replaced, 0x8 distance,
     * 0x10 compact, 0x20 expanded, 0x40 to 0x2000 single item properties, and 0x4000 full
     * invalidation. Starting at -1 leaves every bit set until the constructor's invalidateAll
     * replaces it with 0x4000.
     */
    private long dirtyFlags = -1l;
    private final RelativeLayout rootContainer;
    private final RelativeLayout iconContainer;
    private final FromToInfoBinding fromToInfo;

    static {
        // Slot 5 (fromToContainer) hosts the from/to info layout at slot 9, slot 3
        // (durationContainer) hosts a time row at slot 8, and slot 6 (timeContainer) hosts a
        // second time row at slot 10 plus the distance row at slot 11.
        sIncludes.setIncludes(5, new String[]{"item_from_to_info"}, new int[]{9}, new int[]{R.layout.item_from_to_info});
        sIncludes.setIncludes(3, new String[]{"mode_time_layout"}, new int[]{8}, new int[]{R.layout.mode_time_layout});
        sIncludes.setIncludes(6, new String[]{"mode_time_layout", "mode_distance"}, new int[]{10, 11},
                new int[]{R.layout.mode_time_layout, R.layout.mode_distance});
    }

    public FloatingModeInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots are reserved, matching the localFieldId cases 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // mapBindings walks the tagged view tree and returns views and included child bindings
        // indexed by slot. Each tagged view then has its tag cleared, and each child binding is
        // attached with setContainedBinding.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.modeDistance = (ModeDistanceBinding) bindings[11];
        setContainedBinding(this.modeDistance);
        this.fromToContainer = (RelativeLayout) bindings[5];
        this.fromToContainer.setTag(null);
        this.timeContainer = (RelativeLayout) bindings[6];
        this.timeContainer.setTag(null);
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.iconContainer = (RelativeLayout) bindings[2];
        this.iconContainer.setTag(null);
        this.fromToInfo = (FromToInfoBinding) bindings[9];
        setContainedBinding(this.fromToInfo);
        this.modeIcon = (ImageView) bindings[1];
        this.modeIcon.setTag(null);
        this.titleText = (CustomFontTextView) bindings[4];
        this.titleText.setTag(null);
        this.durationContainer = (RelativeLayout) bindings[3];
        this.durationContainer.setTag(null);
        this.subtitleText = (CustomFontTextView) bindings[7];
        this.subtitleText.setTag(null);
        this.startTimeLayout = (ModeTimeLayoutBinding) bindings[10];
        setContainedBinding(this.startTimeLayout);
        this.endTimeLayout = (ModeTimeLayoutBinding) bindings[8];
        setContainedBinding(this.endTimeLayout);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    /**
     * 0x4000 is part of every mask tested in executeBindings, so assigning it (rather than OR-ing
     * it) forces a complete recompute. The children are invalidated too so that their own views
     * refresh.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4000l;
        }
        endTimeLayout.invalidateAll();
        fromToInfo.invalidateAll();
        startTimeLayout.invalidateAll();
        modeDistance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (endTimeLayout.hasPendingBindings()) {
            return true;
        }
        if (fromToInfo.hasPendingBindings()) {
            return true;
        }
        if (startTimeLayout.hasPendingBindings()) {
            return true;
        }
        if (modeDistance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a generic variable id to its typed setter; unknown ids return false. The casts
        // throw ClassCastException for a wrong type, or NullPointerException when a null is
        // unboxed to boolean.
        switch (variableId) {
            case 105:
                setCompact((boolean) variable);
                return true;
            case 104:
                setItem((JourneyItem) variable);
                return true;
            case 74:
                setExpanded((boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Only records the value and bit 0x10; the views change later, in executeBindings.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        synchronized (this) {
            dirtyFlags |= 0x10l;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    public void setItem(JourneyItem item) {
        // Moves observation to the new item in slot 2, so that its property changes arrive in
        // onFieldChange case 2.
        updateRegistration(2, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x4l;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            dirtyFlags |= 0x20l;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStartTimeChanged((ModeTimeLayoutBinding) object, fieldId);
            case 1:
                return onEndTimeChanged((ModeTimeLayoutBinding) object, fieldId);
            case 2:
                return onItemChanged((JourneyItem) object, fieldId);
            case 3:
                return onDistanceChanged((ModeDistanceBinding) object, fieldId);
        }
        return false;
    }

    private boolean onStartTimeChanged(ModeTimeLayoutBinding ModeTimeLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onEndTimeChanged(ModeTimeLayoutBinding ModeTimeLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 means every property may have changed, so it sets the same bit as replacing the
     * item. Each other known id maps to its own bit; for example, 65 sets 0x100, which
     * executeBindings checks with mask 0x4104 before refreshing the duration text. Unknown ids
     * return false.
     */
    private boolean onItemChanged(JourneyItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4l;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized (this) {
                    dirtyFlags |= 0x40l;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized (this) {
                    dirtyFlags |= 0x80l;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized (this) {
                    dirtyFlags |= 0x100l;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized (this) {
                    dirtyFlags |= 0x200l;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized (this) {
                    dirtyFlags |= 0x400l;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized (this) {
                    dirtyFlags |= 0x800l;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                    dirtyFlags |= 0x1000l;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized (this) {
                    dirtyFlags |= 0x2000l;
            }
            return true;
        }
        return false;
    }
    private boolean onDistanceChanged(ModeDistanceBinding ModeDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemDurationText = null;
        boolean compact = this.compact;
        String itemDistanceValue = null;
        String itemStartLabel = null;
        int itemModeIcon = 0;
        String itemDescription = null;
        JourneyItem item = this.item;
        boolean expanded = this.expanded;
        String itemEndLabel = null;
        String itemDistanceUnit = null;
        String itemDurationShortText = null;
        int fromToContainerVisibility;
        boolean isNotCompact;
        float fromToContainerBottomMargin;
        float fromToContainerTopMargin;
        float iconContainerMargin;
        float fromToContainerSpacing;

        // 0x4030 covers compact, expanded and full invalidation. The high bits OR-ed in below only
        // mark the branch taken, in this method's local copy.
        if ((dirtyFlags & 0x4030l) != 0) {
            if ((dirtyFlags & 0x4010l) != 0) {
                if (compact) {
                    dirtyFlags |= 0x400000l | 0x1000000l | 0x40000000l;
                } else {
                    dirtyFlags |= 0x200000l | 0x800000l | 0x20000000l;
                }
            }
            if ((dirtyFlags & 0x4020l) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x10000l | 0x100000l;
                } else {
                    dirtyFlags |= 0x8000l | 0x80000l;
                }
            }
            if ((dirtyFlags & 0x4030l) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x10000000l;
                } else {
                    dirtyFlags |= 0x8000000l;
                }
            }
            isNotCompact = !compact;
            if ((dirtyFlags & 0x4030l) != 0) {
                if (isNotCompact) {
                    dirtyFlags |= 0x4000000l;
                } else {
                    dirtyFlags |= 0x2000000l;
                }
            }
            // Compact cards get tighter spacing: compact=true gives 16dp left padding, 0dp bottom
            // margin and 2dp top margin, against 48dp, 4dp and 6dp otherwise.
            if ((dirtyFlags & 0x4010l) != 0) {
                fromToContainerSpacing = compact
                        ? fromToContainer.getResources().getDimension(R.dimen.global_dimen_16_dp)
                        : fromToContainer.getResources().getDimension(R.dimen.global_dimen_48_dp);
                fromToContainerBottomMargin = compact
                        ? fromToContainer.getResources().getDimension(R.dimen.global_dimen_0_dp)
                        : fromToContainer.getResources().getDimension(R.dimen.global_dimen_4_dp);
                fromToContainerTopMargin = compact
                        ? fromToContainer.getResources().getDimension(R.dimen.global_dimen_2_dp)
                        : fromToContainer.getResources().getDimension(R.dimen.global_dimen_6_dp);
            } else {
                // These zeros are never applied, because the same 0x4010 test guards the code that
                // writes these values to the views.
                fromToContainerSpacing = 0f;
                fromToContainerBottomMargin = 0f;
                fromToContainerTopMargin = 0f;
            }
            // Expanded cards show the from/to block and give the icon container a 16dp right
            // margin; collapsed cards hide the block and use 32dp.
            if ((dirtyFlags & 0x4020l) != 0) {
                iconContainerMargin = expanded
                        ? iconContainer.getResources().getDimension(R.dimen.global_dimen_16_dp)
                        : iconContainer.getResources().getDimension(R.dimen.global_dimen_32_dp);
                fromToContainerVisibility = expanded ? View.VISIBLE : View.GONE;
            } else {
                iconContainerMargin = 0f;
                fromToContainerVisibility = 0;
            }
        } else {
            fromToContainerBottomMargin = 0f;
            isNotCompact = false;
            fromToContainerTopMargin = 0f;
            iconContainerMargin = 0f;
            fromToContainerVisibility = 0;
            fromToContainerSpacing = 0f;
        }
        // 0x7fc4 is the item bit, all eight item-property bits and the invalidation bit. Each
        // getter below runs only when the item was replaced, everything was invalidated, or that
        // one property fired. A null item leaves the strings null and the icon 0, and those values
        // are written to the views as they are.
        if ((dirtyFlags & 0x7fc4l) != 0) {
            if ((dirtyFlags & 0x4104l) != 0 && item != null) {
                itemDurationText = item.getDurationTimeText();
            }
            if ((dirtyFlags & 0x6004l) != 0 && item != null) {
                itemDistanceValue = item.getDistanceText();
            }
            if ((dirtyFlags & 0x4404l) != 0 && item != null) {
                itemStartLabel = item.getStartLabel();
            }
            if ((dirtyFlags & 0x4044l) != 0 && item != null) {
                itemModeIcon = item.getModeIcon();
            }
            if ((dirtyFlags & 0x4084l) != 0 && item != null) {
                itemDescription = item.getModeLabel();
            }
            if ((dirtyFlags & 0x4804l) != 0 && item != null) {
                itemEndLabel = item.getEndLabel();
            }
            if ((dirtyFlags & 0x5004l) != 0 && item != null) {
                itemDistanceUnit = item.getDistanceUnit();
            }
            if ((dirtyFlags & 0x4204l) != 0 && item != null) {
                itemDurationShortText = item.getDurationShortText();
            }
        }
        int endTimeLayoutVisibility;
        int startTimeLayoutVisibility;
        if ((dirtyFlags & 0x4030l) != 0) {
            // expanded and not compact: the end time row is shown, the start time row and subtitle are hidden
            boolean hideStartTime;
            // Both flags reduce to one condition, expanded and not compact: hideStartTime takes
            // that value, and clearing isNotCompact when the card is collapsed makes isNotCompact
            // equal it too. For example, compact=true with expanded=true gives false for both, so
            // the start row and subtitle stay visible and the end row is gone.
            if (isNotCompact) {
                hideStartTime = expanded;
            } else {
                hideStartTime = false;
            }
            if (!expanded) {
                isNotCompact = false;
            }
            if ((dirtyFlags & 0x4030l) != 0) {
                if (hideStartTime) {
                    dirtyFlags |= 0x100000000l;
                } else {
                    dirtyFlags |= 0x80000000l;
                }
            }
            if ((dirtyFlags & 0x4030l) != 0) {
                if (isNotCompact) {
                    dirtyFlags |= 0x40000l;
                } else {
                    dirtyFlags |= 0x20000l;
                }
            }
            endTimeLayoutVisibility = isNotCompact ? View.VISIBLE : View.GONE;
            startTimeLayoutVisibility = hideStartTime ? View.GONE : View.VISIBLE;
        } else {
            startTimeLayoutVisibility = 0;
            endTimeLayoutVisibility = 0;
        }

        // Each view is written only under the same mask that computed its value, so a default left
        // in place because its bits were clean is never applied.
        if ((dirtyFlags & 0x5004l) != 0) {
            modeDistance.setDistanceUnit(itemDistanceUnit);
        }
        if ((dirtyFlags & 0x6004l) != 0) {
            modeDistance.setDistanceValue(itemDistanceValue);
        }
        if ((dirtyFlags & 0x4020l) != 0) {
            fromToContainer.setVisibility(fromToContainerVisibility);
            // Both margin adapters receive the same icon margin value.
            JourneyItem.setRightMarginCompact(iconContainer, iconContainerMargin);
            JourneyItem.setRightMargin(iconContainer, iconContainerMargin);
        }
        if ((dirtyFlags & 0x4010l) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(fromToContainer, fromToContainerSpacing);
            JourneyItem.setBottomMargin(fromToContainer, fromToContainerBottomMargin);
            JourneyItem.setTopMargin(fromToContainer, fromToContainerTopMargin);
        }
        if ((dirtyFlags & 0x4404l) != 0) {
            fromToInfo.setStartLabel(itemStartLabel);
        }
        if ((dirtyFlags & 0x4804l) != 0) {
            fromToInfo.setEndLabel(itemEndLabel);
        }
        if ((dirtyFlags & 0x4044l) != 0) {
            modeIcon.setImageResource(itemModeIcon);
        }
        if ((dirtyFlags & 0x4084l) != 0) {
            // The mode label is written into the title through the standard data binding text
            // adapter.
            android.databinding.adapters.TextViewBindingAdapter.setText(titleText, itemDescription);
        }
        if ((dirtyFlags & 0x4030l) != 0) {
            subtitleText.setVisibility(startTimeLayoutVisibility);
            startTimeLayout.getRoot().setVisibility(startTimeLayoutVisibility);
            endTimeLayout.getRoot().setVisibility(endTimeLayoutVisibility);
        }
        // Both time rows receive identical duration text and short text; the visibility written
        // just above decides which row the user sees.
        if ((dirtyFlags & 0x4104l) != 0) {
            startTimeLayout.setTimeLabel(itemDurationText);
            endTimeLayout.setTimeLabel(itemDurationText);
        }
        if ((dirtyFlags & 0x4204l) != 0) {
            startTimeLayout.setTimeValue(itemDurationShortText);
            endTimeLayout.setTimeValue(itemDurationShortText);
        }
        // Child bindings run after the parent has pushed values into them, so their views reflect
        // this pass's data at once.
        executeBindingsOn(endTimeLayout);
        executeBindingsOn(fromToInfo);
        executeBindingsOn(startTimeLayout);
        executeBindingsOn(modeDistance);
    }
    public static FloatingModeInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag; any other view, including an
        // untagged one, throws before construction.
        if (!"layout/item_floating_mode_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FloatingModeInfoBinding(bindingComponent, view);
    }
}
