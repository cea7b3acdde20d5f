/*
 * Binds one route row's views to a RouteItemViewModel: stop names, route name, a "towards" line,
 * card visibility and a click handler on both cards. Each change source sets its own bit in
 * mDirtyFlags. A view-model swap or a property notification from the model sets a bit and requests
 * a rebind. executeBindings then takes and clears the bits under the lock and writes only the
 * views whose mask matches. The nested click listener is created once and re-pointed at each new
 * view model.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.ticketing.routeselection.RouteItemViewModel;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TicketRouteItemBinding extends ViewDataBinding
{

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Views that have an id but no binding expression, keyed to their slot in the views array; the
	 * image view is found at slot 8 this way and is never written by executeBindings.
	 */
	private static final SparseIntArray sViewsWithIds;
	public final ImageView imageView;
	private final LinearLayout rootLayout;
	private final RelativeLayout originCard;
	private final CustomFontTextView towardsText;
	private final RelativeLayout destinationCard;
	private TicketRouteClickListener mClickListener;
	/**
	 * Bit 1 marks a view-model swap (or a full property change), bits 2, 4, 8 and 16 mark single
	 * properties, and bit 32 marks a full invalidate; executeBindings tests combinations of these.
	 */
	private long mDirtyFlags;
	public final CustomFontTextView timeText;
	public final CustomFontTextView timeValueText;
	public final CustomFontTextView titleText;
	public final CustomFontTextView destinationText;
	private RouteItemViewModel mViewModel;

	static 
	{
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.imageView, 8);
	}
	public TicketRouteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root)
	{
		// The 1 is the number of observable slots; slot 0 holds the view model registered in
		// setViewModel.
		super(bindingComponent, root, 1);
		mDirtyFlags = -1L;
		// Fills 9 slots: root and bound views are located by their binding tags, and ids from
		// sViewsWithIds fill the rest.
		Object views[] = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
		imageView = (ImageView)views[8];
		rootLayout = (LinearLayout)views[0];
		// Bound views have their binding-tag placeholder cleared once they are captured; imageView
		// keeps its tag because it was found by id.
		rootLayout.setTag(null);
		originCard = (RelativeLayout)views[1];
		originCard.setTag(null);
		towardsText = (CustomFontTextView)views[3];
		towardsText.setTag(null);
		destinationCard = (RelativeLayout)views[4];
		destinationCard.setTag(null);
		timeText = (CustomFontTextView)views[2];
		timeText.setTag(null);
		timeValueText = (CustomFontTextView)views[5];
		timeValueText.setTag(null);
		titleText = (CustomFontTextView)views[6];
		titleText.setTag(null);
		destinationText = (CustomFontTextView)views[7];
		destinationText.setTag(null);
		setRootTag(root);
		// Forces the first executeBindings to write every bound view.
		invalidateAll();
	}

	public void invalidateAll()
	{
		synchronized (this)
		{
			// 32 lies in every mask tested in executeBindings, so the next pass rewrites all views
			// even with no view model set.
			mDirtyFlags = 32L;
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
		// 104 is the only variable id this layout accepts; any other returns false so the caller
		// can tell it was not applied.
		if (104 == variableId)
		{
			RouteItemViewModel routeitemviewmodel = (RouteItemViewModel)variable;
			setViewModel(routeitemviewmodel);
		} else
		{
			handled = false;
		}
		return handled;
	}

	public void setViewModel(RouteItemViewModel routeitemviewmodel)
	{
		// Moves the slot-0 property listener to the new model, so later notifications from it
		// arrive in onFieldChange as localFieldId 0.
		updateRegistration(0, routeitemviewmodel);

		mViewModel = routeitemviewmodel;
		synchronized (this)
		{
			// Bit 1 is in every mask, so a new model refreshes every view, listeners included.
			mDirtyFlags |= 1L;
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
				changed = onChangeViewModel((RouteItemViewModel)observable, fieldId);
				break;
		}
		return changed;
	}

	// Maps a changed view model property to its dirty flag bit.
	private boolean onChangeViewModel(RouteItemViewModel routeitemviewmodel, int fieldId)
	{
		boolean changed = true;
		// Id 0 sets the same bit as a model swap, so all views rebind; each other known id sets
		// only its own bit.
		if (fieldId == 0)
		{
			synchronized (this)
			{
				mDirtyFlags |= 1L;
			}
		} else
		if (fieldId == 27)
		{
			synchronized (this)
			{
				mDirtyFlags |= 2L;
			}
		} else
		if (fieldId == 151)
		{
			synchronized (this)
			{
				mDirtyFlags |= 4L;
			}
		} else
		if (fieldId == 147)
		{
			synchronized (this)
			{
				mDirtyFlags |= 8L;
			}
		} else
		if (fieldId == 153)
		{
			synchronized (this)
			{
				mDirtyFlags |= 16L;
			}
		} else
		{
			// Ids not listed here leave the flags unchanged and return false, so no rebind is
			// requested.
			changed = false;
		}
		return changed;
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags;
		TicketRouteClickListener ticketrouteclicklistener = null;
		String towards = null;
		String destination = null;
		String time = null;
		String title = null;
		int originVisibility = 0;
		int destinationVisibility = 0;
		synchronized (this)
		{
			// Flags are copied and cleared under the lock; a change that arrives while views are
			// being written sets fresh bits and causes another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		RouteItemViewModel routeitemviewmodel = mViewModel;
		if ((dirtyFlags & 63L) != 0L)
		{
			// 33 is bits 1 and 32, so listeners are only refreshed on a swap or a full invalidate,
			// not on single property changes.
			if ((dirtyFlags & 33L) != 0L && routeitemviewmodel != null)
			{
				TicketRouteClickListener ticketrouteclicklistener1 = mClickListener;
				if (ticketrouteclicklistener1 == null)
				{
					ticketrouteclicklistener1 = new TicketRouteClickListener();
					mClickListener = ticketrouteclicklistener1;
				}
				ticketrouteclicklistener = ticketrouteclicklistener1.setViewModel(routeitemviewmodel);
			}
			// 49 is bits 1, 16 and 32; the title follows the property tracked by bit 16.
			if ((dirtyFlags & 49L) != 0L && routeitemviewmodel != null)
				title = routeitemviewmodel.getFirstStopName();
			if ((dirtyFlags & 35L) != 0L)
			{
				String detail;
				if (routeitemviewmodel != null)
					detail = routeitemviewmodel.getRouteName();
				else
					detail = null;
				// The route name decides which card shows: a null or zero-length name counts as
				// having no detail.
				boolean hasDetail = !android.text.TextUtils.isEmpty(detail);
				if ((dirtyFlags & 35L) != 0L)
					if (hasDetail)
					{
						dirtyFlags |= 128L;
						dirtyFlags |= 512L;
					} else
					{
						dirtyFlags |= 64L;
						dirtyFlags |= 256L;
					}
				// 8 is View.GONE and 0 is View.VISIBLE. With a route name, the origin card is GONE
				// and the destination card is VISIBLE; without one, the reverse.
				if (hasDetail)
					originVisibility = 8;
				else
					originVisibility = 0;
				if (hasDetail)
					destinationVisibility = 0;
				else
					destinationVisibility = 8;
			}
			if ((dirtyFlags & 41L) != 0L)
			{
				if (routeitemviewmodel != null)
					destination = routeitemviewmodel.getLastStopName();
				// The towards text and destinationText both come from the last stop name and are
				// written together under mask 41.
				towards = (new StringBuilder()).append("towards ").append(destination).toString();
			}
			// Mask 37 writes the same route name into both timeText and timeValueText.
			if ((dirtyFlags & 37L) != 0L && routeitemviewmodel != null)
				time = routeitemviewmodel.getRouteName();
		}
		if ((dirtyFlags & 33L) != 0L)
		{
			// Both cards share one listener; with no view model it is null, which clears their
			// click handling.
			originCard.setOnClickListener(ticketrouteclicklistener);
			destinationCard.setOnClickListener(ticketrouteclicklistener);
		}
		if ((dirtyFlags & 35L) != 0L)
		{
			originCard.setVisibility(originVisibility);
			destinationCard.setVisibility(destinationVisibility);
		}
		if ((dirtyFlags & 41L) != 0L)
		{
			android.databinding.adapters.TextViewBindingAdapter.setText(towardsText, towards);
			android.databinding.adapters.TextViewBindingAdapter.setText(destinationText, destination);
		}
		if ((dirtyFlags & 37L) != 0L)
		{
			android.databinding.adapters.TextViewBindingAdapter.setText(timeText, time);
			android.databinding.adapters.TextViewBindingAdapter.setText(timeValueText, time);
		}
		if ((dirtyFlags & 49L) != 0L)
			android.databinding.adapters.TextViewBindingAdapter.setText(titleText, title);
	}

	public static TicketRouteItemBinding bind(View view, android.databinding.DataBindingComponent bindingcomponent)
	{
		// The root must carry this layout's tag; any other tag, including null, throws with the
		// tag in the message.
		if (!"layout/l1_a_item_ticket_route_0".equals(view.getTag()))
			throw new RuntimeException((new StringBuilder("view tag isn't correct on view:")).append(view.getTag()).toString());
		else
			return new TicketRouteItemBinding(bindingcomponent, view);
	}

	public static class TicketRouteClickListener
		implements android.view.View.OnClickListener
	{

		private RouteItemViewModel viewModel;

		@Override
		public void onClick(View view)
		{
			// Forwards the click to the view model bound when the listener was last set.
			viewModel.onRouteSelected(view);
		}

		public TicketRouteClickListener setViewModel(RouteItemViewModel routeitemviewmodel)
		{
			viewModel = routeitemviewmodel;
			TicketRouteClickListener ticketrouteclicklistener;
			// A null model yields a null listener, so the caller assigns no click handler rather
			// than one pointing at nothing.
			if (routeitemviewmodel == null)
				ticketrouteclicklistener = null;
			else
				ticketrouteclicklistener = this;
			return ticketrouteclicklistener;
		}
	}

}
