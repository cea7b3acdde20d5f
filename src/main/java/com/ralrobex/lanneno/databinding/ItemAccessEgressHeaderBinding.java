/*
 * Binds a JourneyPicker item and an expanded flag onto a header view tree made of text views, two
 * icons, a RecyclerView list and four nested bindings: two copies of the leg layout and two
 * mode-info layouts. The setters and the observed-field callbacks OR bits into two dirty-flag
 * words under this object's lock. executeBindings takes a snapshot of those words, clears them,
 * recomputes only the values whose bits are set, writes those values to the views and then runs
 * the nested bindings. Many results combine both inputs; for example, each leg layout shows only
 * when expanded is true and the item's matching start or end flag is true. invalidateAll sets one
 * bit that appears in every view-writing mask, which forces a full rebind.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.utils.view.CustomFontTextView;
import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.lanneno.R;
import app.ui.adapter.callback.RecyclerViewBindings;

public class ItemAccessEgressHeaderBinding extends ViewDataBinding {

    /**
     * Describes 17 binding slots. The two mode-info layouts are included under view index 3
     * (firstSection) and fill slots 12 and 13. Two copies of the leg layout are included under
     * index 0 (contentLayout) and fill slots 11 and 14.
     */
    private static final IncludedLayouts INCLUDES =
        new IncludedLayouts(17);
    private static final SparseIntArray sViewsWithIds;
    static {
        INCLUDES.setIncludes(
            3,
            new String[] {"item_floating_mode_info", "item_semi_floating_mode_info"},
            new int[] {12, 13},
            new int[] {R.layout.item_floating_mode_info,
                R.layout.item_semi_floating_mode_info});
        INCLUDES.setIncludes(
            0,
            new String[] {"intermediate_leg_layout", "intermediate_leg_layout"},
            new int[] {11, 14},
            new int[] {R.layout.intermediate_leg_layout, R.layout.intermediate_leg_layout});
        // Views that have ids but no bound values: headerItem in slot 15 and previewContainer in
        // slot 16. Unlike the other plain views, these two keep their tags in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerItem, 15);
        sViewsWithIds.put(R.id.preview_container, 16);
    }

    /**
     * Each bit marks one value to recompute. Bits 0x1 to 0x80 belong to the eight observed slots
     * handled in onFieldChange, 0x100 belongs to expanded, and the higher bits belong to single
     * item properties. The -1 start is replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second flag word. It is zeroed by invalidateAll and by executeBindings, and
     * hasPendingBindings reports it.
     */
    private long mDirtyFlags2 = -1L;
    public final RecyclerView recyclerView;
    public final FloatingModeInfoBinding floatingModeInfo;
    public final ImageView headerIcon;
    private final LinearLayout contentLayout;
    public final RelativeLayout headerItem;
    public final CustomFontTextView titleText;
    public final CustomFontTextView durationText;
    public final CustomFontTextView moreOptionsText;
    public final IntermediateLegBinding secondLeg;
    private final RelativeLayout topLayout;
    private final RelativeLayout firstSection;
    private final RelativeLayout secondSection;
    public final ImageView toggleIcon;
    public final CustomFontTextView statusText;
    public final IntermediateLegBinding firstLeg;
    public final RelativeLayout previewContainer;
    public final SemiFloatingModeInfoBinding semiFloatingModeInfo;
    /**
     * Current item. It is read only inside executeBindings, which copies it to a local so that one
     * pass sees a single value.
     */
    private JourneyPicker mItem;
    private boolean mExpanded;
    /**
     * Created once and then reused on every rebind; setValue points it at the current item.
     */
    private OnClickListenerImpl mOnClickListenerImpl;

    /**
     * The 8 passed to super is the number of observed slots that onFieldChange dispatches on.
     * mapBindings walks the root and fills the 17-slot array described by INCLUDES and
     * sViewsWithIds. Each bound view then has its tag cleared, and each included layout is
     * registered with setContainedBinding. The constructor ends with invalidateAll, so the first
     * executeBindings writes every value.
     */
    public ItemAccessEgressHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, INCLUDES, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[10];
        // Clears the tag that mapBindings matched on, so bound views don't keep layout markers.
        this.recyclerView.setTag(null);
        this.floatingModeInfo = (FloatingModeInfoBinding) bindings[12];
        setContainedBinding(this.floatingModeInfo);
        this.headerIcon = (ImageView) bindings[9];
        this.headerIcon.setTag(null);
        this.headerItem = (RelativeLayout) bindings[15];
        this.titleText = (CustomFontTextView) bindings[5];
        this.titleText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.topLayout = (RelativeLayout) bindings[1];
        this.topLayout.setTag(null);
        this.firstSection = (RelativeLayout) bindings[3];
        this.firstSection.setTag(null);
        this.secondSection = (RelativeLayout) bindings[4];
        this.secondSection.setTag(null);
        this.toggleIcon = (ImageView) bindings[2];
        this.toggleIcon.setTag(null);
        this.statusText = (CustomFontTextView) bindings[6];
        this.statusText.setTag(null);
        this.durationText = (CustomFontTextView) bindings[7];
        this.durationText.setTag(null);
        this.moreOptionsText = (CustomFontTextView) bindings[8];
        this.moreOptionsText.setTag(null);
        this.firstLeg = (IntermediateLegBinding) bindings[14];
        setContainedBinding(this.firstLeg);
        this.secondLeg = (IntermediateLegBinding) bindings[11];
        setContainedBinding(this.secondLeg);
        this.previewContainer = (RelativeLayout) bindings[16];
        this.semiFloatingModeInfo = (SemiFloatingModeInfoBinding) bindings[13];
        setContainedBinding(this.semiFloatingModeInfo);
        // Stores this binding on the root so library lookups from the view find it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns both words instead of OR-ing into them. This drops any partial bits and leaves only
     * 0x1000000, which every view-writing block in executeBindings tests. The nested bindings are
     * invalidated as well so that the whole tree redraws, and requestRebind schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1000000l;
                mDirtyFlags2 = 0x0;
        }
        secondLeg.invalidateAll();
        floatingModeInfo.invalidateAll();
        semiFloatingModeInfo.invalidateAll();
        firstLeg.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own words under the lock first, then asks the nested bindings in a
     * fixed order, and returns true on the first one with pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        if (secondLeg.hasPendingBindings()) {
            return true;
        }
        if (floatingModeInfo.hasPendingBindings()) {
            return true;
        }
        if (semiFloatingModeInfo.hasPendingBindings()) {
            return true;
        }
        if (firstLeg.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes id 104 to setItem and id 74 to setExpanded. Any other id returns false, telling the
     * caller the variable isn't handled here. Passing null for id 74 throws NullPointerException
     * when it is unboxed, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setItem((JourneyPicker) variable);
        }
        else if (74 == variableId) {
            setExpanded((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves slot 4 onto the new item, so that item's property changes arrive in
     * onChangeItem. Bit 0x10 is part of every item-dependent mask in executeBindings, so a new
     * item recomputes all of its derived values.
     */
    public void setItem(JourneyPicker Item) {
        updateRegistration(4, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10l;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    /**
     * expanded is a plain value with no observed slot. Bit 0x100 selects every block that combines
     * expanded with item state, such as the leg visibilities and the header icon margin.
     */
    public void setExpanded(boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x100l;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Dispatches by slot number. Slots 1, 3, 4 and 5 are registered in this class: selection, item
     * list, item and selection detail. The other slots carry changes from the nested bindings. An
     * unknown slot returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFloatingModeInfo((FloatingModeInfoBinding) object, fieldId);
            case 1 :
                return onChangeJourneyItem((JourneyItem) object, fieldId);
            case 2 :
                return onChangeSemiFloatingModeInfo((SemiFloatingModeInfoBinding) object, fieldId);
            case 3 :
                return onChangeIntermediateLegs((ObservableList<JourneyItem>) object, fieldId);
            case 4 :
                return onChangeItem((JourneyPicker) object, fieldId);
            case 5 :
                return onChangeAccessLegItem((Leg2) object, fieldId);
            case 6 :
                return onChangeFirstLeg((IntermediateLegBinding) object, fieldId);
            case 7 :
                return onChangeSecondLeg((IntermediateLegBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed. Returning true makes the change count as handled
     * and schedules a rebind.
     */
    private boolean onChangeFloatingModeInfo(FloatingModeInfoBinding FloatingModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
                return true;
            }
        }
        return false;
    }
    /**
     * Handles the observed selection. Field 176 sets 0x20, the same bit used by the detail slot.
     * Field 48 sets 0x200, which lies in the 0x1000212 mask. A change to field 48 therefore
     * rereads the selection and walkOrAuto and resets only the visibility of the two mode-info
     * layouts.
     */
    private boolean onChangeJourneyItem(JourneyItem JourneyItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
                return true;
            }
        }
        if (fieldId == 176) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
                return true;
            }
        }
        if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSemiFloatingModeInfo(SemiFloatingModeInfoBinding SemiFloatingModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
                return true;
            }
        }
        return false;
    }
    /**
     * Handles the item list in slot 3. Bit 0x8 lies in mask 0x1300118, so the RecyclerView list is
     * rebound.
     */
    private boolean onChangeIntermediateLegs(ObservableList<JourneyItem> IntermediateLegs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
                return true;
            }
        }
        return false;
    }
    /**
     * Turns item property ids into bits, and each bit picks the views to refresh. For example, 199
     * sets 0x800, which leads through mask 0x1000810 to both legs' first line. 200 sets 0x1000,
     * which refreshes their second line. 28 sets 0x4000, which refreshes the title and, through
     * mask 0x1806032, the leg label. Ids 161 and 42 reuse the selection bit 0x2 and the list bit
     * 0x8, so they cause the same recompute as a change to those objects.
     */
    private boolean onChangeItem(JourneyPicker Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
                return true;
            }
        }
        if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
                return true;
            }
        }
        if (fieldId == 199) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
                return true;
            }
        }
        if (fieldId == 200) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
                return true;
            }
        }
        if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
                return true;
            }
        }
        if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000l;
                return true;
            }
        }
        if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000l;
                return true;
            }
        }
        if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000l;
                return true;
            }
        }
        if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000l;
                return true;
            }
        }
        if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000l;
                return true;
            }
        }
        if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000l;
                return true;
            }
        }
        if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000l;
                return true;
            }
        }
        if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000l;
                return true;
            }
        }
        if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000l;
                return true;
            }
        }
        if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
                return true;
            }
        }
        if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000l;
                return true;
            }
        }
        return false;
    }
    /**
     * Handles the selection's detail in slot 5. Field 30 sets 0x800000, which lies in mask
     * 0x1806032, so only the leg label is rebuilt from the detail's distance.
     */
    private boolean onChangeAccessLegItem(Leg2 AccessLegItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
                return true;
            }
        }
        if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000l;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFirstLeg(IntermediateLegBinding FirstLeg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSecondLeg(IntermediateLegBinding SecondLeg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and clears both words under the lock, so any change made during the pass sets
     * fresh bits for the next pass. The work then runs in stages: read item properties, record
     * expanded-derived bits, do reads gated by bits set earlier in this same pass, write the
     * views, and finally execute the nested bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags2 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags2 = mDirtyFlags2;
            mDirtyFlags2 = 0;
        }
        java.lang.String itemFirstLabel = null;
        boolean startEnabled = false;
        java.lang.String moreOptionsTextText = null;
        int firstLegVisibility = 0;
        boolean expandedWithSelection = false;
        int topLayoutVisibility = 0;
        int itemArrowIcon = 0;
        int itemLayoutId = 0;
        OnClickListenerImpl itemOnClickListener = null;
        JourneyPicker item = mItem;
        boolean expanded = mExpanded;
        java.lang.String itemHeaderText = null;
        int floatingModeInfoVisibility = 0;
        int headerIconVisibility = 0;
        float headerIconTopMargin = 0;
        int recyclerViewVisibility = 0;
        int itemItemLayoutId = 0;
        int secondSectionVisibility = 0;
        int toggleIconVisibility = 0;
        boolean itemSelectedNotNull = false;
        int statusTextVisibility;
        boolean hasMultipleItems;
        java.lang.String itemStartText;
        java.lang.String itemSecondLabel;
        int firstSectionVisibility;
        java.lang.String itemEndText;
        int durationTextVisibility;
        int moreOptionsTextVisibility;
        ObservableList<JourneyItem> itemItems;
        JourneyItem itemSelected;

        // Outer gate: runs when any item-dependent bit is dirty. Each inner block uses a narrower
        // mask and touches only its own values.
        if ((dirtyFlags & 0x1bffb3aL) != 0) {
            if ((dirtyFlags & 0x1008010L) != 0) {
                if (item != null) {
                    // read item.firstLabel
                    itemFirstLabel = item.getFirstLabel();
                }
                boolean firstLabelNull = itemFirstLabel == null;
                if ((dirtyFlags & 0x1008010L) != 0) {
                    if (firstLabelNull) {
                        // The higher bits OR-ed into the local copy record which branch was taken.
                        // Later stages test them; for example, 0x1000000000000000, set when a
                        // selection exists, gates the detail read further down.
                        dirtyFlags |= 0x1000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // statusText is removed from layout when firstLabel is null and shown otherwise.
                statusTextVisibility = firstLabelNull ? View.GONE : View.VISIBLE;
            }
            else {
                statusTextVisibility = 0;
                itemFirstLabel = null;
            }
            if ((dirtyFlags & 0x1806232L) != 0) {
                if (item != null) {
                    // read item.selected
                    itemSelected = item.getSelected();
                }
                else {
                    itemSelected = null;
                }
                // Points slot 1 at the current selection, so later edits to that selection arrive
                // in onChangeJourneyItem.
                updateRegistration(1, itemSelected);
                if ((dirtyFlags & 0x1000012L) != 0) {
                    boolean selectedNull = itemSelected == null;
                    if ((dirtyFlags & 0x1000012L) != 0) {
                        if (selectedNull) {
                            dirtyFlags = dirtyFlags | 0x4000000L | 0x100000000000000L;
                        }
                        else {
                            dirtyFlags = dirtyFlags | 0x2000000L | 0x80000000000000L;
                        }
                    }
                    // The two sections are mutually exclusive: firstSection shows only when there
                    // is a selection, and secondSection only when there is none.
                    firstSectionVisibility = selectedNull ? View.GONE : View.VISIBLE;
                    secondSectionVisibility = selectedNull ? View.VISIBLE : View.GONE;
                }
                else {
                    firstSectionVisibility = 0;
                }
                itemSelectedNotNull = itemSelected != null;
                if ((dirtyFlags & 0x1000212L) != 0) {
                    if (itemSelectedNotNull) {
                        dirtyFlags |= 0x40000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1806032L) != 0) {
                    if (itemSelectedNotNull) {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
            }
            else {
                itemSelected = null;
                firstSectionVisibility = 0;
            }
            if ((dirtyFlags & 0x1000010L) != 0) {
                boolean itemNull = item == null;
                if ((dirtyFlags & 0x1000010L) != 0) {
                    if (itemNull) {
                        dirtyFlags |= 0x10000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // The list is GONE when no item is bound.
                recyclerViewVisibility = itemNull ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1040010L) != 0) {
                if (item != null) {
                    // read item.hasMultipleItems
                    hasMultipleItems = item.hasMultipleItems();
                    // The listener is created lazily and reused. It is only pointed at a non-null
                    // item here, so itemOnClickListener is non-null whenever an item exists.
                    if (mOnClickListenerImpl == null) {
                        mOnClickListenerImpl = new OnClickListenerImpl();
                    }
                    itemOnClickListener = mOnClickListenerImpl.setValue(item);
                }
                else {
                    hasMultipleItems = false;
                }
                if ((dirtyFlags & 0x1040010L) != 0) {
                    if (hasMultipleItems) {
                        dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                // The header icon is shown only when the item has multiple items, and the same
                // flag later decides whether it is clickable.
                headerIconVisibility = hasMultipleItems ? View.VISIBLE : View.GONE;
            }
            else {
                hasMultipleItems = false;
            }
            if ((dirtyFlags & 0x1000810L) != 0 && item != null) {
                // read item.startText
                itemStartText = item.getStartText();
            }
            else {
                itemStartText = null;
            }
            if ((dirtyFlags & 0x1300118L) != 0) {
                if (item != null) {
                    // read item.items
                    itemItems = item.getItems();
                    // read item.layoutId
                    itemLayoutId = item.getLayoutId();
                    // read item.itemLayoutId
                    itemItemLayoutId = item.getItemLayoutId();
                }
                else {
                    itemItemLayoutId = 0;
                    itemLayoutId = 0;
                    itemItems = null;
                }
                // Points slot 3 at the item's list, so list changes trigger
                // onChangeIntermediateLegs. Without an item the list is null.
                updateRegistration(3, itemItems);
            }
            else {
                itemLayoutId = 0;
                itemItems = null;
            }
            // With no item the arrow resource stays 0.
            if ((dirtyFlags & 0x1080010L) != 0 && item != null) {
                // read item.arrowIcon
                itemArrowIcon = item.getArrowIcon();
            }
            if ((dirtyFlags & 0x1004010L) != 0) {
                if (item != null) {
                    // read item.headerText
                    itemHeaderText = item.getHeaderText();
                }
                boolean headerTextNull = itemHeaderText == null;
                if ((dirtyFlags & 0x1004010L) != 0) {
                    if (headerTextNull) {
                        dirtyFlags |= 0x10000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // The top layout holding the title hides when headerText is null.
                topLayoutVisibility = headerTextNull ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1020010L) != 0) {
                java.lang.String itemExtraCountLabel;
                if (item != null) {
                    // read item.extraCountLabel
                    itemExtraCountLabel = item.getExtraCountLabel();
                }
                else {
                    itemExtraCountLabel = null;
                }
                // The text is formatted even when the label is null, but moreOptionsText is then
                // GONE, so the formatted string isn't seen.
                moreOptionsTextText = moreOptionsText.getResources().getString(R.string.more_options_formatter, itemExtraCountLabel);
                boolean extraCountLabelNull = itemExtraCountLabel == null;
                if ((dirtyFlags & 0x1020010L) != 0) {
                    if (extraCountLabelNull) {
                        dirtyFlags2 |= 0x1L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                moreOptionsTextVisibility = extraCountLabelNull ? View.GONE : View.VISIBLE;
            }
            else {
                moreOptionsTextVisibility = 0;
                moreOptionsTextText = null;
            }
            if ((dirtyFlags & 0x1001010L) != 0 && item != null) {
                // read item.endText
                itemEndText = item.getEndText();
            }
            else {
                itemEndText = null;
            }
            if ((dirtyFlags & 0x1010010L) != 0) {
                if (item != null) {
                    // read item.secondLabel
                    itemSecondLabel = item.getSecondLabel();
                }
                else {
                    itemSecondLabel = null;
                }
                boolean secondLabelNull = itemSecondLabel == null;
                if ((dirtyFlags & 0x1010010L) != 0) {
                    if (secondLabelNull) {
                        dirtyFlags |= 0x40000000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // durationText follows secondLabel the same way statusText follows firstLabel.
                durationTextVisibility = secondLabelNull ? View.GONE : View.VISIBLE;
            }
            else {
                durationTextVisibility = 0;
                itemSecondLabel = null;
            }
        }
        else {
            // Nothing item-related is dirty: every item-derived local gets a default, and the view
            // blocks below are skipped by their masks.
            itemItemLayoutId = 0;
            statusTextVisibility = 0;
            firstSectionVisibility = 0;
            itemStartText = null;
            itemSelected = null;
            itemOnClickListener = null;
            itemItems = null;
            recyclerViewVisibility = 0;
            secondSectionVisibility = 0;
            itemHeaderText = null;
            itemEndText = null;
            itemSelectedNotNull = false;
            itemArrowIcon = 0;
            durationTextVisibility = 0;
            headerIconVisibility = 0;
            itemSecondLabel = null;
            moreOptionsTextVisibility = 0;
            itemFirstLabel = null;
            hasMultipleItems = false;
            topLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x170051aL) != 0) {
            if ((dirtyFlags & 0x1400110L) != 0) {
                // Records expanded's value as a bit. The second-level reads below check these bits
                // so they fetch a property only when the combined condition can be true.
                if (expanded) {
                    dirtyFlags |= 0x40000000L;
                }
                else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x1000112L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x4000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            if ((dirtyFlags & 0x1000510L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x100000000000L;
                }
                else {
                    dirtyFlags |= 0x80000000000L;
                }
            }
            if ((dirtyFlags & 0x1000100L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x4000000000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000000000L;
                }
            }
            if ((dirtyFlags & 0x1000100L) != 0) {
                // read expanded ? View.VISIBLE : View.INVISIBLE
                toggleIconVisibility = expanded ? View.VISIBLE : View.INVISIBLE;
            }
        }
        boolean endEnabled;
        boolean walkOrAuto;
        boolean hasDetail;
        Leg2 selectedDetail;
        if ((dirtyFlags & 0x1040104040000000L) != 0) {
            if ((dirtyFlags & 0x100000000000L) != 0 && item != null) {
                // read item.startEnabled
                startEnabled = item.isStartEnabled();
            }
            if ((dirtyFlags & 0x1040004000000000L) != 0) {
                if (item != null) {
                    itemSelected = item.getSelected();
                }
                // Registers the selection in slot 1 again, keeping observation on the value read
                // in this stage.
                updateRegistration(1, itemSelected);
                if ((dirtyFlags & 0x4000000000L) != 0) {
                    expandedWithSelection = itemSelected != null;
                }
                if ((dirtyFlags & 0x1000000000000000L) != 0) {
                    if (itemSelected != null) {
                        // read item.selected.detail
                        selectedDetail = itemSelected.getDetail();
                    }
                    else {
                        selectedDetail = null;
                    }
                    // Points slot 5 at the selection's detail, so detail changes arrive in
                    // onChangeAccessLegItem. It is null when there is no selection.
                    updateRegistration(5, selectedDetail);
                    hasDetail = selectedDetail != null;
                }
                else {
                    selectedDetail = null;
                    hasDetail = false;
                }
                // walkOrAuto is read only when a selection exists; otherwise it stays false.
                if ((dirtyFlags & 0x40000000000000L) != 0 && itemSelected != null) {
                    // read item.selected.walkOrAuto
                    walkOrAuto = itemSelected.isWalkOrAuto();
                }
                else {
                    walkOrAuto = false;
                }
            }
            else {
                hasDetail = false;
                selectedDetail = null;
                walkOrAuto = false;
                expandedWithSelection = false;
            }
            if ((dirtyFlags & 0x40000000L) != 0 && item != null) {
                // read item.endEnabled
                endEnabled = item.isEndEnabled();
            }
            else {
                endEnabled = false;
            }
        }
        else {
            endEnabled = false;
            hasDetail = false;
            expandedWithSelection = false;
            selectedDetail = null;
            walkOrAuto = false;
            startEnabled = false;
        }
        if ((dirtyFlags & 0x1400110L) != 0) {
            // read expanded && item.endEnabled
            if (!expanded) {
                // Applies expanded && endEnabled. When collapsed, endEnabled is forced false, so
                // firstLeg is GONE whatever the item reports.
                endEnabled = false;
            }
            if ((dirtyFlags & 0x1400110L) != 0) {
                if (endEnabled) {
                    dirtyFlags |= 0x100000000L;
                }
                else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            firstLegVisibility = endEnabled ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1000112L) != 0) {
            // read expanded && item.selected != null
            if (!expanded) {
                expandedWithSelection = false;
            }
            if ((dirtyFlags & 0x1000112L) != 0) {
                if (expandedWithSelection) {
                    dirtyFlags |= 0x4000000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000000L;
                }
            }
            // Example: expanded with a selection gives the 24dp dimension as top margin; any other
            // combination gives 0.
            headerIconTopMargin = expandedWithSelection ? headerIcon.getResources().getDimension(R.dimen.global_dimen_24_dp) : 0.0F;
        }
        int secondLegVisibility;
        if ((dirtyFlags & 0x1000510L) != 0) {
            // read expanded && item.startEnabled
            if (!expanded) {
                // Same rule as the end flag: secondLeg shows only when expanded and the item's
                // startEnabled is true.
                startEnabled = false;
            }
            if ((dirtyFlags & 0x1000510L) != 0) {
                if (startEnabled) {
                    dirtyFlags |= 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            secondLegVisibility = startEnabled ? View.VISIBLE : View.GONE;
        }
        else {
            secondLegVisibility = 0;
        }
        int semiFloatingModeInfoVisibility;
        if ((dirtyFlags & 0x1000212L) != 0) {
            // read item.selected != null && item.selected.walkOrAuto
            if (!itemSelectedNotNull) {
                // Without a selection, walkOrAuto is forced false, which shows the semi-floating
                // layout and hides the floating one.
                walkOrAuto = false;
            }
            semiFloatingModeInfoVisibility = walkOrAuto ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x1000212L) != 0) {
                if (walkOrAuto) {
                    dirtyFlags = dirtyFlags | 0x400000000000L | 0x400000000000000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x200000000000L | 0x200000000000000L;
                }
            }
            // Exactly one of the two mode-info roots is visible: floating when walkOrAuto is true,
            // semi-floating otherwise.
            floatingModeInfoVisibility = walkOrAuto ? View.VISIBLE : View.GONE;
        }
        else {
            semiFloatingModeInfoVisibility = 0;
        }
        if ((dirtyFlags & 0x1806032L) != 0) {
            // read item.selected != null && item.selected.detail != null
            if (!itemSelectedNotNull) {
                // hasDetail counts only when a selection exists. The bits set below choose between
                // the walk text (0x400000000) and the header text (0x200000000) for the leg label.
                hasDetail = false;
            }
            if ((dirtyFlags & 0x1806032L) != 0) {
                if (hasDetail) {
                    dirtyFlags |= 0x400000000L;
                }
                else {
                    dirtyFlags |= 0x200000000L;
                }
            }
        }
        else {
            hasDetail = false;
        }
        java.lang.String walkToText;
        // Builds the walk text from the detail's distance and the item's selectedLabel. Either may
        // be null here, because each is read through a null check.
        if ((dirtyFlags & 0x400000000L) != 0) {
            if (itemSelected != null) {
                selectedDetail = itemSelected.getDetail();
            }
            updateRegistration(5, selectedDetail);
            // read item.selectedLabel
            java.lang.String itemSelectedLabel = item != null ? item.getSelectedLabel() : null;
            // read item.selected.detail.distanceWithUnit
            java.lang.String detailDistanceWithUnit = selectedDetail != null ? selectedDetail.getDistanceWithUnit() : null;
            walkToText = getRoot().getResources().getString(R.string.walk_to, detailDistanceWithUnit, itemSelectedLabel);
        }
        else {
            walkToText = null;
        }
        if ((dirtyFlags & 0x200000000L) != 0 && item != null) {
            // Rereads headerText for the no-detail branch, because the earlier read ran only under
            // the title's own mask.
            itemHeaderText = item.getHeaderText();
        }
        java.lang.String legLabel;
        if ((dirtyFlags & 0x1806032L) != 0) {
            // read detail != null ? walk_to text : item.headerText
            legLabel = hasDetail ? walkToText : itemHeaderText;
        }
        else {
            legLabel = null;
        }

        if ((dirtyFlags & 0x1000010L) != 0) {
                this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        if ((dirtyFlags & 0x1300118l) != 0) {
            // Binds the list using R.layout.item_access_egress and the item's layout ids. It also
            // passes expanded, so changes to expanded reach the list through mask 0x1300118.
            RecyclerViewBindings.bindListWithDivider(this.recyclerView, itemItems, item, R.layout.item_access_egress, itemLayoutId, true, expanded, itemItemLayoutId);
        }
        if ((dirtyFlags & 0x1000212l) != 0) {
                this.floatingModeInfo.getRoot().setVisibility(floatingModeInfoVisibility);
                this.semiFloatingModeInfo.getRoot().setVisibility(semiFloatingModeInfoVisibility);
        }
        if ((dirtyFlags & 0x1000012l) != 0) {
                this.floatingModeInfo.setItem(itemSelected);
                this.firstSection.setVisibility(firstSectionVisibility);
                this.secondSection.setVisibility(secondSectionVisibility);
                this.semiFloatingModeInfo.setItem(itemSelected);
        }
        // Only invalidateAll sets 0x1000000 alone, so these fixed flags are written once per full
        // rebind.
        if ((dirtyFlags & 0x1000000l) != 0) {
                this.floatingModeInfo.setCompact(false);
                this.semiFloatingModeInfo.setFloating(false);
        }
        if ((dirtyFlags & 0x1000100l) != 0) {
                this.floatingModeInfo.setExpanded(expanded);
                this.toggleIcon.setVisibility(toggleIconVisibility);
                this.semiFloatingModeInfo.setExpanded(expanded);
        }
        if ((dirtyFlags & 0x1040010l) != 0) {
                this.headerIcon.setVisibility(headerIconVisibility);
                // The third argument sets clickability, so the icon responds to clicks only when
                // the item has multiple items.
                ViewBindingAdapter.setOnClick(this.headerIcon, itemOnClickListener, hasMultipleItems);
        }
        if ((dirtyFlags & 0x1080010l) != 0) {
                this.headerIcon.setImageResource(itemArrowIcon);
        }
        if ((dirtyFlags & 0x1000112l) != 0) {
                // The margin is applied through JourneyItem's static helper and not set on the
                // view directly.
                JourneyItem.setTopMargin(this.headerIcon, headerIconTopMargin);
        }
        if ((dirtyFlags & 0x1004010l) != 0) {
                TextViewBindingAdapter.setText(this.titleText, itemHeaderText);
                this.topLayout.setVisibility(topLayoutVisibility);
        }
        if ((dirtyFlags & 0x1008010l) != 0) {
                TextViewBindingAdapter.setText(this.statusText, itemFirstLabel);
                this.statusText.setVisibility(statusTextVisibility);
        }
        if ((dirtyFlags & 0x1010010l) != 0) {
                TextViewBindingAdapter.setText(this.durationText, itemSecondLabel);
                this.durationText.setVisibility(durationTextVisibility);
        }
        if ((dirtyFlags & 0x1020010l) != 0) {
                TextViewBindingAdapter.setText(this.moreOptionsText, moreOptionsTextText);
                this.moreOptionsText.setVisibility(moreOptionsTextVisibility);
        }
        if ((dirtyFlags & 0x1400110l) != 0) {
                // firstLeg's visibility follows the expanded-and-end flag computed above.
                this.firstLeg.getRoot().setVisibility(firstLegVisibility);
        }
        if ((dirtyFlags & 0x1000810l) != 0) {
                // Both leg layouts get the same start text, end text and label; only their
                // visibility rules differ.
                this.firstLeg.setFirstLine(itemStartText);
                this.secondLeg.setFirstLine(itemStartText);
        }
        if ((dirtyFlags & 0x1001010l) != 0) {
                this.firstLeg.setSecondLine(itemEndText);
                this.secondLeg.setSecondLine(itemEndText);
        }
        if ((dirtyFlags & 0x1806032l) != 0) {
                this.firstLeg.setLabel(legLabel);
                this.secondLeg.setLabel(legLabel);
        }
        if ((dirtyFlags & 0x1000510l) != 0) {
                // secondLeg's visibility follows the expanded-and-start flag.
                this.secondLeg.getRoot().setVisibility(secondLegVisibility);
        }
        // The nested bindings run after this binding has pushed its values into them, so they bind
        // the values set in this same pass.
        executeBindingsOn(secondLeg);
        executeBindingsOn(floatingModeInfo);
        executeBindingsOn(semiFloatingModeInfo);
        executeBindingsOn(firstLeg);
    }
    /**
     * Builds a binding only for a root whose tag equals this layout's marker. Any other tag,
     * including null, throws RuntimeException.
     */
    public static ItemAccessEgressHeaderBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_access_egress_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAccessEgressHeaderBinding(bindingComponent, view);
    }

    // Forwards header icon clicks to the bound item.
    public static class OnClickListenerImpl implements View.OnClickListener {
        private JourneyPicker value;

        /**
         * Returns null for a null item, so no listener is installed. Otherwise it returns this
         * same instance, which is reused across rebinds.
         */
        public OnClickListenerImpl setValue(JourneyPicker value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Delegates to the item stored by the last setValue call.
         */
        @Override
        public void onClick(View view) {
            this.value.onButtonClick(view);
        }
    }
}
