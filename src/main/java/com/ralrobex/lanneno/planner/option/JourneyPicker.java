/*
 * Drives a picker of journey items. The constructor loads the items and picks the initial
 * selection, item clicks update one shared selected item in place, and the bound getters derive
 * header, icon, labels and times from it. An ItemsUpdater registered through registerAdapter
 * receives the item list on each button press, and the start and end callbacks are told after
 * every item click. Many getters check for null because selected stays null when no item was
 * flagged at construction and none has been clicked.
 */
package com.ralrobex.lanneno.planner.option;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;

import app.ui.adapter.callback.ItemsUpdater;
import app.ui.adapter.callback.OnItemClickListener;

import com.ralrobex.ui.BaseActivity2;
import com.lanneno.R;
import com.ralrobex.lanneno.generated.resources.BR;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.detail.RouteSummary.LegCallback;
import com.ralrobex.lanneno.planner.detail.RouteSummary.SelectionListener;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;

import java.util.ArrayList;
import java.util.List;

public class JourneyPicker extends BaseActivity2 implements OnItemClickListener {
	private ItemsUpdater listener;
	private List<String> labels = new ArrayList<>();
	/**
	 * Position in items of the selected entry, or -1 when there is none.
	 */
	private int selectedIndex = -1;
	private JourneyItem selected;
	private ObservableList<JourneyItem> selectedItems = new ObservableArrayList<>();
	private ObservableList<JourneyItem> items = new ObservableArrayList<>();
	
	private SelectionListener startCallback;
	private LegCallback endCallback;

	public JourneyPicker(SelectionListener startCallback, List<JourneyItem> items) {
		this.startCallback = startCallback;
		this.items.addAll(items);
		initSelection();
	}

	// A single item becomes the selection directly and is taken out of the list.
	private void initSelection() {
		if (items.size() == 1) {
			selected = items.remove(0);
			selectedIndex = 0;
		} else {
			// If several items are flagged selected, the last one wins; labels get every item's
			// mode label, in list order.
			for (JourneyItem item : items) {
				if (item.isSelected()) {
					selected = JourneyItem.copyOf(item);
					selectedIndex = items.indexOf(item);
				}
				labels.add(item.getModeLabel());
			}
		}
	}

	/**
	 * The first selection is a copy; later ones overwrite the existing object's fields so anything
	 * already holding it sees the new values.
	 */
	public void updateSelected(JourneyItem selectedItem) {
		if (selected == null) {
			selected = JourneyItem.copyOf(selectedItem);
		} else {
			selected.setMode(selectedItem.getModeLabel());
			selected.setDetail(selectedItem.getDetail());
			selected.setDistance(selectedItem.getDistance());
			selected.setDuration(selectedItem.getDuration());
			selected.setFromName(selectedItem.getFromName());
			selected.setToName(selectedItem.getToName());
			selected.setStartLabel(selectedItem.getStartLabel());
			selected.setEndLabel(selectedItem.getEndLabel());
		}
	}

	public int getIconRes() {
		return selected == null ? R.drawable.ic_icon_right_arrow_bordered_holo
				: selected.getModeIcon();
	}

	public String getFirstLabel() {
		return labels.size() >= 1 ? labels.get(0) : null;
	}

	public String getSecondLabel() {
		return labels.size() >= 2 ? labels.get(1) : null;
	}

	/**
	 * Counts labels past the first two: five labels give "3", and fewer than three give null.
	 */
	public String getExtraCountLabel() {
		return labels.size() >= 3 ? String.valueOf(labels.size() - 2) : null;
	}

	/**
	 * With a non-empty selectedItems list the updater is told to reset to items, otherwise to
	 * prepend them; without a registered updater only the notifications run.
	 */
	public void onButtonClick(View v) {
		if ( hasSelectedItems()) {
			if (listener != null) {
				listener.reset(getItems());
			}
		} else {
			if (listener != null) {
				listener.prepend(getItems());
			}
		}

		notifyPropertyChanged(BR.hasSelectedItems);
		notifyPropertyChanged(BR.arrowIcon);
	}

	public boolean hasSelectedItems() {
		return selectedItems.size() > 0;
	}

	@Override
	public void registerAdapter(ItemsUpdater itemsUpdater) {
		listener = itemsUpdater;
	}

	@Override
	public void onItemClick(int position, Object item) {
		if (item instanceof JourneyItem) {
			// Clears the flag on the previously selected entry before flagging the clicked one.
			if (selectedIndex >= 0) {
				((JourneyItem) getItems().get(selectedIndex)).setSelected(false);
			}
			// indexOf gives -1 when the clicked object is not in items.
			selectedIndex = getItems().indexOf(item);
			((JourneyItem) item).setSelected(true);

			updateSelected((JourneyItem) item);
			// Null is passed as the view because onButtonClick does not read it.
			onButtonClick(null);

			// Every property derived from the selection is refreshed, since updateSelected changes
			// selected in place.
			notifyPropertyChanged(BR.selectedJourney);
			notifyPropertyChanged(BR.iconRes);
			notifyPropertyChanged(BR.headerText);
			notifyPropertyChanged(BR.startText);
			notifyPropertyChanged(BR.endText);
			notifyPropertyChanged(BR.startEnabled);
			notifyPropertyChanged(BR.endEnabled);
			notifyPropertyChanged(BR.selectedLabel);
			notifyPropertyChanged(BR.modeLabel);
			notifyPropertyChanged(BR.duration);
			notifyPropertyChanged(BR.distance);
			notifyPropertyChanged(BR.fromName);
			notifyPropertyChanged(BR.toName);
			notifyPropertyChanged(BR.startLabel);
			notifyPropertyChanged(BR.endLabel);
			notifyPropertyChanged(BR.modeIcon);
			notifyPropertyChanged(BR.detail);
			notifyPropertyChanged(BR.firstLabel);
			notifyPropertyChanged(BR.extraCountLabel);
			notifyPropertyChanged(BR.multipleItems);

			// The start callback gets whether the new selection is a start item; the end callback
			// gets the selected item itself.
			if(startCallback != null) {
				startCallback.onAvailabilityChanged(getSelected().isStart());
			}
			if(endCallback != null) {
				endCallback.onLegSelected(getSelected());
			}
		}
	}

	private Boolean hasItems() {
		return selected != null || !labels.isEmpty();
	}

	/**
	 * Uses the selection's start flag when one exists, else the first item's; labels come from
	 * items in initSelection.
	 */
	public String getHeaderText() {
		return selected != null ? selected.isStart() ? "Select your start journey" : "Select your end journey" :
				hasItems() ? (items.get(0).isStart() ? "Select your start journey" : "Select your end journey") :
						null;
	}
	
	public int getArrowIcon() {
		return hasSelectedItems() ? R.drawable.ic_brand_arrow_up : R.drawable.ic_brand_arrow_down;
	}
	
	public JourneyItem getSelected() {
		return selected;
	}

	public ObservableList<JourneyItem> getSelectedItems() {
		return selectedItems;
	}

	public ObservableList<JourneyItem> getItems() {
		return items;
	}

	public int getLayoutId() {
		return BR.viewModel;
	}

	public int getItemLayoutId() {
		return BR.childViewModel;
	}

	public boolean hasMultipleItems() {
		return getItems().size() > 1;
	}

	/**
	 * Both texts format the detail leg's duration, one in hours and one in minutes, and fall back
	 * to an empty string without a selection or detail.
	 */
	public String getStartText() {
		return selected != null && selected.getDetail() != null ? TimeUtils.formatHours(selected.getDetail().getDuration()) : "";
	}

	public String getEndText() {
		return selected != null && selected.getDetail() != null ? TimeUtils.formatMinutes(selected.getDetail().getDuration()) : "";
	}
	
	/**
	 * Enabled only for a start item that is not walk-or-auto and whose detail leg has a positive
	 * duration; isEndEnabled mirrors this for end items.
	 */
	public boolean isStartEnabled() {
		return selected != null && !selected.isWalkOrAuto() && selected.isStart() && selected.getDetail() != null && selected.getDetail().getDuration() > 0L;
	}

	public boolean isEndEnabled() {
		return selected != null && !selected.isWalkOrAuto() && !selected.isStart() && selected.getDetail() != null && selected.getDetail().getDuration() > 0L;
	}

	public String getSelectedLabel() {
		return selected != null && selected.getDetail() != null ? selected.getDetail().getToName() : "";
	}

	public void setEndCallback(LegCallback endCallback) {
		this.endCallback = endCallback;
	}
}
