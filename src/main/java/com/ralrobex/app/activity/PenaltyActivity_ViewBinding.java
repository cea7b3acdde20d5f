/*
 * Wires PenaltyActivity's view fields and its two click handlers to an inflated layout, and clears
 * them again. The constructor looks up each required view by id and stores it on the target.
 * tvselectStation and btnContinue also get debouncing listeners that call onSelectStationClick and
 * onContinueClick. unbind reverses all of this and may run only once.
 */
package com.ralrobex.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class PenaltyActivity_ViewBinding<T extends PenaltyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener after the target's field has been nulled.
   */
  private View tvselectStationView;

  private View btnContinueView;

  public PenaltyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error raised when the layout
    // lacks this view.
    view = Utils.findRequiredView(source, R.id.tvselectStation, "field 'tvselectStation' and method 'onSelectStationClick'");
    target.tvselectStation = Utils.castView(view, R.id.tvselectStation, "field 'tvselectStation'", TextView.class);
    tvselectStationView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap opens the picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectStationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", TextView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // Views without click handlers are looked up and type-checked in a single call.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llEntryExit = Utils.findRequiredViewAsType(source, R.id.llEntryExit, "field 'llEntryExit'", LinearLayout.class);
    target.rlentry = Utils.findRequiredViewAsType(source, R.id.rlentry, "field 'rlentry'", RelativeLayout.class);
    target.rlexit = Utils.findRequiredViewAsType(source, R.id.rlexit, "field 'rlexit'", RelativeLayout.class);
    target.tvscannedEntry = Utils.findRequiredViewAsType(source, R.id.tvscannedEntry, "field 'tvscannedEntry'", TextView.class);
    target.tvscannedExit = Utils.findRequiredViewAsType(source, R.id.tvscannedExit, "field 'tvscannedExit'", TextView.class);
    target.tvscannedEntryTime = Utils.findRequiredViewAsType(source, R.id.tvscannedEntryTime, "field 'tvscannedEntryTime'", TextView.class);
    target.tvscannedExitTime = Utils.findRequiredViewAsType(source, R.id.tvscannedExitTime, "field 'tvscannedExitTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvselectStation = null;
    target.btnContinue = null;
    target.toolbar = null;
    target.llEntryExit = null;
    target.rlentry = null;
    target.rlexit = null;
    target.tvscannedEntry = null;
    target.tvscannedExit = null;
    target.tvscannedEntryTime = null;
    target.tvscannedExitTime = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    tvselectStationView.setOnClickListener(null);
    tvselectStationView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;

    this.target = null;
  }
}
