/*
 * ButterKnife view binding for BestPassEntryActivity: the constructor looks up the info and buy
 * buttons by id, and unbind nulls both fields and drops the target.
 */
package com.lanneno.agency.best.dailypass;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class BestPassEntryActivity_ViewBinding<T extends BestPassEntryActivity> implements Unbinder {
  protected T target;

  public BestPassEntryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ibInfo = Utils.findRequiredViewAsType(source, R.id.ibInfoDialog, "field 'ibInfo'", ImageButton.class);
    target.bBuyPass = Utils.findRequiredViewAsType(source, R.id.btnBuyPass, "field 'bBuyPass'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibInfo = null;
    target.bBuyPass = null;

    this.target = null;
  }
}
