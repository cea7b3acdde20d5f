/*
 * Binds a pass-selection row, a RelativeLayout holding an icon and two texts, to a RefundItem2.
 * Setting the item, or a whole-object change on it, marks dirtyFlags. executeBindings then copies
 * the item's icon, label and purchase date into the views. A tap on the row calls submit on the
 * current item, and the click listener is attached only on the full rebind that the constructor
 * requests.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanneno.supportcenter.view.presenter.RefundItem2;
import com.lanneno.ui.utils.CustomFontTextView;

public class ItemScPassSelectionBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    public final CustomFontTextView subtitle;
    public final CustomFontTextView title;
    // bit 0: item changed, bit 1: full rebind
    private long dirtyFlags = -1;
    private RefundItem2 item;
    private final View.OnClickListener mCallback1;
    private final RelativeLayout rootLayout;

    public ItemScPassSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Maps four views in layout order: the root row, the icon, the title and the subtitle.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (CustomFontTextView) bindings[2];
        this.title.setTag(null);
        this.subtitle = (CustomFontTextView) bindings[3];
        this.subtitle.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1, which in executeBindings both attaches the listener and refreshes
            // the icon and texts.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 104 is the binding id of the item variable; other ids are reported as unhandled.
            case 104:
                setItem((RefundItem2) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(RefundItem2 item) {
        // Registers the item at slot 0, so its notifications come back through onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChange((RefundItem2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onItemChange(RefundItem2 item, int fieldId) {
        // Any specific property id is ignored; only field id 0 marks the row dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        String itemSubtitle;
        Drawable itemIcon;
        long dirtyFlags;
        SpannableString itemTitle = null;
        // Flags are read and cleared under the lock, so a change that arrives during the bind sets
        // them again and is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RefundItem2 item = this.item;
        // When a bit is set but the item is null, all three values stay null, so the icon and both
        // texts are cleared rather than left from a previous item.
        if ((dirtyFlags & 3) == 0 || item == null) {
            itemSubtitle = null;
            itemIcon = null;
        } else {
            itemTitle = item.label;
            itemSubtitle = item.purchaseDate;
            itemIcon = item.icon;
        }
        if ((2 & dirtyFlags) != 0) {
            this.rootLayout.setOnClickListener(this.mCallback1);
        }
        // Either bit refreshes the views, so both setItem and invalidateAll rewrite the icon,
        // title and subtitle.
        if ((dirtyFlags & 3) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, itemIcon);
            TextViewBindingAdapter.setText(this.title, itemTitle);
            TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        RefundItem2 item = this.item;
        boolean itemNotNull = item != null;
        // A tap with no item set is ignored.
        if (itemNotNull) {
            item.submit();
        }
    }

    public static ItemScPassSelectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged for this layout makes bind throw.
        if ("layout/item_sc_pass_selection_0".equals(view.getTag())) {
            return new ItemScPassSelectionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
