/*
 * Binds a RouteOption to a header showing its name, a tab RecyclerView of its JourneyGroup list, a
 * divider, and an included tab-list binding that receives the selected group. The selected group
 * is observed in slot 0, the group list in slot 2 and the option itself in slot 3, and their
 * changes set bits in mDirtyFlags. executeBindings takes and clears the bits, re-reads only what
 * they affect, re-registers the group and list it read, and ends by flushing the included binding.
 * The tabs and divider are shown only when the option has more than one group.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;
import com.ralrobex.utils.view.CustomFontTextView;
import app.ui.adapter.callback.RecyclerViewBindings;
import com.lanneno.R;

public class TransitDetailAgencyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = null;
    public final CustomFontTextView agencyName;
    private final LinearLayout bodyLayout;
    private final View divider;
    private final LinearLayout headerLayout;
    private RouteOption item;
    /**
     * Bits: 1 means selected group changed or option property 163, 2 included binding, 4 group
     * list contents or option property 179, 8 option replaced, 16 property 4, 32 property 75, and
     * 64 full invalidation. Masks: 73 covers the selected group, 108 the tab list, 76 tab
     * visibility and 88 the name.
     */
    private long mDirtyFlags = -1;
    public final RecyclerView tabList;
    public final TransitDetailTabListBinding tabsLayout;

    public static TransitDetailAgencyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag, including a null tag, throws.
        if (!"layout/item_transit_detail_agency_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailAgencyBinding(bindingComponent, view);
    }

    static {
        // Tells mapBindings that the view at index 2 (bodyLayout) includes
        // item_transit_detail_tablist, whose binding goes in slot 5.
        sIncludes.setIncludes(2, new String[]{"item_transit_detail_tablist"}, new int[]{5}, new int[]{R.layout.item_transit_detail_tablist});
    }

    public TransitDetailAgencyBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.agencyName = (CustomFontTextView) bindings[1];
        this.agencyName.setTag(null);
        this.tabList = (RecyclerView) bindings[3];
        this.tabList.setTag(null);
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.bodyLayout = (LinearLayout) bindings[2];
        this.bodyLayout.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.tabsLayout = (TransitDetailTabListBinding) bindings[5];
        setContainedBinding(this.tabsLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is in every mask, so it alone forces a full pass; the included binding is
            // invalidated as well.
            this.mDirtyFlags = 64;
        }
        this.tabsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included tab-list binding also counts as pending here.
        if (this.tabsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (104 != variableId) {
            return false;
        }
        setItem((RouteOption) variable);
        return true;
    }

    public void setItem(RouteOption Item) {
        // Slot 3 follows the current option so its property changes reach onChangeItem.
        updateRegistration(3, Item);
        this.item = Item;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRoute((JourneyGroup) object, fieldId);
            case 1:
                return onChangeTabsLayout((TransitDetailTabListBinding) object, fieldId);
            case 2:
                return onChangeRouteList((ObservableList) object, fieldId);
            case 3:
                return onChangeItem((RouteOption) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeRoute(JourneyGroup Route, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTabsLayout(TransitDetailTabListBinding TransitDetailTabListBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeRouteList(ObservableList<JourneyGroup> routeList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Id 0 sets bit 8 like a new option, 4 refreshes only the name, and 75 only the tab list. Ids
     * 179 and 163 reuse the bits of a group-list change and a selected-group change.
     */
    private boolean onChangeItem(RouteOption Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId != 163) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        JourneyGroup itemRoute = null;
        int hasRouteList = 0;
        int itemSelectedPosition = 0;
        ObservableList<JourneyGroup> itemRouteList = null;
        RouteOption item = this.item;
        int itemRouteListSize = 0;
        String itemAgencyName;
        // 125 is every bit except 2, so a change reported by the included binding alone skips this
        // block.
        if ((125 & dirtyFlags) != 0) {
            if ((73 & dirtyFlags) != 0) {
                if (item != null) {
                    itemRoute = item.getSelectedGroup();
                }
                // Slot 0 is moved to the option's selected group, so that group's changes set bit
                // 1 and reach setViewModel again.
                updateRegistration(0, itemRoute);
            } else {
                itemRoute = null;
            }
            if ((108 & dirtyFlags) != 0) {
                if (item != null) {
                    itemSelectedPosition = item.getLayoutId();
                    itemRouteList = item.getGroups();
                } else {
                    itemRouteList = null;
                    itemSelectedPosition = 0;
                }
                // Slot 2 follows the current group list; mutations of that list set bit 4 and
                // rerun this block.
                updateRegistration(2, itemRouteList);
                // Mask 76 (option, list contents, full) is a subset of 108, so the size read below
                // is current whenever visibility is decided.
                if ((76 & dirtyFlags) != 0) {
                    if (itemRouteList != null) {
                        hasRouteList = 1;
                    } else {
                        hasRouteList = 0;
                    }
                    if ((76 & dirtyFlags) != 0) {
                        if (hasRouteList != 0) {
                            // Bit 1024 is the one branch marker read later: it tells the next step
                            // that the list exists, so its size may be compared.
                            dirtyFlags |= 1024;
                        } else {
                            dirtyFlags |= 512;
                        }
                    }
                }
                if (itemRouteList != null) {
                    itemRouteListSize = itemRouteList.size();
                }
            }
            if ((88 & dirtyFlags) != 0 && item != null) {
                itemAgencyName = item.getName();
            } else {
                itemAgencyName = null;
            }
        } else {
            hasRouteList = 0;
            itemRoute = null;
            itemSelectedPosition = 0;
            itemAgencyName = null;
        }
        int hasMultipleRoutes;
        // hasMultipleRoutes is 1 only for a size above 1: a list with one group gives 0, and three
        // groups give 1.
        if ((1024 & dirtyFlags) != 0) {
            if (itemRouteListSize > 1) {
                hasMultipleRoutes = 1;
            } else {
                hasMultipleRoutes = 0;
            }
        } else {
            hasMultipleRoutes = 0;
        }
        int tabListVisibility;
        if ((76 & dirtyFlags) != 0) {
            // Combines both conditions, so the tabs count as multiple only if the list exists and
            // has more than one group.
            if (hasRouteList == 0) {
                hasMultipleRoutes = 0;
            }
            if ((76 & dirtyFlags) != 0) {
                if (hasMultipleRoutes != 0) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // VISIBLE (0) for several groups and GONE (8) otherwise; the divider shares this
            // value, so it hides together with the tabs.
            if (hasMultipleRoutes != 0) {
                tabListVisibility = 0;
            } else {
                tabListVisibility = 8;
            }
        } else {
            tabListVisibility = 0;
        }
        if ((88 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.agencyName, itemAgencyName);
        }
        if ((76 & dirtyFlags) != 0) {
            this.tabList.setVisibility(tabListVisibility);
            this.divider.setVisibility(tabListVisibility);
        }
        if ((108 & dirtyFlags) != 0) {
            // The group list, the layout for each tab, the option's getLayoutId value, the
            // constant 1 and the list size are passed to bindList together.
            RecyclerViewBindings.bindList(this.tabList, itemRouteList, R.layout.item_transit_detail_tabs, itemSelectedPosition, 1, itemRouteListSize);
        }
        if ((73 & dirtyFlags) != 0) {
            // Hands the selected group to the included binding, which applies it when flushed on
            // the next executeBindingsOn call.
            this.tabsLayout.setViewModel(itemRoute);
        }
        executeBindingsOn(this.tabsLayout);
    }
}
