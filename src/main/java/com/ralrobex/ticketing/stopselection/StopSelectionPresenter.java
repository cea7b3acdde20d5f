/*
 * Builds and filters the stop rows for one BookingState and tracks whether the user is picking the
 * from or the to stop. rebuildItems creates one StopSelectionItem per route stop, and isStopListed
 * decides whether each is checked. onToggleStopType flips the mode and recomputes every row's
 * checked state. StopSearchFilter then builds fresh rows from search text, keeping only stops
 * whose row in itemsById is checked. Row clicks call back through the listener to refresh bindings
 * and toggle the mode.
 */
package com.ralrobex.ticketing.stopselection;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import app.ui.adapter.FilterableListAdapter;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.utils.view.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class StopSelectionPresenter extends BaseActivity2 {

  private TicketNavigator navigator;
  /**
   * Set by the filter whenever its result is empty.
   */
  private boolean emptyState;
  private ObservableList<StopSelectionItem> items;
  /**
   * Keyed by stop stage, not id, and never cleared, so when stops share a stage the last row built
   * for that stage wins.
   */
  private HashMap<Integer, StopSelectionItem> itemsById = new HashMap<>();
  public StopSearchFilter searchFilter;
  /**
   * Null until restored in initState or set by toggling; a null mode counts as neither from nor to
   * selecting.
   */
  StopSelectionItem.StopType stopType;
  private RecyclerView recyclerView;
  private boolean listVisible = true;

  private BookingState route;

  @Inject
  Provider<Event<OtherProductEvent>> mFactory;

  public StopSelectionPresenter(TicketNavigator navigator, BookingState route) {
    this.navigator = navigator;
    items = new ObservableArrayList<>();
    searchFilter = new StopSearchFilter();
    this.route = route;
  }

  @Override
  public void initState(Bundle savedInstance) {
    notifyPropertyChanged(BR.presenter);
    // The mode is restored from the "StopType" string saved in the bundle, and rows are only built
    // on that path. Without it the booking screen is opened instead.
    if (savedInstance != null && savedInstance.getString("StopType") != null) {
      stopType = StopSelectionItem.StopType.valueOf(savedInstance.getString("StopType"));
      rebuildItems(stopType);
    } else {
      navigator.openTicketBooking(true);
    }
    setListVisible(false);
  }

  /**
   * Sends the close-stop tap event whenever this handler is entered.
   */
  @Override
  public void onEnter() {
    Event<OtherProductEvent> event = mFactory.get();
    event.properties()
        .setUITaps(OtherProductEvent.UITapValues.BT_CLOSE_STOP.getValue());
    event.send();
  }

  public boolean isListVisible() {
    return listVisible;
  }

  public boolean isEmptyState() {
    return emptyState;
  }

  /**
   * Raises the listVisible change, not an emptyState one, so bindings on list visibility re-read.
   */
  public void setEmptyState(boolean emptyState) {
    this.emptyState = emptyState;
    notifyPropertyChanged(BR.listVisible);
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * Replaces the rows in place, so the observable list emits change events to the adapter.
   * addedStops starts with the from stop id so that, on circular routes, isStopListed treats that
   * id as already listed.
   */
  public void rebuildItems(StopSelectionItem.StopType stopType) {
    items.clear();
    ListIterator<Stop2> its = route.getRoute().getStops().listIterator();
    HashMap<String, Integer> addedStops = new HashMap<>();
    if (route.getFromStop() != null) {
      addedStops.put(route.getFromStop().getStopId(), -1);
    }

    while (its.hasNext()) {
      // Checked before next(), so it is true only for the first stop; isto, checked after, is true
      // only for the last.
      boolean isfrom = !its.hasPrevious();
      Stop2 stop = its.next();
      boolean isto = !its.hasNext();
      // Every row gets the current mode as both its type and pending type, and readOnly false.
      StopSelectionItem item = new StopSelectionItem(navigator, route, stop, stopType, isfrom, isto, isStopListed(stop, addedStops), new StopSelectionItem.StopItemListener() {
        @Override public void onStopSelected() {
          for (StopSelectionItem i : items) {
            i.notifyChange();
            notifyPropertyChanged(BR.fromStopName);
            notifyPropertyChanged(BR.toStopName);
            notifyPropertyChanged(BR.checked);
          }
        }

        @Override
        public void onSwitchStopType() {
          onToggleStopType(null);
        }
      }, mFactory, false, stopType);

      items.add(item);
      itemsById.put(stop.getStage(), item);
    }
  }

  public void setListVisible(boolean listVisible) {
    this.listVisible = listVisible;
    notifyPropertyChanged(BR.listVisible);
  }

  public void onToggleStopType(View v) {
    // Stays in from mode until a from stop exists; otherwise the mode flips between FROM and TO.
    if (this.stopType == StopSelectionItem.StopType.STOP_FROM && route.getFromStop() == null) {
      Toast.makeText(navigator.getActivity(), "Please Select From stop",
          Toast.LENGTH_SHORT).show();
    } else {
      if (this.stopType == StopSelectionItem.StopType.STOP_TO) {
        this.stopType = StopSelectionItem.StopType.STOP_FROM;
      } else {
        this.stopType = StopSelectionItem.StopType.STOP_TO;
      }
      notifyPropertyChanged(BR.fromSelecting);
      notifyPropertyChanged(BR.toSelecting);
      notifyPropertyChanged(BR.fromStopName);
      notifyPropertyChanged(BR.toStopName);

      // Seeded with both chosen ends, so on circular routes isStopListed skips other stops with
      // those ids.
      Map<String, Integer> addedListItems = new HashMap<>();
      if (route.getFromStop() != null) {
        addedListItems.put(route.getFromStop().getStopId(), -1);
      }

      if (route.getToStop() != null) { // Add toStop if exists
        addedListItems.put(route.getToStop().getStopId(), -1);
      }

      ((FilterableListAdapter) recyclerView.getAdapter()).getFilter().filter("");
      // After the adapter filter is reset to an empty query, each row is given the new mode and
      // its checked state is recomputed.
      for (StopSelectionItem stopSelectionItem : items) {
        stopSelectionItem.setStopType(stopType);
        boolean delete = !isStopListed(stopSelectionItem.getStop(), addedListItems);

        // A to stop matching this row by both id and stage is cleared when the row is no longer
        // listed, so a stale destination cannot remain.
        if (route.getToStop() != null &&
            route.getToStop().getStopId().equals(stopSelectionItem.getStop().getStopId()) &&
            route.getToStop().getStage() == stopSelectionItem.getStop().getStage()) {
          if (delete) {
          route.setToStop(null);
          } else if (route.getRoute().isCircular()) {
            route.setToStop(route.getToStop());
          }
        }

        stopSelectionItem.setChecked(!delete);
        // Also checks the itemsById row for this stage, which the filter reads; usually it is the
        // same object.
        itemsById.get(stopSelectionItem.getStop().getStage()).setChecked(!delete);
        stopSelectionItem.setPendingType(stopType);
      }
    }
  }

  @Override
  public void onHide() {
    notifyChange();
  }

  public boolean isFromSelecting() {
    return StopSelectionItem.StopType.STOP_FROM == stopType;
  }

  public boolean isToSelecting() {
    return StopSelectionItem.StopType.STOP_TO == stopType;
  }

  public String getFromStopName() {
    return route.getFromStop() != null ? route.getFromStop().getShortName() : null;
  }

  public String getToStopName() {
    return route.getToStop() != null ? route.getToStop().getShortName() : null;
  }

  public int getTitleResId() {
    // Returns the data-binding id of the item property.
    return BR.item;
  }

  public void onEditorAction(View view, OnEdgeClickListener.Edge contextStop) {
    CustomFontEditText searchBox = (CustomFontEditText) view;
    // A tap on the right edge of the search box clears its text.
    if (contextStop == OnEdgeClickListener.Edge.RIGHT) {
      searchBox.setText("");
    }
  }

  public boolean matchesStop(String query) {
    // Both sides are reduced to upper-case letters and digits, for example "main-st." becomes
    // "MAINST". The query matches if it equals the from stop's name, or else the to stop's name.
    String sanitize = query.replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
    boolean matches = route.getFromStop() != null &&
        sanitize.equals(route.getFromStop().getShortName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase());
    if (!matches && route.getToStop() != null) {
      matches = sanitize.equals(route.getToStop().getShortName()
          .replaceAll("[^0-9A-Za-z]+", "").toUpperCase());
    }
    return matches;
  }

  public void onSearchTextChanged(Editable view) {
    // Text equal to a chosen end's name leaves the current filter in place rather than narrowing
    // to it.
    if (view != null &&
        !matchesStop(view.toString())) {
      ((FilterableListAdapter) recyclerView.getAdapter()).getFilter().filter(view.toString());
    }
  }

  /**
   * Also adds ids to addedListItems as a side effect. On circular routes in TO mode with a from
   * stop, only stages at or after the from stage qualify. Outside FROM mode, once an end is
   * chosen, a stop not at either end's stage is listed only if its id is not yet in the map;
   * otherwise it is listed and recorded.
   */
  public boolean isStopListed(Stop2 stop, Map<String, Integer> addedListItems) {
    boolean listed = false;
    if (route.getRoute().isCircular()) {
      if (stopType != StopSelectionItem.StopType.STOP_TO || route.getFromStop() == null ||
          stop.getStage() >= route.getFromStop().getStage()) {
        if (stopType != StopSelectionItem.StopType.STOP_FROM &&
            (route.getFromStop() != null || route.getToStop() != null) &&
            (route.getFromStop() == null || stop.getStage() != route.getFromStop().getStage()) &&
            (route.getToStop() == null || stop.getStage() != route.getToStop().getStage())) {
          // Skip stop ids that are already listed
          if (!addedListItems.containsKey(stop.getStopId())) {
            addedListItems.put(stop.getStopId(), -1);
            listed = true;
          }
        } else {
          addedListItems.put(stop.getStopId(), -1);
          listed = true;
        }
      }

    } else if (route.isLoaded()) {
      // On loaded non-circular routes, TO mode needs a from stop, because its stage is read
      // unchecked. For example, with from stage 4, direction UP lists stage 6 but not 2, and any
      // other direction lists 2 but not 6.
      if (stopType == StopSelectionItem.StopType.STOP_TO) {
        if (route.getRoute().getDirection() == Direction.UP) {
          listed = stop.getStage() >= route.getFromStop().getStage();
        } else {
          listed = stop.getStage() <= route.getFromStop().getStage();
        }
      } else {
        listed = true;
      }
    } else {
      listed = true;
    }

    return listed;
  }

  /**
   * Produces new rows on each filter pass rather than reusing items. The first and last flags come
   * from the position within the search result, not the route.
   */
  public class StopSearchFilter<T> implements FilterableListAdapter.FilterFunction {
    @Override
    public ObservableList<StopSelectionItem> filterItems(CharSequence value, ObservableList itemsList) {

      ObservableList<StopSelectionItem> tempItems = new ObservableArrayList<>();
      List<Stop2> stops = searchStops(value.toString());

      ListIterator<Stop2> its = stops.listIterator();
      while (its.hasNext()) {
        boolean isfrom = !its.hasPrevious();
        Stop2 stop = its.next();
        boolean isto = !its.hasNext();

        // An empty query keeps every stop; otherwise only stops whose itemsById row is checked
        // remain, and they are built read-only.
        if (value.toString().isEmpty() ||
            itemsById.get(stop.getStage()).isChecked()) {

          tempItems.add(new StopSelectionItem(navigator, route, stop, stopType,
              isfrom, isto, itemsById.get(stop.getStage()).isChecked(), new StopSelectionItem.StopItemListener() {
            @Override public void onStopSelected() {
              for (StopSelectionItem i : items) {
                i.notifyChange();
                notifyPropertyChanged(BR.fromStopName);
                notifyPropertyChanged(BR.toStopName);
                notifyPropertyChanged(BR.checked);
              }
            }

            @Override public void onSwitchStopType() {
              onToggleStopType(null);
            }
          }, mFactory, !value.toString().isEmpty(), stopType));
        }
      }

      if (tempItems.size() == 0) {
        setEmptyState(true);
      } else {
        setEmptyState(false);
      }

      return tempItems;
    }

    /**
     * An empty query returns the route's stop list itself. Otherwise stops whose cleaned name
     * starts with the query come first, then those whose name or alias merely contains it. A query
     * such as "--" cleans to "", so every name matches in the first pass and none in the second.
     */
    public List<Stop2> searchStops(String query) {
      List<Stop2> searchItems = new ArrayList<>();

      if (query == null || query.length() == 0) {
        searchItems = route.getRoute().getStops();
      } else {
        String sanitize = query.replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
        // Names starting with the query first
        for (Stop2 stop : route.getRoute().getStops()) {
          String shortName = stop.getShortName()
              .replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
          if (shortName.startsWith(sanitize)) {
            searchItems.add(stop);
          }
        }

        // Then names or aliases containing the query
        for (Stop2 stop : route.getRoute().getStops()) {
          String name = stop.getShortName()
              .replaceAll("[^0-9A-Za-z]+","").toUpperCase();

          // Names starting with the query are excluded here, since the first loop already added
          // them, which prevents duplicates.
          if (name.contains(sanitize) && !name.startsWith(sanitize)) {
            searchItems.add(stop);
            continue;
          }
          String alias = stop.getAliasName().replaceAll("[^0-9A-Za-z]+","")
              .toUpperCase();
          if ((alias.contains(sanitize) || name.contains(sanitize)) && !name.startsWith(sanitize)) {
            searchItems.add(stop);
          }
        }

        // A search with no hits sends an analytics event carrying the raw query text.
        if (searchItems.isEmpty()) {
          Event<OtherProductEvent> event = mFactory.get();
          event.properties().setStopSearchEntryNoResult(query);
          event.send();
        }
      }

      return searchItems;
    }

  }

  /**
   * Returns the live list that rebuildItems clears and refills.
   */
  public ObservableList<StopSelectionItem> getItems() {
    return items;
  }
}
