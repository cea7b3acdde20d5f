/*
 * Connects the fragment's layout views to its fields and releases them. The constructor looks up
 * each id in the inflated source view and assigns it to the target. unbind nulls every field so
 * the fragment holds no views after teardown, and a second unbind throws.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanneno.R;

public class ActiveTicketsFragment_ViewBinding<T extends ActiveTicketsFragment> implements Unbinder {
  protected T target;

  public ActiveTicketsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is absent or the view is not of the given type,
    // so the layout and the fields must stay in sync.
    target.llNowCards = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llNowCards, "field 'llNowCards'", LinearLayout.class);
    target.llReturnTicket = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llReturnTicket, "field 'llReturnTicket'", LinearLayout.class);
    target.llUpcomingCards = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llUpcomingCards, "field 'llUpcomingCards'", LinearLayout.class);
    target.llNowInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llNowInfo, "field 'llNowInfo'", LinearLayout.class);
    target.llUpcomingInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llUpcomingInfo, "field 'llUpcomingInfo'", LinearLayout.class);
    target.tvReturnTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.Returntitle, "field 'tvReturnTitle'", TextView.class);
    target.llCards = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llCards, "field 'llCards'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as spent, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llNowCards = null;
    target.llReturnTicket = null;
    target.llUpcomingCards = null;
    target.llNowInfo = null;
    target.llUpcomingInfo = null;
    target.tvReturnTitle = null;
    target.llCards = null;

    this.target = null;
  }
}
