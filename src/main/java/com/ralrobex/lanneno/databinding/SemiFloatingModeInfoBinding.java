/*
 * Binds a JourneyItem and two booleans, floating and expanded, onto a row layout that holds three
 * included child bindings: a from/to block and two time blocks. Setters and observable callbacks
 * only OR bits into mDirtyFlags under the object lock and then request a rebind. executeBindings
 * later takes and clears those bits in one step and applies only the view updates whose masks
 * intersect them. The item and its detail leg are observed through registration slots 3 and 4, so
 * property changes on either reach onFieldChange and mark the matching bits. Each pass ends by
 * flushing the included bindings, so values pushed into them take effect in the same pass.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class SemiFloatingModeInfoBinding extends ViewDataBinding {
    /**
     * Describes where the included layouts sit in the view tree so mapBindings can create their
     * child bindings; it is sized for the 11 binding slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout bottomRow;
    public final RelativeLayout container;
    public final FromToInfoBinding fromToInfo;
    public final ImageView icon;
    private boolean mExpanded;
    private boolean mFloating;
    /**
     * Bit set of pending updates: 8 means item replaced, 32 floating, 64 expanded, 16 detail leg,
     * 128 to 4096 single item properties, 8192 and 16384 leg properties, and 32768 full
     * invalidation. It starts at -1, but the constructor's invalidateAll replaces it with bit
     * 32768 alone.
     */
    private long mDirtyFlags = -1;
    private JourneyItem mItem;
    public final RelativeLayout mainLayout;
    public final CustomFontTextView title;
    public final ModeTimeLayoutBinding transitTimeLayout;
    private final RelativeLayout topRow;
    public final CustomFontTextView walkInfoBottom;
    public final CustomFontTextView walkInfoTop;
    public final ModeTimeLayoutBinding walkTimeLayout;

    /**
     * Only a root whose tag names this layout is accepted. Any other tag, including null, makes
     * equals return false and throws, so a view from a different layout is never cast into these
     * fields.
     */
    public static SemiFloatingModeInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_semi_floating_mode_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SemiFloatingModeInfoBinding(bindingComponent, view);
    }

    static {
        // The view at binding index 6 (mainLayout) includes item_from_to_info, whose binding lands
        // in slot 9. The next two calls put the mode_time_layout includes of topRow (index 2) and
        // container (index 3) into slots 10 and 8.
        sIncludes.setIncludes(6, new String[]{"item_from_to_info"}, new int[]{9}, new int[]{R.layout.item_from_to_info});
        sIncludes.setIncludes(2, new String[]{"mode_time_layout"}, new int[]{10}, new int[]{R.layout.mode_time_layout});
        sIncludes.setIncludes(3, new String[]{"mode_time_layout"}, new int[]{8}, new int[]{R.layout.mode_time_layout});
    }

    public SemiFloatingModeInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 passed to super is the number of observable slots, 0 to 4, that onFieldChange
        // dispatches on; mapBindings then collects 11 views or child bindings by index.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mainLayout = (RelativeLayout) bindings[6];
        // Clears the tag that marked this view for mapBindings; the same is done for each bound
        // view below.
        this.mainLayout.setTag(null);
        this.walkInfoTop = (CustomFontTextView) bindings[5];
        this.walkInfoTop.setTag(null);
        this.fromToInfo = (FromToInfoBinding) bindings[9];
        // Links the child binding to this one; executeBindings flushes it with executeBindingsOn
        // at the end of each pass.
        setContainedBinding(this.fromToInfo);
        this.walkInfoBottom = (CustomFontTextView) bindings[7];
        this.walkInfoBottom.setTag(null);
        this.walkTimeLayout = (ModeTimeLayoutBinding) bindings[10];
        setContainedBinding(this.walkTimeLayout);
        this.bottomRow = (RelativeLayout) bindings[0];
        this.bottomRow.setTag(null);
        this.topRow = (RelativeLayout) bindings[2];
        this.topRow.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (CustomFontTextView) bindings[4];
        this.title.setTag(null);
        this.container = (RelativeLayout) bindings[3];
        this.container.setTag(null);
        this.transitTimeLayout = (ModeTimeLayoutBinding) bindings[8];
        setContainedBinding(this.transitTimeLayout);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR is enough here, because every mask tested in
            // executeBindings includes bit 32768, so any other bit would be redundant.
            this.mDirtyFlags = 32768;
        }
        // The child bindings are invalidated too, so a full rebind also refreshes the included
        // layouts.
        this.transitTimeLayout.invalidateAll();
        this.fromToInfo.invalidateAll();
        this.walkTimeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the three included bindings also counts, since they are flushed
        // as part of this binding's pass.
        if (!this.transitTimeLayout.hasPendingBindings()) {
            if (this.fromToInfo.hasPendingBindings()) {
                return true;
            }
            if (this.walkTimeLayout.hasPendingBindings()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Routes a generic variable id to its typed setter. The Boolean casts mean a null or
        // non-Boolean value for ids 105 or 74 throws. Unknown ids return false so the caller can
        // tell that the variable does not belong to this layout.
        if (105 == variableId) {
            setFloating(((Boolean) variable).booleanValue());
        } else if (104 == variableId) {
            setItem((JourneyItem) variable);
        } else if (74 == variableId) {
            setExpanded(((Boolean) variable).booleanValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFloating(boolean floating) {
        // The value is stored before bit 32 is set, and executeBindings reads the field only after
        // taking the flags.
        this.mFloating = floating;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    public void setItem(JourneyItem item) {
        // Registering in slot 3 moves the property listener from the previous item to this one, so
        // later changes on the item arrive in onFieldChange case 3.
        updateRegistration(3, item);
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 3 is the item and 4 the leg fetched
        // from it, while 0 to 2 are the included bindings. The return value says whether the
        // change was recognised.
        switch (localFieldId) {
            case 0:
                return onChangeWalkTimeLayout((ModeTimeLayoutBinding) object, fieldId);
            case 1:
                return onChangeTransitTimeLayout((ModeTimeLayoutBinding) object, fieldId);
            case 2:
                return onChangeFromToInfo((FromToInfoBinding) object, fieldId);
            case 3:
                return onChangeItem((JourneyItem) object, fieldId);
            case 4:
                return onChangeLeg((Leg2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeWalkTimeLayout(ModeTimeLayoutBinding ModeTimeLayoutBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTransitTimeLayout(ModeTimeLayoutBinding ModeTimeLayoutBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFromToInfo(FromToInfoBinding FromToInfoBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Field id 0 is treated like replacing the item, setting bit 8, which every item-derived value
     * depends on. Each other id marks one property so only its view is refreshed; for example, 54
     * sets 2048 and only the from text is recomputed. Id 176 sets bit 16, the same bit a leg
     * change sets, so the detail leg is fetched and re-registered.
     */
    private boolean onChangeItem(JourneyItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 97) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 176) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId != 183) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
    }

    /**
     * Handles changes on the registered leg: id 0 marks bit 16 like a new leg, and ids 181 and 30
     * mark 8192 and 16384. All three fall inside mask 57368, which rebuilds both walk info texts.
     */
    private boolean onChangeLeg(Leg2 leg2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 181) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId != 30) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step. A change that arrives while the
        // views are being updated therefore sets fresh bits and schedules another pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modeText = null;
        int walkInfoTopVisibility = 0;
        int notFloating = 0;
        String walkInfoBottomText = null;
        boolean floating = this.mFloating;
        String walkInfoTopText = null;
        String fromText = null;
        int iconRes = 0;
        String itemTitle = null;
        JourneyItem item = this.mItem;
        boolean expanded = this.mExpanded;
        int walkInfoBottomVisibility = 0;
        String toText = null;
        String timeText = null;
        float topRowMargin;
        float mainLayoutPadding;
        // Mask 32872 covers item, floating, expanded and full invalidation. The higher bits ORed
        // in below only record in the local copy which branch was taken; no mask tested later in
        // this method includes them.
        if ((32872 & dirtyFlags) != 0) {
            if ((32800 & dirtyFlags) != 0) {
                if (floating) {
                    dirtyFlags |= 2097152;
                } else {
                    dirtyFlags |= 1048576;
                }
            }
            if ((32832 & dirtyFlags) != 0) {
                if (expanded) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            if ((32864 & dirtyFlags) != 0) {
                if (expanded) {
                    dirtyFlags |= 33554432;
                } else {
                    dirtyFlags |= 16777216;
                }
            }
            // notFloating starts as the inverse of floating and is narrowed further before the
            // time blocks are resolved.
            if ((32864 & dirtyFlags) != 0) {
                if (!floating) {
                    notFloating = 1;
                } else {
                    notFloating = 0;
                }
                if ((32864 & dirtyFlags) != 0) {
                    if (notFloating != 0) {
                        dirtyFlags |= 8388608;
                    } else {
                        dirtyFlags |= 4194304;
                    }
                }
            }
            // The padding is the global_dimen_16_dp resource when floating and global_dimen_48_dp
            // otherwise. When bit 32 is clean, the 0 placeholder is never applied, because
            // setPaddingLeft is gated by the same mask.
            if ((32800 & dirtyFlags) != 0) {
                if (floating) {
                    mainLayoutPadding = this.mainLayout.getResources().getDimension(R.dimen.global_dimen_16_dp);
                } else {
                    mainLayoutPadding = this.mainLayout.getResources().getDimension(R.dimen.global_dimen_48_dp);
                }
            } else {
                mainLayoutPadding = 0.0f;
            }
            // The top row's right margin follows the same pattern: the 16dp resource when
            // expanded, the 32dp one when collapsed, and it is applied only under mask 32832.
            if ((32832 & dirtyFlags) != 0) {
                if (expanded) {
                    topRowMargin = this.topRow.getResources().getDimension(R.dimen.global_dimen_16_dp);
                } else {
                    topRowMargin = this.topRow.getResources().getDimension(R.dimen.global_dimen_32_dp);
                }
            } else {
                topRowMargin = 0.0f;
            }
        } else {
            mainLayoutPadding = 0.0f;
            topRowMargin = 0.0f;
        }
        // 65528 is every bit from 8 up, meaning any change except the three included-binding bits.
        // Each getter below runs only when the item, full invalidation or its own property bit is
        // dirty, and it is skipped for a null item, leaving null or 0.
        if ((65528 & dirtyFlags) != 0) {
            if ((33288 & dirtyFlags) != 0 && item != null) {
                modeText = item.getModeLabel();
            }
            if ((32872 & dirtyFlags) != 0 && item != null) {
                // The item decides the visibility of the two walk info lines, using expanded and
                // floating as well, which is why mask 32872 also covers bits 32 and 64.
                walkInfoTopVisibility = item.getStartVisibility(Boolean.valueOf(expanded), Boolean.valueOf(floating));
                walkInfoBottomVisibility = item.getEndVisibility(Boolean.valueOf(expanded), Boolean.valueOf(floating));
            }
            if ((34824 & dirtyFlags) != 0 && item != null) {
                fromText = item.getFromName();
            }
            if ((32904 & dirtyFlags) != 0 && item != null) {
                iconRes = item.getModeIcon();
            }
            if ((33032 & dirtyFlags) != 0 && item != null) {
                itemTitle = item.getStartLabel();
            }
            // Mask 57368 is item, leg replaced (16), the two leg properties and full invalidation.
            if ((57368 & dirtyFlags) != 0) {
                Leg2 leg;
                if (item != null) {
                    leg = item.getDetail();
                } else {
                    leg = null;
                }
                // Re-registering slot 4 on every such pass moves the listener to the item's
                // current detail leg, so that leg's property changes come back through
                // onChangeLeg.
                updateRegistration(4, leg);
                String legDistance;
                String legDuration;
                if (leg != null) {
                    legDistance = leg.getDistanceWithUnit();
                    legDuration = leg.getDurationText();
                } else {
                    legDuration = null;
                    legDistance = null;
                }
                // Both lines get the same formatted duration and distance text; only their
                // visibility decides which one shows.
                walkInfoBottomText = this.walkInfoBottom.getResources().getString(R.string.floating_mode_walk_info, legDuration, legDistance);
                walkInfoTopText = this.walkInfoTop.getResources().getString(R.string.floating_mode_walk_info, legDuration, legDistance);
            } else {
                walkInfoTopText = null;
                walkInfoBottomText = null;
            }
            if ((36872 & dirtyFlags) != 0 && item != null) {
                toText = item.getToName();
            } else {
                toText = null;
            }
            if ((33800 & dirtyFlags) != 0 && item != null) {
                timeText = item.getDurationTimeText();
            }
        }
        int transitTimeLayoutVisibility;
        int walkTimeLayoutVisibility;
        // Resolves the two time blocks from floating and expanded. If floating is false and
        // expanded is true, hideWalkTime is true, so transit is VISIBLE (0) and walk is GONE (8).
        // If floating is true, transit is GONE and walk is VISIBLE whatever expanded is. If both
        // are false, transit is GONE and walk is VISIBLE. Exactly one of the two blocks is visible
        // in every case.
        if ((32864 & dirtyFlags) != 0) {
            boolean hideWalkTime;
            if (notFloating != 0) {
                hideWalkTime = expanded;
            } else {
                hideWalkTime = false;
            }
            // from here on the flag also requires the item to be expanded
            if (!expanded) {
                notFloating = 0;
            }
            if ((32864 & dirtyFlags) != 0) {
                if (hideWalkTime) {
                    dirtyFlags |= 134217728;
                } else {
                    dirtyFlags |= 67108864;
                }
            }
            if ((32864 & dirtyFlags) != 0) {
                if (notFloating != 0) {
                    dirtyFlags |= 524288;
                } else {
                    dirtyFlags |= 262144;
                }
            }
            transitTimeLayoutVisibility = notFloating != 0 ? 0 : 8;
            walkTimeLayoutVisibility = hideWalkTime ? 8 : 0;
        } else {
            walkTimeLayoutVisibility = 0;
            transitTimeLayoutVisibility = 0;
        }
        // Each view update below is gated by the same mask that computed its value, so
        // placeholders left at null or 0 for clean bits are never written.
        if ((32800 & dirtyFlags) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mainLayout, mainLayoutPadding);
        }
        if ((57368 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.walkInfoTop, walkInfoTopText);
            TextViewBindingAdapter.setText(this.walkInfoBottom, walkInfoBottomText);
        }
        if ((32872 & dirtyFlags) != 0) {
            this.walkInfoTop.setVisibility(walkInfoTopVisibility);
            this.walkInfoBottom.setVisibility(walkInfoBottomVisibility);
        }
        if ((34824 & dirtyFlags) != 0) {
            // Values are pushed into the included binding's setters and reach its views when that
            // binding is flushed at the end of this pass.
            this.fromToInfo.setFrom(fromText);
        }
        if ((36872 & dirtyFlags) != 0) {
            this.fromToInfo.setTo(toText);
        }
        if ((32864 & dirtyFlags) != 0) {
            this.walkTimeLayout.getRoot().setVisibility(walkTimeLayoutVisibility);
            this.transitTimeLayout.getRoot().setVisibility(transitTimeLayoutVisibility);
        }
        if ((33288 & dirtyFlags) != 0) {
            this.walkTimeLayout.setTimeLabel(modeText);
            this.transitTimeLayout.setTimeLabel(modeText);
        }
        if ((33800 & dirtyFlags) != 0) {
            this.walkTimeLayout.setTimeValue(timeText);
            this.transitTimeLayout.setTimeValue(timeText);
        }
        if ((32832 & dirtyFlags) != 0) {
            // Both JourneyItem helpers receive the same margin value.
            JourneyItem.setRightMarginCompact(this.topRow, topRowMargin);
            JourneyItem.setRightMargin(this.topRow, topRowMargin);
        }
        if ((32904 & dirtyFlags) != 0) {
            this.icon.setImageResource(iconRes);
        }
        if ((33032 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        // Flushes the three included bindings, applying what this pass set on them along with any
        // changes already pending in them.
        executeBindingsOn(this.transitTimeLayout);
        executeBindingsOn(this.fromToInfo);
        executeBindingsOn(this.walkTimeLayout);
    }
}
