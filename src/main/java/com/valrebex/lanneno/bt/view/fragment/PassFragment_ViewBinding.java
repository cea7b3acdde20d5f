/*
 * Binds PassFragment's layout: the constructor looks up every annotated view by id and casts it to
 * its field type, loads two string resources, and attaches a debounced listener that calls
 * onReloadClick on the reload button. unbind reverses this by clearing the fields and that one
 * listener. Start Trip gets no listener here; the fragment attaches its own in updatePassView.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanneno.R;

public class PassFragment_ViewBinding<T extends PassFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View reloadView;

  /**
   * Each required lookup fails with an exception naming the field if its id is missing from the
   * inflated layout, so layout and fields must stay in step.
   */
  public PassFragment_ViewBinding(final T target, View view) {
    this.target = target;

    target.tvUserInfo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvStartStop = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvStartStop, "field 'tvStartStop'", TextView.class);
    target.tvEndStop = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvEndStop, "field 'tvEndStop'", TextView.class);
    target.tvPassExpiry = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvPassExpiry, "field 'tvPassExpiry'", TextView.class);
    target.tvNumTrips = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvNumTrips, "field 'tvNumTrips'", TextView.class);
    target.tvsvPassExpiry = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvsvPassExpiry, "field 'tvsvPassExpiry'", TextView.class);
    target.tvPassBalance = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvPassBalance, "field 'tvPassBalance'", TextView.class);
    target.btnStartTrip = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.btnStartTrip, "field 'btnStartTrip'", Button.class);
    View view1 = butterknife.internal.Utils.findRequiredView(view, R.id.btnReloadTrip, "field 'btnReloadTrip' and method 'onReloadClick'");
    target.btnReloadTrip = butterknife.internal.Utils.castView(view1, R.id.btnReloadTrip, "field 'btnReloadTrip'", Button.class);
    reloadView = view1;
    // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession,
    // which guards against opening the reload screen twice.
    view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
    target.llReloadTrip = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.llReloadTrip, "field 'llReloadTrip'", LinearLayout.class);
    target.rlmetroUserPassInfo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rlmetroUserPassInfo, "field 'rlmetroUserPassInfo'", RelativeLayout.class);
    target.rlPriceTime = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rlPriceTime, "field 'rlPriceTime'", RelativeLayout.class);
    target.tvNote = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvPassExpired = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_pass_expired, "field 'tvPassExpired'", TextView.class);
    target.tvLblPassExpiry = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvlblPassExpiry, "field 'tvLblPassExpiry'", TextView.class);
    target.tvLblNumTrips = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvlblNumTrips, "field 'tvLblNumTrips'", TextView.class);

    // The two note strings are read once at bind time, with no format arguments applied.
    Resources res = view.getResources();
    target.low_balance_35_note = res.getString(R.string.low_balance_35_note);
    target.low_balance_note = res.getString(R.string.low_balance_note);
  }

  /**
   * The fragment's unbinder calls this; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserInfo = null;
    target.tvStartStop = null;
    target.tvEndStop = null;
    target.tvPassExpiry = null;
    target.tvNumTrips = null;
    target.tvsvPassExpiry = null;
    target.tvPassBalance = null;
    target.btnStartTrip = null;
    target.btnReloadTrip = null;
    target.llReloadTrip = null;
    target.rlmetroUserPassInfo = null;
    target.rlPriceTime = null;
    target.tvNote = null;
    target.tvPassExpired = null;
    target.tvLblPassExpiry = null;
    target.tvLblNumTrips = null;

    // Detaching the listener drops the reference back to the fragment held by the anonymous
    // listener.
    reloadView.setOnClickListener(null);
    reloadView = null;

    this.target = null;
  }
}
