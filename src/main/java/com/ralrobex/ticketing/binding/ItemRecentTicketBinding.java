/*
 * Binds one recent-ticket row to a RecentTicketPresenter: source name, destination name, bus
 * number and a click handler on the row. Each observed property sets its own bit, so
 * executeBindings rewrites only the matching text. Field 145 sets 0x2 for the source text, 57 sets
 * 0x4 for the destination and 186 sets 0x8 for the time text. Field 0 or a new presenter sets 0x1,
 * and invalidateAll sets 0x10; both refresh everything. Flags are taken and cleared under the
 * object lock before any view is touched.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrobex.ticketing.home.RecentTicketPresenter;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ItemRecentTicketBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Source and destination icons are located by id into slots 5 and 6; they are not bound to any
     * data here and keep their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView destIcon;

    public final CustomFontTextView destText;

    public final LinearLayout itemRoot;

    public final ImageView sourceIcon;

    public final CustomFontTextView sourceText;

    public final CustomFontTextView timeText;

    private final LinearLayout contentLayout;

    private RecentTicketPresenter viewModel;

    private ItemRecentTicketClickListener clickListener;

    /**
     * Starts at -1 until the constructor's invalidateAll sets 0x10.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.source_icon, 5);
        sViewsWithIds.put(R.id.dest_icon, 6);
    }

    public ItemRecentTicketBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, slot 0, which holds the presenter.
        super(bindingComponent, root, 1);

        // Seven views occupy slots 0 to 6; slots 0 to 4 are found through binding tags and have
        // their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds);

        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);

        this.itemRoot = (LinearLayout) bindings[1];
        this.itemRoot.setTag(null);

        this.destText = (CustomFontTextView) bindings[3];
        this.destText.setTag(null);

        this.sourceText = (CustomFontTextView) bindings[2];
        this.sourceText.setTag(null);

        this.timeText = (CustomFontTextView) bindings[4];
        this.timeText.setTag(null);

        this.destIcon = (ImageView) bindings[6];

        this.sourceIcon = (ImageView) bindings[5];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask, so the first pass binds all views.
            dirtyFlags = 0x10L;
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
            case 104: {
                setViewModel((RecentTicketPresenter) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setViewModel(RecentTicketPresenter viewModel) {
        // Moves observation slot 0 onto the new presenter so its property changes reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
                                    final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel(
                        (RecentTicketPresenter) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModel(RecentTicketPresenter viewModel,
                                      int fieldId) {
        // field ids come from the generated BR class
        if (fieldId == 0) {
            // Field 0 sets 0x1, the same bit as a new presenter, which every mask includes, so all
            // bindings refresh.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 145) {
            // Each of the three named field ids sets one bit that only one text view's mask tests.
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 186) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }

        return false;

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a change arriving mid-pass sets fresh
        // bits for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecentTicketPresenter viewModel = this.viewModel;
        String viewModelSourceName = null;
        ItemRecentTicketClickListener recentTicketClickListener = null;
        String viewModelDestinationName = null;
        String viewModelBusNumber = null;

        // 0x1f is the union of all bits, and each inner mask is 0x11 plus one property's bit.
        // Example: only field 57 changed, so flags are 0x4, only mask 0x15 matches, and just
        // destText is rewritten from getDestinationName.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    viewModelSourceName = viewModel.getSourceName();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    viewModelDestinationName = viewModel.getDestinationName();
                }
            }
            // The listener only changes with a new presenter or a full rebind (0x11). A null
            // presenter leaves it null and removes the row's click handler.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    if (clickListener == null) {
                        clickListener = new ItemRecentTicketClickListener();
                    }
                    recentTicketClickListener = clickListener
                            .setViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelBusNumber = viewModel.getBusNumber();
                }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.itemRoot.setOnClickListener(recentTicketClickListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.sourceText, viewModelSourceName);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.destText, viewModelDestinationName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The time text view shows getBusNumber.
            TextViewBindingAdapter.setText(this.timeText, viewModelBusNumber);
        }
    }

    public static ItemRecentTicketBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root view carries the l0__item_recent_ticket tag.
        if (!"layout/l0__item_recent_ticket_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecentTicketBinding(bindingComponent, view);
    }

    /**
     * Forwards a row click to onRecentClick. setViewModel returns null for a null presenter, so
     * the row then gets no listener.
     */
    public static class ItemRecentTicketClickListener implements View.OnClickListener {
        private RecentTicketPresenter viewModel;

        public ItemRecentTicketClickListener setViewModel(RecentTicketPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onRecentClick(arg0);
        }
    }
}
