/*
 * Binds the trip start screen's toolbar, title, info button and buy-ticket button into a
 * TripStartActivity. Clicks on the two buttons are routed to onInfoButtonClick and
 * onButtonBuyTicketClick. Each clickable view is kept in a private field so unbind can detach its
 * listener after the activity's fields are nulled. unbind is one-shot: it clears target, so a
 * repeat call throws IllegalStateException.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class TripStartActivity_ViewBinding<T extends TripStartActivity> implements Unbinder {
  protected T target;

  private View infoButtonView;

  private View buyTicketView;

  public TripStartActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The title field is filled from the titleRouteActivity id, so the layout must contain a
    // TextView with that id.
    target.title = Utils.findRequiredViewAsType(view, R.id.titleRouteActivity, "field 'title'", TextView.class);
    View infoButton = Utils.findRequiredView(view, R.id.ibInfoButton, "field 'ibInfoButton' and method 'onInfoButtonClick'");
    target.ibInfoButton = Utils.castView(infoButton, R.id.ibInfoButton, "field 'ibInfoButton'", ImageButton.class);
    infoButtonView = infoButton;
    infoButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick();
      }
    });
    // findRequiredView throws if the layout has no btnBuyTicket view, and its message names both
    // the field and the click method that depend on it.
    View buyTicket = Utils.findRequiredView(view, R.id.btnBuyTicket, "field 'bBuyTicket' and method 'onButtonBuyTicketClick'");
    target.bBuyTicket = Utils.castView(buyTicket, R.id.btnBuyTicket, "field 'bBuyTicket'", Button.class);
    buyTicketView = buyTicket;
    buyTicket.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBuyTicketClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.ibInfoButton = null;
    target.bBuyTicket = null;

    // Removing the listeners drops the views' hold on the activity, which the anonymous listeners
    // capture through target.
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    buyTicketView.setOnClickListener(null);
    buyTicketView = null;

    this.target = null;
  }
}
