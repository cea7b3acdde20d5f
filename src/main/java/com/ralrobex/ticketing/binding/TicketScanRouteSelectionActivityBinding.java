/*
 * Binds the scan route selection screen to a ScanRouteSelectionViewModel. It switches between a
 * loading block (progress bar and hint) and the swipe-to-refresh content, between the route list
 * and an empty message, and shows or hides a retry link. It also sets up the back, retry and
 * route-select click handlers and the pull-to-refresh callback. The view model sits in slot 1 and
 * its route list in slot 0. Their notifications set bits in mDirtyFlags. executeBindings takes and
 * clears those bits and writes only the views whose masks match, with a pull-to-refresh ending in
 * the view model's startScan.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.ticketing.routeselection.RouteItemViewModel;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModel;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TicketScanRouteSelectionActivityBinding extends ViewDataBinding
	implements android.databinding.generated.callback.OnRefreshListener.Listener
{

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	/**
	 * Each listener field is created on first use and then only re-pointed at new view models.
	 */
	private ScanRouteFirstClickListener mSelectRouteListener;
	private ScanRouteImageButtonClickListener mBackClickListener;
	private ScanRouteSecondClickListener mRetryClickListener;
	/**
	 * Built once in the constructor and attached to swipeRefresh only on a full invalidate; its
	 * callbacks arrive in _internalCallbackOnRefresh.
	 */
	private final SwipeRefreshLayout.OnRefreshListener refreshListener;
	/**
	 * Bit 1 is a route-list change, bit 2 a swap, bits 4 through 32 single properties, and 64 a
	 * full invalidate.
	 */
	private long mDirtyFlags;
	private final LinearLayout container;
	private final CustomFontTextView hintText;
	private final CustomFontTextView emptyTitle;
	private final CustomFontTextView emptySubtitle;
	private final CustomFontTextView retryText;
	public final CustomFontTextView titleText;
	public final CustomFontTextView routeSelectButton;
	public final ImageButton backButton;
	public final RecyclerView recyclerView;
	public final Toolbar toolbar;
	public final ProgressBar progressBar;
	public final CustomFontTextView havingIssuesText;
	public final SwipeRefreshLayout swipeRefresh;
	private ScanRouteSelectionViewModel mViewModel;

	static 
	{
		sViewsWithIds = new SparseIntArray();
		// These three views are found by id at slots 10 to 12 and are never bound, so their tags
		// are kept.
		sViewsWithIds.put(R.id.toolbar, 10);
		sViewsWithIds.put(R.id.titleRouteActivity, 11);
		sViewsWithIds.put(R.id.tvHavingIssues, 12);
	}

	public TicketScanRouteSelectionActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root)
	{
		// Two observable slots: 0 for the route list, 1 for the view model.
		super(bindingComponent, root, 2);
		mDirtyFlags = -1L;
		// Fills 13 slots; 0 to 9 are bound views and 10 to 12 come from sViewsWithIds.
		Object views[] = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
		backButton = (ImageButton)views[1];
		backButton.setTag(null);
		recyclerView = (RecyclerView)views[7];
		recyclerView.setTag(null);
		progressBar = (ProgressBar)views[2];
		progressBar.setTag(null);
		container = (LinearLayout)views[0];
		container.setTag(null);
		hintText = (CustomFontTextView)views[3];
		hintText.setTag(null);
		emptyTitle = (CustomFontTextView)views[5];
		emptyTitle.setTag(null);
		emptySubtitle = (CustomFontTextView)views[6];
		emptySubtitle.setTag(null);
		retryText = (CustomFontTextView)views[8];
		retryText.setTag(null);
		swipeRefresh = (SwipeRefreshLayout)views[4];
		swipeRefresh.setTag(null);
		titleText = (CustomFontTextView)views[11];
		toolbar = (Toolbar)views[10];
		havingIssuesText = (CustomFontTextView)views[12];
		routeSelectButton = (CustomFontTextView)views[9];
		routeSelectButton.setTag(null);
		setRootTag(root);
		// The 1 is the callback id later passed to _internalCallbackOnRefresh.
		refreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
		invalidateAll();
	}

	public void invalidateAll()
	{
		synchronized (this)
		{
			// 64 is in every mask and is the only bit that attaches the refresh listener, so this
			// runs that step.
			mDirtyFlags = 64L;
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
		// Only variable id 104 is accepted.
		if (104 == variableId)
		{
			ScanRouteSelectionViewModel scanrouteselectionviewmodel = (ScanRouteSelectionViewModel)variable;
			setViewModel(scanrouteselectionviewmodel);
		} else
		{
			handled = false;
		}
		return handled;
	}

	public void setViewModel(ScanRouteSelectionViewModel scanrouteselectionviewmodel)
	{
		// Registers the model in slot 1; its route list is registered in slot 0 during
		// executeBindings.
		updateRegistration(1, scanrouteselectionviewmodel);
		
		mViewModel = scanrouteselectionviewmodel;
		synchronized (this)
		{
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
				// Slot 0 reports route-list changes and slot 1 reports view-model property
				// changes.
				changed = onChangeViewModelRouteList((ObservableList)observable, fieldId);
				break;
			case 1:
				changed = onChangeViewModel((ScanRouteSelectionViewModel)observable, fieldId);
				break;
		}
		return changed;
	}

	private boolean onChangeViewModelRouteList(ObservableList<RouteItemViewModel> routes, int fieldId)
	{
		boolean changed = false;
		// Only id 0 from the list counts, and it sets bit 1 so the list is rebound.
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
	private boolean onChangeViewModel(ScanRouteSelectionViewModel scanrouteselectionviewmodel, int fieldId)
	{
		boolean changed = true;
		// Id 0 matches a swap (bit 2), while id 156 shares bit 1 with the list slot and so also
		// rebinds the list.
		if (fieldId == 0)
		{
			synchronized (this)
			{
				mDirtyFlags |= 2L;
			}
		} else
		if (fieldId == 166)
		{
			synchronized (this)
			{
				mDirtyFlags |= 4L;
			}
		} else
		if (fieldId == 141)
		{
			synchronized (this)
			{
				mDirtyFlags |= 8L;
			}
		} else
		if (fieldId == 165)
		{
			synchronized (this)
			{
				mDirtyFlags |= 16L;
			}
		} else
		if (fieldId == 156)
		{
			synchronized (this)
			{
				mDirtyFlags |= 1L;
			}
		} else
		if (fieldId == 25)
		{
			synchronized (this)
			{
				mDirtyFlags |= 32L;
			}
		} else
		{
			// Unknown ids return false, so no rebind follows.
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
			// Flags are copied and zeroed under the lock; bits set during this pass cause another
			// pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		ScanRouteFirstClickListener scanroutefirstclicklistener = null;
		ScanRouteImageButtonClickListener scanrouteimagebuttonclicklistener = null;
		ScanRouteSecondClickListener scanroutesecondclicklistener = null;
		int refreshColors[] = null;
		ScanRouteSelectionViewModel scanrouteselectionviewmodel = mViewModel;
		ObservableList<RouteItemViewModel> routes = null;
		int itemVariableId = 0;
		boolean refreshing = false;
		int emptyVisibility = 0;
		int listVisibility = 0;
		int retryVisibility = 0;
		int loadingVisibility = 0;
		int contentVisibility = 0;
		if ((dirtyFlags & 127L) != 0L)
		{
			// 82 is bits 2, 16 and 64.
			if ((dirtyFlags & 82L) != 0L)
			{
				boolean empty = false;
				if (scanrouteselectionviewmodel != null)
					empty = scanrouteselectionviewmodel.isEmpty();
				if ((dirtyFlags & 82L) != 0L)
					if (empty)
					{
						dirtyFlags |= 16384L;
						dirtyFlags |= 0x10000L;
					} else
					{
						dirtyFlags |= 8192L;
						dirtyFlags |= 32768L;
					}
				// When empty, the two empty texts are VISIBLE (0) and the list is GONE (8);
				// otherwise the reverse.
				if (empty)
					emptyVisibility = 0;
				else
					emptyVisibility = 8;
				if (empty)
					listVisibility = 8;
				else
					listVisibility = 0;
			}
			if ((dirtyFlags & 98L) != 0L)
			{
				boolean retryVisible = false;
				if (scanrouteselectionviewmodel != null)
					retryVisible = scanrouteselectionviewmodel.getRetrying();
				if ((dirtyFlags & 98L) != 0L)
					if (retryVisible)
					{
						dirtyFlags |= 256L;
					} else
					{
						dirtyFlags |= 128L;
					}
				// The retry link is VISIBLE while getRetrying is true and GONE otherwise,
				// including with no model.
				if (retryVisible)
					retryVisibility = 0;
				else
					retryVisibility = 8;
			}
			// 66 is only a swap or full invalidate. With no model this block is skipped, every
			// listener stays null and the views lose their click handlers below.
			if ((dirtyFlags & 66L) != 0L && scanrouteselectionviewmodel != null)
			{
				ScanRouteFirstClickListener scanroutefirstclicklistener1 = mSelectRouteListener;
				if (scanroutefirstclicklistener1 == null)
				{
					scanroutefirstclicklistener1 = new ScanRouteFirstClickListener();
					mSelectRouteListener = scanroutefirstclicklistener1;
				}
				scanroutefirstclicklistener = scanroutefirstclicklistener1.setViewModel(scanrouteselectionviewmodel);
				ScanRouteImageButtonClickListener scanrouteimagebuttonclicklistener1 = mBackClickListener;
				if (scanrouteimagebuttonclicklistener1 == null)
				{
					scanrouteimagebuttonclicklistener1 = new ScanRouteImageButtonClickListener();
					mBackClickListener = scanrouteimagebuttonclicklistener1;
				}
				scanrouteimagebuttonclicklistener = scanrouteimagebuttonclicklistener1.setViewModel(scanrouteselectionviewmodel);
				refreshColors = scanrouteselectionviewmodel.getTableColumnIds();
				ScanRouteSecondClickListener scanroutesecondclicklistener1 = mRetryClickListener;
				if (scanroutesecondclicklistener1 == null)
				{
					scanroutesecondclicklistener1 = new ScanRouteSecondClickListener();
					mRetryClickListener = scanroutesecondclicklistener1;
				}
				scanroutesecondclicklistener = scanroutesecondclicklistener1.setViewModel(scanrouteselectionviewmodel);
			}
			if ((dirtyFlags & 67L) != 0L)
			{
				if (scanrouteselectionviewmodel != null)
				{
					routes = scanrouteselectionviewmodel.getRoutes();
					itemVariableId = scanrouteselectionviewmodel.getHintResId();
				}
				// Re-registers slot 0 to the current list, so a replaced list instance is observed
				// from now on; with no model it unregisters.
				updateRegistration(0, routes);
			}
			// 74 is bits 2, 8 and 64.
			if ((dirtyFlags & 74L) != 0L && scanrouteselectionviewmodel != null)
				refreshing = scanrouteselectionviewmodel.getRouteLookupActive();
			if ((dirtyFlags & 70L) != 0L)
			{
				boolean loading = false;
				if (scanrouteselectionviewmodel != null)
					loading = scanrouteselectionviewmodel.getInProgress();
				if ((dirtyFlags & 70L) != 0L)
					if (loading)
					{
						dirtyFlags |= 1024L;
						dirtyFlags |= 4096L;
					} else
					{
						dirtyFlags |= 512L;
						dirtyFlags |= 2048L;
					}
				// While loading, swipeRefresh is GONE and the progress bar and hint are VISIBLE;
				// when idle, the reverse.
				if (loading)
					contentVisibility = 8;
				else
					contentVisibility = 0;
				if (loading)
					loadingVisibility = 0;
				else
					loadingVisibility = 8;
			}
		}
		if ((dirtyFlags & 66L) != 0L)
		{
			// The back button calls onInfoClicked, the retry text calls onRetryClicked and the
			// route-select button calls onReportErrorClicked.
			backButton.setOnClickListener(scanrouteimagebuttonclicklistener);
			retryText.setOnClickListener(scanroutesecondclicklistener);
			swipeRefresh.setColorSchemeResources(refreshColors);
			routeSelectButton.setOnClickListener(scanroutefirstclicklistener);
		}
		if ((dirtyFlags & 82L) != 0L)
		{
			recyclerView.setVisibility(listVisibility);
			emptyTitle.setVisibility(emptyVisibility);
			emptySubtitle.setVisibility(emptyVisibility);
		}
		if ((dirtyFlags & 67L) != 0L)
			RecyclerViewBindings.bindList(recyclerView, routes, R.layout.l1_a_item_ticket_route, itemVariableId);
		if ((dirtyFlags & 70L) != 0L)
		{
			progressBar.setVisibility(loadingVisibility);
			// The hint text shares the progress bar's visibility.
			hintText.setVisibility(loadingVisibility);
			swipeRefresh.setVisibility(contentVisibility);
		}
		if ((dirtyFlags & 98L) != 0L)
			retryText.setVisibility(retryVisibility);
		// Runs only when bit 64 is set, which happens in invalidateAll, so the final listener is
		// attached once per full invalidate.
		if ((dirtyFlags & 64L) != 0L)
			swipeRefresh.setOnRefreshListener(refreshListener);
		// Keeps the spinner in step with getRouteLookupActive; with no model it is set to not
		// refreshing.
		if ((dirtyFlags & 74L) != 0L)
			swipeRefresh.setRefreshing(refreshing);
	}

	@Override
	public final void _internalCallbackOnRefresh(int callbackId)
	{
		// The callback id is not checked because only one refresh callback exists.
		ScanRouteSelectionViewModel scanrouteselectionviewmodel = mViewModel;
		boolean hasViewModel;
		if (scanrouteselectionviewmodel != null)
			hasViewModel = true;
		else
			hasViewModel = false;
		// A refresh with no view model bound does nothing.
		if (hasViewModel)
			scanrouteselectionviewmodel.startScan();
	}

	public static TicketScanRouteSelectionActivityBinding bind(View view, android.databinding.DataBindingComponent bindingcomponent)
	{
		// Rejects a root whose tag is not this layout's tag, naming the tag found.
		if (!"layout/l1_a_activity_ticket_scan_route_selection_0".equals(view.getTag()))
			throw new RuntimeException((new StringBuilder("view tag isn't correct on view:")).append(view.getTag()).toString());
		else
			return new TicketScanRouteSelectionActivityBinding(bindingcomponent, view);
	}

	public static class ScanRouteSecondClickListener
		implements android.view.View.OnClickListener
	{

		private ScanRouteSelectionViewModel viewModel;

		@Override
		public void onClick(View view)
		{
			// Forwards the click to the view model's retry handler.
			viewModel.onRetryClicked(view);
		}

		public ScanRouteSecondClickListener setViewModel(ScanRouteSelectionViewModel scanrouteselectionviewmodel)
		{
			viewModel = scanrouteselectionviewmodel;
			ScanRouteSecondClickListener scanroutesecondclicklistener;
			// Returns null for a null model so the view gets no click handler.
			if (scanrouteselectionviewmodel == null)
				scanroutesecondclicklistener = null;
			else
				scanroutesecondclicklistener = this;
			return scanroutesecondclicklistener;
		}
	}

	public static class ScanRouteImageButtonClickListener
		implements android.view.View.OnClickListener
	{

		private ScanRouteSelectionViewModel viewModel;

		@Override
		public void onClick(View view)
		{
			// Forwards the back button click to onInfoClicked.
			viewModel.onInfoClicked(view);
		}

		public ScanRouteImageButtonClickListener setViewModel(ScanRouteSelectionViewModel scanrouteselectionviewmodel)
		{
			viewModel = scanrouteselectionviewmodel;
			ScanRouteImageButtonClickListener scanrouteimagebuttonclicklistener;
			// Returns null for a null model so the view gets no click handler.
			if (scanrouteselectionviewmodel == null)
				scanrouteimagebuttonclicklistener = null;
			else
				scanrouteimagebuttonclicklistener = this;
			return scanrouteimagebuttonclicklistener;
		}
	}

	public static class ScanRouteFirstClickListener
		implements android.view.View.OnClickListener
	{

		private ScanRouteSelectionViewModel viewModel;

		@Override
		public void onClick(View view)
		{
			// Forwards the route-select button click to onReportErrorClicked.
			viewModel.onReportErrorClicked(view);
		}

		public ScanRouteFirstClickListener setViewModel(ScanRouteSelectionViewModel scanrouteselectionviewmodel)
		{
			viewModel = scanrouteselectionviewmodel;
			ScanRouteFirstClickListener scanroutefirstclicklistener;
			// Returns null for a null model so the view gets no click handler.
			if (scanrouteselectionviewmodel == null)
				scanroutefirstclicklistener = null;
			else
				scanroutefirstclicklistener = this;
			return scanroutefirstclicklistener;
		}
	}

}
