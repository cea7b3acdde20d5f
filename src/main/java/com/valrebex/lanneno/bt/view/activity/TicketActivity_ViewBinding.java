/*
 * Looks up the ticket screen's scroll view, toolbar, title, QR ticket container and info button
 * inside a root view, and stores each one in the matching TicketActivity field. It also wires the
 * info button's clicks to onInfoButtonClick, and unbind undoes all of this. unbind works only
 * once: it clears target, so a second call throws IllegalStateException. The info button view is
 * kept in its own field so its listener can still be removed after the activity's field is nulled.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class TicketActivity_ViewBinding<T extends TicketActivity> implements Unbinder {
  protected T target;

  private View infoButtonView;

  public TicketActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.svmain = Utils.findRequiredViewAsType(view, R.id.svmain, "field 'svmain'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.llQRTicket = Utils.findRequiredViewAsType(view, R.id.llQRTicket, "field 'llQRTicket'", LinearLayout.class);
    // The root parameter is reassigned to the info button here, so any lookup added after this
    // line would search the button instead of the layout.
    view = Utils.findRequiredView(view, R.id.ibInfoButton, "field 'ibInfoButton' and method 'onInfoButtonClick'");
    target.ibInfoButton = Utils.castView(view, R.id.ibInfoButton, "field 'ibInfoButton'", ImageButton.class);
    infoButtonView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.svmain = null;
    target.toolbar = null;
    target.title = null;
    target.llQRTicket = null;
    target.ibInfoButton = null;

    infoButtonView.setOnClickListener(null);
    infoButtonView = null;

    this.target = null;
  }
}
