/*
 * Keeps a card row in step with one JourneyItem and a selected flag. The item is handed to both
 * included mode-info bindings, and the selected flag expands or collapses both. The item's
 * walkOrAuto value picks which of the two included views is visible, and its own selection state
 * picks the radio icon. setModeInfo registers the item in observable slot 2, so property changes
 * on it come back through onFieldChange as dirty bits, just as setter calls do. executeBindings
 * reads and clears the bits under the instance lock, recomputes only the derived values whose
 * inputs changed, applies them, and finally runs both included bindings.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.lanneno.R;

/**
 * A card row for one JourneyItem, holding two included mode-info views of which only one is
 * visible at a time. Bits are 0x1 floatingModeInfo, 0x2 semiFloatingModeInfo, 0x4 the modeInfo
 * object, 0x8 selected, 0x10 walkOrAuto, 0x20 modeInfo.isSelected (the itemSelected change that
 * JourneyItem.setSelected notifies), and 0x40 a full invalidation.
 */
public class ItemAccessEgressBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final FloatingModeInfoBinding floatingModeInfo;
    private final CardView cardView;
    private final RelativeLayout contentLayout;
    private final ImageView iconView;
    public final SemiFloatingModeInfoBinding semiFloatingModeInfo;
    // variables
    private JourneyItem modeInfo;
    private boolean selected;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ItemAccessEgressBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots match the cases in onFieldChange: 0 for floatingModeInfo, 1 for
        // semiFloatingModeInfo and 2 for the JourneyItem.
        super(bindingComponent, root, 3);
        // Five slots: the card in 0, the content layout in 1, the icon in 2, and the two included
        // layouts in 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.floatingModeInfo = ((FloatingModeInfoBinding) bindings[3]);
        setContainedBinding(this.floatingModeInfo);
        this.cardView = ((CardView) bindings[0]);
        this.cardView.setTag(null);
        this.contentLayout = ((RelativeLayout) bindings[1]);
        this.contentLayout.setTag(null);
        this.iconView = ((ImageView) bindings[2]);
        this.iconView.setTag(null);
        this.semiFloatingModeInfo = ((SemiFloatingModeInfoBinding) bindings[4]);
        setContainedBinding(this.semiFloatingModeInfo);
        setRootTag(root);
        // Replaces the all-ones initial flags with the single full-invalidation bit 0x40 and
        // cascades the invalidation to both included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        this.floatingModeInfo.invalidateAll();
        this.semiFloatingModeInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (floatingModeInfo.hasPendingBindings()) {
            return true;
        }
        if (semiFloatingModeInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setModeInfo((JourneyItem) variable);
        } else if (74 == variableId) {
            setSelected((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModeInfo(JourneyItem modeInfo) {
        // Registering the item in slot 2 is what makes its later property changes reach
        // onChangeModeInfo; only setter calls would mark the row dirty otherwise.
        updateRegistration(2, modeInfo);
        this.modeInfo = modeInfo;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFloatingModeInfo((FloatingModeInfoBinding) object, fieldId);
            case 1:
                return onChangeSemiFloatingModeInfo((SemiFloatingModeInfoBinding) object, fieldId);
            case 2:
                return onChangeModeInfo((JourneyItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFloatingModeInfo(FloatingModeInfoBinding floatingModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSemiFloatingModeInfo(SemiFloatingModeInfoBinding semiFloatingModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModeInfo(JourneyItem modeInfo, int fieldId) {
        // Field id 0 sets the same bit as setModeInfo, so a change reported for the whole item
        // recomputes everything that depends on it: the children's item, the visibility pair and
        // the icon.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == com.ralrobex.lanneno.generated.resources.BR.itemSelected) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        JourneyItem modeInfo = null;
        Drawable drawableAccessibleAndroidIdIcRadioTicked1 = null;
        boolean modeInfoWalkOrAuto = false;
        boolean modeInfoWalkOrAutoTrue2 = false;
        boolean modeInfoSelected = false;
        boolean modeInfoSelectedTrue = false;
        boolean selected = false;
        int modeInfoWalkOrAutoTrue = 0;
        int modeInfoWalkOrAutoTrue1 = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        modeInfo = this.modeInfo;
        selected = this.selected;

        // 0x74 is the union of the two masks below, so the item is read only when its object, its
        // walkOrAuto value, its selection state or a full invalidation is pending.
        if ((dirtyFlags & 0x74L) != 0) {


            if ((dirtyFlags & 0x54L) != 0) {
                // With a null item walkOrAuto stays false, so the semi-floating view shows and the
                // floating view is hidden.
                if (modeInfo != null) {
                    // read modeInfo.walkOrAuto
                    modeInfoWalkOrAuto = modeInfo.isWalkOrAuto();
                }

                modeInfoWalkOrAutoTrue2 = (modeInfoWalkOrAuto) == (true);
                if ((dirtyFlags & 0x54L) != 0) {
                    if (modeInfoWalkOrAutoTrue2) {
                        dirtyFlags |= 0x400L
                                | 0x1000L;
                    } else {
                        dirtyFlags |= 0x200L
                                | 0x800L;
                    }
                }


                // read modeInfo.walkOrAuto == true ? View.GONE : View.VISIBLE
                modeInfoWalkOrAutoTrue1 = modeInfoWalkOrAutoTrue2 ? View.GONE : View.VISIBLE;
                // read modeInfo.walkOrAuto == true ? View.VISIBLE : View.GONE
                modeInfoWalkOrAutoTrue = modeInfoWalkOrAutoTrue2 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // A null item leaves the selection false, which picks the grey circle drawable.
                if (modeInfo != null) {
                    // read modeInfo.selected
                    modeInfoSelected = modeInfo.isSelected();
                }

                modeInfoSelectedTrue = (modeInfoSelected) == (true);
                if ((dirtyFlags & 0x64L) != 0) {
                    if (modeInfoSelectedTrue) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read modeInfo.selected == true ? @drawable/ic_radio_ticked_selected : @drawable/grey_bordered_white_circle
                drawableAccessibleAndroidIdIcRadioTicked1 = modeInfoSelectedTrue ? getDrawableFromResource(this.iconView, R.drawable.ic_radio_ticked_selected) : getDrawableFromResource(this.iconView, R.drawable.grey_bordered_white_circle);
            }
        }
        // Both children get the item only for a new item or a full invalidation; a walkOrAuto or
        // selection change alone leaves their item untouched.
        if ((dirtyFlags & 0x44L) != 0) {

            this.floatingModeInfo.setItem(modeInfo);
            this.semiFloatingModeInfo.setItem(modeInfo);
        }
        // The row's own selected flag, not the item's isSelected, drives expansion; the item's
        // flag drives only the icon.
        if ((dirtyFlags & 0x48L) != 0) {

            this.floatingModeInfo.setExpanded(selected);
            this.semiFloatingModeInfo.setExpanded(selected);
        }
        // These constant settings are applied only on a full invalidation, because no other input
        // can change them.
        if ((dirtyFlags & 0x40L) != 0) {

            this.floatingModeInfo.setCompact(true);
            this.semiFloatingModeInfo.setFloating(true);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.floatingModeInfo.getRoot().setVisibility(modeInfoWalkOrAutoTrue);
            this.semiFloatingModeInfo.getRoot().setVisibility(modeInfoWalkOrAutoTrue1);
        }
        // Runs for a new item, a change in its selection or a full invalidation; a walkOrAuto
        // change alone keeps the current icon.
        if ((dirtyFlags & 0x64L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawableAccessibleAndroidIdIcRadioTicked1);
        }
        // Both included bindings run after all values above have been pushed, so their views
        // reflect this pass's item and expansion.
        executeBindingsOn(floatingModeInfo);
        executeBindingsOn(semiFloatingModeInfo);
    }

    public static ItemAccessEgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag isn't this layout's tag, throwing with the tag that was
        // found.
        if (!"layout/item_access_egress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAccessEgressBinding(bindingComponent, view);
    }
    static {
        sIncludes = new IncludedLayouts(5);
        // Both includes sit inside slot 1, the content layout, with their bindings placed in slots
        // 3 and 4. sViewsWithIds is null because no view is looked up by id alone.
        sIncludes.setIncludes(1, new String[]{"item_floating_mode_info", "item_semi_floating_mode_info"}, new int[]{3, 4}, new int[]{R.layout.item_floating_mode_info, R.layout.item_semi_floating_mode_info});
        sViewsWithIds = null;
    }
}
