/*
 * Binds a RouteSummary to a minimum-duration card of text views: a title and subtitle, a label, a
 * value with its unit, and three hint texts. setItem and property callbacks set bits in
 * dirtyFlags; executeBindings takes and clears them, reads only the summary getters whose bits are
 * set, and derives three visibility groups from the results. The title and subtitle appear only
 * when there is minimum-duration text. The hints appear only when isDurationEqual is false, and
 * the value and unit only when it is false and an alternative duration text exists.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class PlanTimeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view with id from_min_text has no binding tag, so it is registered here by id and lands
     * at slot 9 of the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CustomFontTextView titleText;
    public final CustomFontTextView valueText;
    public final CustomFontTextView subtitleText;
    public final CustomFontTextView unitText;
    public final CustomFontTextView firstHint;
    public final CustomFontTextView labelText;
    public final CustomFontTextView secondHint;
    public final CustomFontTextView placeholderText;
    public final CustomFontTextView thirdHint;
    private RouteSummary item;
    /**
     * Bits: 0x1 item replaced; 0x2, 0x4, 0x8, 0x10 and 0x20 for properties 93, 95, 91, 86 and 88;
     * 0x40 full invalidation. -1 leaves every bit set until invalidateAll runs.
     */
    private long dirtyFlags = -1l;
    public final RelativeLayout rootContainer;

    static {
        sViewsWithIds.put(R.id.from_min_text, 9);
    }

    public PlanTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.titleText = (CustomFontTextView) bindings[1];
        this.titleText.setTag(null);
        this.valueText = (CustomFontTextView) bindings[5];
        this.valueText.setTag(null);
        this.subtitleText = (CustomFontTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.unitText = (CustomFontTextView) bindings[6];
        this.unitText.setTag(null);
        this.firstHint = (CustomFontTextView) bindings[4];
        this.firstHint.setTag(null);
        this.labelText = (CustomFontTextView) bindings[3];
        this.labelText.setTag(null);
        this.secondHint = (CustomFontTextView) bindings[7];
        this.secondHint.setTag(null);
        // This id-mapped view keeps its tag, and executeBindings never writes to it.
        this.placeholderText = (CustomFontTextView) bindings[9];
        this.thirdHint = (CustomFontTextView) bindings[8];
        this.thirdHint.setTag(null);
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask tested by executeBindings, so this assignment refreshes every
            // view.
            dirtyFlags = 0x40l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 104:
                setItem((RouteSummary) variable);
                return true;
        }
        return false;
    }

    public void setItem(RouteSummary item) {
        // Observation moves to the new summary in slot 0, so its property changes reach
        // onItemChanged.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((RouteSummary) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(RouteSummary item, int fieldId) {
        // fieldId 0 means all properties may have changed and is treated like a new item. Each
        // other id maps to one bit that selects the getters to rerun; for example, 91 sets 0x8,
        // which is in masks 0x59 and 0x49 and so recomputes the hints and the value group.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1l;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized (this) {
                    dirtyFlags |= 0x2l;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized (this) {
                    dirtyFlags |= 0x4l;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized (this) {
                    dirtyFlags |= 0x8l;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized (this) {
                    dirtyFlags |= 0x10l;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized (this) {
                    dirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change during this pass schedules
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int titleVisibility = 0;
        RouteSummary item = this.item;
        String itemMinDurationLabel = null;
        String itemMinDurationText = null;
        String itemMinDurationAltLabel;
        boolean itemDetailHidden;
        int hintVisibility;
        String itemMinDurationAltText;

        // 0x7f covers every input bit. When none is set, the locals keep defaults that are never
        // applied, because the writes below use the same masks.
        if ((dirtyFlags & 0x7fl) != 0) {
            if ((dirtyFlags & 0x61l) != 0 && item != null) {
                itemMinDurationAltLabel = item.getMinDurationAltLabel();
            } else {
                itemMinDurationAltLabel = null;
            }
            // 0x59 is the item, invalidation and properties 91 and 86, because isDurationEqual
            // feeds both the hints and, together with the alternative text, the value group. A
            // null summary counts as not equal.
            if ((dirtyFlags & 0x59l) != 0) {
                if (item != null) {
                    itemDetailHidden = item.isDurationEqual();
                } else {
                    itemDetailHidden = false;
                }
                if ((dirtyFlags & 0x59l) != 0) {
                    if (itemDetailHidden) {
                        dirtyFlags |= 0x1000l;
                    } else {
                        dirtyFlags |= 0x800l;
                    }
                }
                if ((dirtyFlags & 0x49l) != 0) {
                    if (itemDetailHidden) {
                        dirtyFlags |= 0x4000l;
                    } else {
                        dirtyFlags |= 0x2000l;
                    }
                }
                if ((dirtyFlags & 0x49l) != 0) {
                    hintVisibility = itemDetailHidden ? View.GONE : View.VISIBLE;
                } else {
                    hintVisibility = 0;
                }
            } else {
                itemDetailHidden = false;
                hintVisibility = 0;
            }
            if ((dirtyFlags & 0x45l) != 0 && item != null) {
                itemMinDurationLabel = item.getMinDurationLabel();
            }
            // 0x43 is the item, invalidation and property 93. When the summary is null or returns
            // null text, the title and subtitle become GONE and the title text is cleared.
            if ((dirtyFlags & 0x43l) != 0) {
                if (item != null) {
                    itemMinDurationText = item.getMinDurationText();
                }
                boolean minDurationTextMissing = itemMinDurationText == null;
                if ((dirtyFlags & 0x43l) != 0) {
                    if (minDurationTextMissing) {
                        dirtyFlags |= 0x100l;
                    } else {
                        dirtyFlags |= 0x80l;
                    }
                }
                titleVisibility = minDurationTextMissing ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x51l) != 0 && item != null) {
                itemMinDurationAltText = item.getMinDurationAltText();
            } else {
                itemMinDurationAltText = null;
            }
        } else {
            itemDetailHidden = false;
            itemMinDurationLabel = null;
            itemMinDurationText = null;
            itemMinDurationAltText = null;
            itemMinDurationAltLabel = null;
            titleVisibility = 0;
            hintVisibility = 0;
        }
        // value and unit are hidden when details are hidden or there is no alternative duration
        boolean hideValue;
        // Bit 0x800 is set in the local copy only when 0x59 is dirty and isDurationEqual is false,
        // so the alternative text is fetched here even if 0x51 was clean. Example: not equal with
        // non-null alternative text gives hideValue false, so the value and unit become VISIBLE;
        // an equal summary forces hideValue to true just below.
        if ((dirtyFlags & 0x800l) != 0) {
            if (item != null) {
                itemMinDurationAltText = item.getMinDurationAltText();
            }
            hideValue = itemMinDurationAltText == null;
        } else {
            hideValue = false;
        }
        int valueVisibility;
        if ((dirtyFlags & 0x59l) != 0) {
            if (itemDetailHidden) {
                hideValue = true;
            }
            if ((dirtyFlags & 0x59l) != 0) {
                if (hideValue) {
                    dirtyFlags |= 0x400l;
                } else {
                    dirtyFlags |= 0x200l;
                }
            }
            if (hideValue) {
                valueVisibility = View.GONE;
            } else {
                valueVisibility = View.VISIBLE;
            }
        } else {
            valueVisibility = 0;
        }
        if ((dirtyFlags & 0x43l) != 0) {
            // The title and subtitle share one visibility, so they appear and disappear together.
            android.databinding.adapters.TextViewBindingAdapter.setText(titleText, itemMinDurationText);
            titleText.setVisibility(titleVisibility);
            subtitleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x51l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(valueText, itemMinDurationAltText);
        }
        if ((dirtyFlags & 0x59l) != 0) {
            valueText.setVisibility(valueVisibility);
            unitText.setVisibility(valueVisibility);
        }
        // All three hints share one visibility; the second hint also carries the alternative label
        // text set below.
        if ((dirtyFlags & 0x49l) != 0) {
            firstHint.setVisibility(hintVisibility);
            secondHint.setVisibility(hintVisibility);
            thirdHint.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x45l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(labelText, itemMinDurationLabel);
        }
        if ((dirtyFlags & 0x61l) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(secondHint, itemMinDurationAltLabel);
        }
    }
    public static PlanTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag, including an untagged one, throws.
        if (!"layout/item_plan_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlanTimeBinding(bindingComponent, view);
    }
}
