/*
 * Binds one route row, made of a leading icon, trailing icon, title and subtitle, to an observable
 * ModeOption. setViewModel registers the model as observed field 0, and each later property
 * notification reaches onChangeViewModel, which sets one dirty bit per property id.
 * executeBindings reads and clears all bits under the object's lock, then tests masks over them so
 * only the views that depend on changed properties are rewritten. The dotted line and divider
 * views are exposed but never written here.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitRouteStopBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The dotted line and divider are found by id and land at indexes 5 and 6 of the mapBindings
     * array. The other five views are found by tag at indexes 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dotted_line, 5);
        sViewsWithIds.put(R.id.view, 6);
    }

    public final RelativeLayout dottedLine;
    public final ImageView leadingIcon;
    public final ImageView dividerView;
    public final ImageView trailingIcon;
    public final CustomFontTextView titleText;
    private ModeOption viewModel;
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 means the model was replaced or all its properties changed (field 0). Bits 2, 4, 8 and
     * 16 mean fields 79, 47, 173 and 172 changed, and bit 32 means invalidateAll. Higher bits are
     * only ORed into the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;
    public final CustomFontTextView subtitleText;

    public TransitRouteStopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.dottedLine = (RelativeLayout) bindings[5];
        this.leadingIcon = (ImageView) bindings[2];
        this.leadingIcon.setTag(null);
        this.trailingIcon = (ImageView) bindings[1];
        this.trailingIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (CustomFontTextView) bindings[4];
        this.titleText.setTag(null);
        this.subtitleText = (CustomFontTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.dividerView = (ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is part of every mask in executeBindings, so it alone rebinds every group.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case 104: {
                setViewModel((ModeOption) value);
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ModeOption ViewModel) {
        // This swaps the object observed at slot 0, so notifications from a previous model stop
        // reaching this binding before the new model is stored.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onChangeViewModel((ModeOption) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ModeOption ViewModel, int fieldId) {
        // Field id 0 stands for a change to all properties and maps to bit 1, which every mask
        // includes. An id not listed returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 173) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 172) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelGetSecondaryText = null;
        ModeOption viewModel = this.viewModel;
        int trailingIconVisibility = 0;
        boolean viewModelSecondaryTextNotNull = false;
        int titleTextColor;
        java.lang.String viewModelValue;
        int subtitleTextColor;
        int leadingIconVisibility;

        // Each group of views is only rebound when one of its dirty flags is set
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 37) != 0) {
                boolean viewModelIsSelected;
                if (viewModel != null) {
                    viewModelIsSelected = viewModel.isSelected();
                } else {
                    viewModelIsSelected = false;
                }
                if ((dirtyFlags & 37) != 0) {
                    if (viewModelIsSelected) {
                        dirtyFlags |= 128 | 8192 | 32768;
                    } else {
                        dirtyFlags |= 64 | 4096 | 16384;
                    }
                }
                // A selected row draws the title and subtitle in black54 and shows the leading
                // icon. An unselected row, including one with a null model, uses black87 and hides
                // the icon.
                subtitleTextColor = viewModelIsSelected ? getColorFromResource(this.subtitleText, R.color.black54) : getColorFromResource(this.subtitleText, R.color.black87);
                leadingIconVisibility = (viewModelIsSelected) ? View.VISIBLE : View.GONE;
                titleTextColor = viewModelIsSelected ? getColorFromResource(this.titleText, R.color.black54) : getColorFromResource(this.titleText, R.color.black87);
            } else {
                subtitleTextColor = 0;
                leadingIconVisibility = 0;
                titleTextColor = 0;
            }
            if ((dirtyFlags & 41) != 0) {
                if (viewModel != null) {
                    viewModelGetSecondaryText = viewModel.getSubtitle();
                }
                // Bit 2048 records a non-null subtitle, so the length check further down runs only
                // in that case.
                viewModelSecondaryTextNotNull = viewModelGetSecondaryText != null;
                if ((dirtyFlags & 41) != 0) {
                    if (viewModelSecondaryTextNotNull) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            }
            if ((dirtyFlags & 35) != 0) {
                boolean viewModelIsEnabled;
                if (viewModel != null) {
                    viewModelIsEnabled = viewModel.isEnabled();
                } else {
                    viewModelIsEnabled = false;
                }
                if ((dirtyFlags & 35) != 0) {
                    if (viewModelIsEnabled) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
                // The trailing icon shows only for an enabled option, and a null model counts as
                // disabled.
                trailingIconVisibility = (viewModelIsEnabled) ? View.VISIBLE : View.GONE;
            }
            // When the title group is not dirty the name stays null, but it is then never written,
            // so the title keeps its earlier text.
            if ((dirtyFlags & 49) != 0 && viewModel != null) {
                viewModelValue = viewModel.getName();
            } else {
                viewModelValue = null;
            }
        } else {
            subtitleTextColor = 0;
            trailingIconVisibility = 0;
            viewModelSecondaryTextNotNull = false;
            viewModelValue = null;
            viewModelGetSecondaryText = null;
            leadingIconVisibility = 0;
            titleTextColor = 0;
        }
        boolean viewModelSecondaryTextNotEmpty;
        if ((dirtyFlags & 2048) != 0) {
            viewModelSecondaryTextNotEmpty = (viewModelGetSecondaryText != null ? viewModelGetSecondaryText.length() : 0) > 0;
        } else {
            viewModelSecondaryTextNotEmpty = false;
        }
        int subtitleVisibility;
        // The subtitle is VISIBLE only when it is non-null and non-empty. For "", the null test
        // passes and bit 2048 is set, but the length is 0, so the subtitle is GONE. For null, bit
        // 1024 is set and the empty flag stays false, so it is GONE too.
        if ((dirtyFlags & 41) != 0) {
            if (!viewModelSecondaryTextNotNull) {
                viewModelSecondaryTextNotEmpty = false;
            }
            if ((dirtyFlags & 41) != 0) {
                if (viewModelSecondaryTextNotEmpty) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            subtitleVisibility = (viewModelSecondaryTextNotEmpty) ? View.VISIBLE : View.GONE;
        } else {
            subtitleVisibility = 0;
        }
        if ((dirtyFlags & 37) != 0) {
            this.leadingIcon.setVisibility(leadingIconVisibility);
            this.titleText.setTextColor(titleTextColor);
            this.subtitleText.setTextColor(subtitleTextColor);
        }
        if ((dirtyFlags & 35) != 0) {
            this.trailingIcon.setVisibility(trailingIconVisibility);
        }
        if ((dirtyFlags & 49) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelValue);
        }
        if ((dirtyFlags & 41) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelGetSecondaryText);
            this.subtitleText.setVisibility(subtitleVisibility);
        }
    }

    public static TransitRouteStopBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_transit_route_stop_0" is accepted. Any other tag throws
        // a RuntimeException that names it.
        if (!"layout/item_transit_route_stop_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new TransitRouteStopBinding(bindingComponent, root);
    }
}
