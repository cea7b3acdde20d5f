/*
 * Fills a StopViewHolder's two text fields from the row views tvBusNumber and tvStartEnd, so
 * textViewTitle actually refers to the bus-number view. unbind nulls both fields and the target,
 * and a second unbind throws IllegalStateException.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class StopsAdapter$StopViewHolder_ViewBinding<T extends StopsAdapter.StopViewHolder> implements Unbinder {
  protected T target;

  public StopsAdapter$StopViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(view, R.id.tvBusNumber, "field 'textViewTitle'", TextView.class);
    target.tvStartEnd = Utils.findRequiredViewAsType(view, R.id.tvStartEnd, "field 'tvStartEnd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTitle = null;
    target.tvStartEnd = null;

    this.target = null;
  }
}
