/*
 * Fills a RouteViewHolder's textViewTitle from the row view with id title and clears it again on
 * unbind. After one unbind the target is null, so a second call throws IllegalStateException.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class RoutesAdapter$RouteViewHolder_ViewBinding<T extends RoutesAdapter.RouteViewHolder> implements Unbinder {
  protected T target;

  public RoutesAdapter$RouteViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTitle = null;

    this.target = null;
  }
}
