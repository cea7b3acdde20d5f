/*
 * A data-bound row for one stop of the route, reading and writing the BookingState it shares with
 * the presenter and its sibling rows. Its getters derive display flags from the booking's from and
 * to stops and the stop stages. A click stores the stop as the from or to end and sends an
 * analytics tap. It then calls the listener so the presenter refreshes every row, may switch the
 * selection mode, and opens booking once both ends are set.
 */
package com.ralrobex.ticketing.stopselection;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.BaseActivity2;

import java.util.List;

import javax.inject.Provider;

public class StopSelectionItem extends BaseActivity2 {

  private TicketNavigator host;
  private BookingState route;
  private Stop2 stop;
  private StopType stopType;
  /**
   * Backs isChecked and setChecked, so the presenter's "listed" result ends up here.
   */
  private boolean enabled = true;
  private boolean fromLocked;
  private boolean toLocked;
  private StopItemListener listener;
  private Provider<Event<OtherProductEvent>> tracker;
  /**
   * When true, isFromEnabled and isToEnabled both report true and isBetweenStops reports false;
   * the presenter passes true for rows built from a non-empty search.
   */
  private boolean readOnly = false;
  /**
   * A click sets the from stop only when both stopType and this field are STOP_FROM; any other
   * pairing takes the to-stop path.
   */
  private StopType pendingType;

  public StopSelectionItem(TicketNavigator host, BookingState route, Stop2 stop,
      StopType stopType, boolean fromLocked, boolean toLocked, boolean enabled, StopItemListener listener,
      Provider<Event<OtherProductEvent>> tracker, boolean readOnly, StopType pendingType) {
    this.host = host;
    this.route = route;
    this.stop = stop;
    this.stopType = stopType;
    this.fromLocked = fromLocked;
    this.toLocked = toLocked;
    this.listener = listener;
    this.enabled = enabled;
    this.tracker = tracker;
    this.readOnly = readOnly;
    this.pendingType = pendingType;

    // Raises change events for the derived flags so that any binding already attached re-reads
    // them against this route state.
    notifyPropertyChanged(BR.selectableAsTo);
    notifyPropertyChanged(BR.selectableAsFrom);
    notifyPropertyChanged(BR.fromSelected);
    notifyPropertyChanged(BR.fromEnabled);
    notifyPropertyChanged(BR.toSelected);
    notifyPropertyChanged(BR.betweenStops);
  }

  public boolean isChecked() {
    return enabled;
  }

  public void setChecked(boolean enabled) {
    this.enabled = enabled;
    notifyPropertyChanged(BR.checked);
  }

  public String getStopName() {
    return stop.getShortName();
  }

  public String getStopCode() {
    return stop.getAliasName();
  }

  public void setStopType(StopType stopType) {
    this.stopType = stopType;
  }


  /**
   * True for a read-only row or when fromLocked is set; the presenter sets fromLocked only for the
   * first stop it iterates.
   */
  public boolean isFromEnabled() {
    return readOnly || fromLocked;
  }

  public boolean isToEnabled() {
    return readOnly || toLocked;
  }

  /**
   * Inclusive stage range, order-independent through min and max: from stage 7, to stage 3, stop
   * stage 5 gives min 3 and max 7, so true. Stage 3 or 7 also counts.
   */
  public boolean isBetweenStops() {
    return !readOnly && route.getFromStop() != null && route.getToStop() != null &&
        Math.min(route.getFromStop().getStage(), route.getToStop().getStage()) <= stop.getStage() &&
        Math.max(route.getFromStop().getStage(), route.getToStop().getStage()) >= stop.getStage();
  }

  public boolean isFromSelected() {
    // Compares by reference, so a different Stop2 object with the same id does not count as
    // selected.
    return route.getFromStop() != null && stop == route.getFromStop();
  }

  public boolean isToSelected() {
    return route.getToStop() != null && stop == route.getToStop();
  }

  /**
   * Precedence is == before ^ before && before ||, so each clause reads stop == end && ((direction
   * == DOWN) ^ flag). With direction DOWN and needsStops false, the from-stop clause is true ^
   * true, which is false. A circular or unloaded route drops the direction term, and a stop
   * outside the from–to range is never selectable.
   */
  public boolean isSelectableAsFrom() {
    return !((route.isLoaded() && !route.getRoute().isCircular()) ?
        stop == route.getFromStop() && route.getRoute().getDirection() == Direction.DOWN ^ !route.needsStops() ||
        stop == route.getToStop() && route.getRoute().getDirection() == Direction.DOWN ^ route.needsStops() || !isBetweenStops() :
        stop == route.getFromStop() && !route.needsStops() ||
        stop == route.getToStop() && route.needsStops() || !isBetweenStops());
  }

  /**
   * Mirror of isSelectableAsFrom with the from and to stops swapped.
   */
  public boolean isSelectableAsTo() {
    return !((route.isLoaded() && !route.getRoute().isCircular()) ?
        stop == route.getToStop() && route.getRoute().getDirection() == Direction.DOWN ^ !route.needsStops() ||
            stop == route.getFromStop() && route.getRoute().getDirection() == Direction.DOWN ^ route.needsStops() || !isBetweenStops() :
        stop == route.getToStop() && !route.needsStops() ||
        stop == route.getFromStop() && route.needsStops() || !isBetweenStops());
  }

  public boolean isUnselected() {
    return stop != route.getFromStop() && stop != route.getToStop();
  }

  public void onClick(Object v) {
    if (stopType == StopType.STOP_FROM && pendingType == StopType.STOP_FROM) {
      List<Stop2> stops = route.getRoute().getStops();
      // On a circular route, a stop sharing the last stop's stage is rejected as the start, and
      // nothing else happens on that click.
      if (route.getRoute().isCircular() &&
          stops.get(stops.size() - 1).getStage() == stop.getStage()) {
        Toast.makeText(host.getActivity(), "Cannot select last stop as from stop in Ring route.", Toast.LENGTH_LONG).show();
        return;
      }
      route.setFromStop(stop);
      trackTap(OtherProductEvent.UITapValues.BT_START_SELECTED);
    } else {

      // Choosing the current from stop as destination is refused. The keyboard is also hidden,
      // which needs a focused view to supply the window token.
      if (route.getFromStop() == stop) {
        Toast.makeText(host.getActivity(), "Destination & Source can't " +
            "be same", Toast.LENGTH_LONG).show();
        InputMethodManager imm = (InputMethodManager) host.getActivity()
            .getSystemService(host.getActivity().INPUT_METHOD_SERVICE);

        View view = host.getActivity().getCurrentFocus();
        if (view != null) {
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return;
      }

      route.setToStop(stop);
      trackTap(OtherProductEvent.UITapValues.BT_END_SELECTED);
    }

    listener.onStopSelected();
    // Moves the presenter to the other mode while an end is still missing, and always right after
    // a from stop was chosen.
    if (route.getToStop() == null || route.getFromStop() == null ||
          ( stopType == StopType.STOP_FROM && pendingType == StopType.STOP_FROM)) {
      listener.onSwitchStopType();
    }

    // Opens booking as soon as both ends exist, whichever end this click set.
    if (route.getToStop() != null && route.getFromStop() != null) {
      host.openTicketBooking(true);
    }
  }

  public enum StopType {
    STOP_FROM, STOP_TO;
  }

  private void trackTap(OtherProductEvent.UITapValues tapValue) {
    Event<OtherProductEvent> event = tracker.get();
    event.properties().setUITaps(tapValue.getValue());
    event.send();
  }

  public Stop2 getStop() {
    return stop;
  }

  public void setPendingType(StopType stopType) {
    this.pendingType = stopType;
  }

  public interface StopItemListener {
    void onStopSelected();
    void onSwitchStopType();
  }
}
