/*
 * Wires the activity's views to it once the layout exists. It finds four required views in source,
 * stores the convert-pass row and its text view on the target, and routes clicks on the convert,
 * RFID, mobile and daily rows to target.onClick. The clickable views are kept in fields so unbind
 * can detach their listeners later. unbind clears the target's fields and works once only; a
 * second call throws.
 */
package com.lanneno.agency.best.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class BestProductSelectionActivity_ViewBinding<T extends BestProductSelectionActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131297732;

  private View view2131297749;

  private View view2131297740;

  private View view2131297733;

  public BestProductSelectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.rl_convert_pass, "field 'rlConvertPass' and method 'onClick'");
    target.rlConvertPass = Utils.castView(view, R.id.rl_convert_pass, "field 'rlConvertPass'", RelativeLayout.class);
    // Kept so unbind can remove this listener later.
    view2131297732 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four rows share this handler, so onClick must tell them apart by the view it
        // receives.
        target.onClick(v);
      }
    });
    // A view at this id that is not a CustomFontTextView makes the typed lookup throw.
    target.txtVwConvertPass = Utils.findRequiredViewAsType(source, R.id.txtvw_convert_pass, "field 'txtVwConvertPass'", CustomFontTextView.class);
    // This row only gets a click handler; no field on the target is set for it.
    view = Utils.findRequiredView(source, R.id.rl_rfid_pass, "method 'onClick'");
    view2131297749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobile_pass, "method 'onClick'");
    view2131297740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_daily_pass, "method 'onClick'");
    view2131297733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConvertPass = null;
    target.txtVwConvertPass = null;

    // Removing the listeners drops the anonymous classes that hold the target.
    view2131297732.setOnClickListener(null);
    view2131297732 = null;
    view2131297749.setOnClickListener(null);
    view2131297749 = null;
    view2131297740.setOnClickListener(null);
    view2131297740 = null;
    view2131297733.setOnClickListener(null);
    view2131297733 = null;

    this.target = null;
  }
}
