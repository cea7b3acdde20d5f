/*
 * Binds the route search screen to a RouteSearchViewModel: the route list in the RecyclerView, the
 * progress bar and status text visibility, and the search field's text-change and drawable-click
 * handlers. Two observable slots are tracked: slot 1 holds the view model and slot 0 holds the
 * route list it returns. The route list is re-registered each time the list is rebound.
 * Notifications from either slot set bits in mDirtyFlags. executeBindings reads and clears those
 * bits and updates only the matching views.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.ticketing.routeselection.RouteItemViewModel;
import com.ralrobex.ticketing.routeselection.RouteSearchViewModel;
import com.ralrobex.utils.view.CustomFontEditText;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.ui.utils.OnEdgeClickListener;
import com.lanneno.R;

public class TicketRouteSelectionActivityBinding extends ViewDataBinding
{

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	private AfterTextChangedListener mAfterTextChanged;
	private DrawableClickListener mDrawableClick;
	/**
	 * Bit 1 is a route-list change, bit 2 a view-model swap, bits 4 and 8 single properties, and
	 * bit 16 a full invalidate; masks in executeBindings combine them.
	 */
	private long mDirtyFlags;
	public final RecyclerView recyclerView;
	public final ProgressBar progressBar;
	public final CustomFontTextView statusText;
	public final CustomFontEditText searchEditText;
	public final LinearLayout container;
	public final Toolbar toolbar;
	private RouteSearchViewModel mViewModel;

	static 
	{
		sViewsWithIds = new SparseIntArray();
		// The toolbar is located by id at slot 5 and is never bound, so it keeps its tag.
		sViewsWithIds.put(R.id.toolbar, 5);
	}
	public TicketRouteSelectionActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root)
	{
		// Two observable slots: 0 for the route list, 1 for the view model.
		super(bindingComponent, root, 2);
		mDirtyFlags = -1L;
		// Fills 6 slots; indices 0 to 4 are the bound views and 5 is the toolbar.
		Object views[] = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		recyclerView = (RecyclerView)views[4];
		recyclerView.setTag(null);
		progressBar = (ProgressBar)views[3];
		progressBar.setTag(null);
		statusText = (CustomFontTextView)views[2];
		statusText.setTag(null);
		searchEditText = (CustomFontEditText)views[1];
		searchEditText.setTag(null);
		container = (LinearLayout)views[0];
		container.setTag(null);
		toolbar = (Toolbar)views[5];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll()
	{
		synchronized (this)
		{
			// 16 is present in every mask below, so the next pass writes all bound views.
			mDirtyFlags = 16L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			return mDirtyFlags != 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		boolean handled = true;
		// Only variable id 104 is handled; others return false.
		if (104 == variableId)
		{
			RouteSearchViewModel routesearchviewmodel = (RouteSearchViewModel)variable;
			setViewModel(routesearchviewmodel);
		} else
		{
			handled = false;
		}
		return handled;
	}

	public void setViewModel(RouteSearchViewModel routesearchviewmodel)
	{
		// Registers the model in slot 1; the list in slot 0 is registered later, inside
		// executeBindings.
		updateRegistration(1, routesearchviewmodel);

		mViewModel = routesearchviewmodel;
		synchronized (this)
		{
			// Bit 2 is in every mask, so swapping the model rebinds the list, visibilities and
			// listeners.
			mDirtyFlags |= 2L;
		}
		notifyPropertyChanged(104);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object observable, int fieldId)
	{
		boolean changed = false;
		switch (localFieldId)
		{
			case 0:
				// Slot 0 events come from the observed route list and slot 1 events from the view
				// model's property notifications.
				changed = onChangeViewModelRoutes((ObservableList)observable, fieldId);
				break;
			case 1:
				changed = onChangeViewModel((RouteSearchViewModel)observable, fieldId);
				break;
		}
		return changed;
	}

	private boolean onChangeViewModelRoutes(ObservableList<RouteItemViewModel> routes, int fieldId)
	{
		boolean changed = false;
		// Only id 0 from the list slot counts, and it sets bit 1 so the RecyclerView is rebound.
		if (fieldId == 0)
		{
			changed = true;
			synchronized (this)
			{
				mDirtyFlags |= 1L;
			}
		}
		return changed;
	}

	// Maps a changed view model property to its dirty flag bit.
	private boolean onChangeViewModel(RouteSearchViewModel routesearchviewmodel, int fieldId)
	{
		boolean changed = true;
		// Id 0 and a model swap share bit 2; id 156 shares bit 1 with the list slot, so that
		// property also rebinds the list.
		if (fieldId == 0)
		{
			synchronized (this)
			{
				mDirtyFlags |= 2L;
			}
		} else
		if (fieldId == 165)
		{
			synchronized (this)
			{
				mDirtyFlags |= 4L;
			}
		} else
		if (fieldId == 166)
		{
			synchronized (this)
			{
				mDirtyFlags |= 8L;
			}
		} else
		if (fieldId == 156)
		{
			synchronized (this)
			{
				mDirtyFlags |= 1L;
			}
		} else
		{
			// Any other id returns false and leaves the flags unchanged.
			changed = false;
		}
		return changed;
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags;
		synchronized (this)
		{
			// Flags are taken and cleared atomically, so changes arriving mid-pass trigger another
			// pass rather than being dropped.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		RouteSearchViewModel routesearchviewmodel;
		int itemVariableId;
		int progressVisibility;
		AfterTextChangedListener afterTextChanged = null;
		DrawableClickListener drawableClick = null;
		int statusVisibility = 0;
		ObservableList<RouteItemViewModel> routes = null;
		routesearchviewmodel = mViewModel;
		if ((dirtyFlags & 31L) != 0L)
		{
			// 18 is bits 2 and 16; listeners are recreated only on a swap or full invalidate,
			// reusing the same listener objects each time.
			if ((dirtyFlags & 18L) != 0L)
			{
				if (routesearchviewmodel != null)
				{
					AfterTextChangedListener aftertextchangedlistener = mAfterTextChanged;
					if (aftertextchangedlistener == null)
					{
						aftertextchangedlistener = new AfterTextChangedListener();
						mAfterTextChanged = aftertextchangedlistener;
					}
					// setViewModel returns null when the model is null; here both listeners stay
					// null in that case too, which clears them on the view.
					afterTextChanged = aftertextchangedlistener.setViewModel(routesearchviewmodel);
					drawableClick = mDrawableClick;
					if (drawableClick == null)
					{
						drawableClick = new DrawableClickListener();
						mDrawableClick = drawableClick;
					}
					drawableClick = drawableClick.setViewModel(routesearchviewmodel);
				}
			}
			// 19 covers the list bit, swap and invalidate; the list is fetched again so a replaced
			// list instance is picked up.
			if ((dirtyFlags & 19L) != 0L)
			{
				if (routesearchviewmodel != null)
				{
					routes = routesearchviewmodel.getRouteItems();
					itemVariableId = routesearchviewmodel.getHintResId();
				} else
				{
					itemVariableId = 0;
					routes = null;
				}
				// Re-registers slot 0 to the current list (or none); this moves the list listener
				// off a previous list instance.
				updateRegistration(0, routes);
			} else
			{
				itemVariableId = 0;
				routes = null;
			}
			if ((dirtyFlags & 26L) != 0L)
			{
				boolean loading = false;
				if (routesearchviewmodel != null)
					loading = routesearchviewmodel.getLoading();
				if ((dirtyFlags & 26L) != 0L)
					if (loading)
					{
						dirtyFlags |= 256L;
					} else
					{
						dirtyFlags |= 128L;
					}
				// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the bar keeps its layout space
				// while hidden.
				if (loading)
					progressVisibility = 0;
				else
					progressVisibility = 4;
			} else
			{
				progressVisibility = 0;
			}
			if ((dirtyFlags & 22L) != 0L)
			{
				boolean statusVisible = false;
				if (routesearchviewmodel != null)
					statusVisible = routesearchviewmodel.isNoResults();
				// The status text is VISIBLE when there are no results and GONE otherwise; with no
				// model it stays GONE.
				if (statusVisible)
					statusVisibility = 0;
				else
					statusVisibility = 8;
				if ((dirtyFlags & 22L) != 0L)
					if (statusVisible)
					{
						dirtyFlags |= 64L;
					} else
					{
						dirtyFlags |= 32L;
					}
			}
		} else
		{
			progressVisibility = 0;
			itemVariableId = 0;
			routes = null;
		}
		if ((dirtyFlags & 19L) != 0L)
			RecyclerViewBindings.bindList(recyclerView, routes, R.layout.l1_a_item_ticket_route, itemVariableId);
		if ((dirtyFlags & 26L) != 0L)
			progressBar.setVisibility(progressVisibility);
		if ((dirtyFlags & 22L) != 0L)
			statusText.setVisibility(statusVisibility);
		if ((dirtyFlags & 18L) != 0L)
		{
			searchEditText.setDrawableClickListener(drawableClick);
			// Only the after-text hook is set, and the before-change and on-change hooks are
			// passed as null; a null after-text hook, when there is no model, leaves no watcher
			// from this binding on the field.
			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(searchEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, afterTextChanged, (android.databinding.InverseBindingListener)null);
		}
	}

	public static TicketRouteSelectionActivityBinding bind(View view, android.databinding.DataBindingComponent bindingcomponent)
	{
		// Rejects any root whose tag is not this layout's tag.
		if (!"layout/l1_a_activity_ticket_route_selection_0".equals(view.getTag()))
			throw new RuntimeException((new StringBuilder("view tag isn't correct on view:")).append(view.getTag()).toString());
		else
			return new TicketRouteSelectionActivityBinding(bindingcomponent, view);
	}

	public static class AfterTextChangedListener
		implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged
	{

		private RouteSearchViewModel viewModel;

		@Override
		public void afterTextChanged(Editable editable)
		{
			// Hands the edited text to the view model's search handler.
			viewModel.onSearchTextChanged(editable);
		}

		public AfterTextChangedListener setViewModel(RouteSearchViewModel routesearchviewmodel)
		{
			viewModel = routesearchviewmodel;
			AfterTextChangedListener aftertextchangedlistener;
			// Returns null for a null model so no watcher is installed.
			if (routesearchviewmodel == null)
				aftertextchangedlistener = null;
			else
				aftertextchangedlistener = this;
			return aftertextchangedlistener;
		}
	}


	public static class DrawableClickListener
		implements OnEdgeClickListener
	{

		private RouteSearchViewModel viewModel;

		@Override
		public void onClick(View view, OnEdgeClickListener.Edge side)
		{
			// Passes the view and the clicked edge through to the view model.
			viewModel.onDrawableClicked(view, side);
		}

		public DrawableClickListener setViewModel(RouteSearchViewModel routesearchviewmodel)
		{
			viewModel = routesearchviewmodel;
			DrawableClickListener drawableclicklistener;
			if (routesearchviewmodel == null)
				drawableclicklistener = null;
			else
				drawableclicklistener = this;
			return drawableclicklistener;
		}
	}

}
