/*
 * Looks up the five views of a trip product row (pass type, validity, amount, details text and the
 * CustomFontRadioButton) and stores them in a TripProductViewHolder; unbind nulls them again. Each
 * lookup is required and typed, so a missing id or a view of another class fails when the holder
 * is created rather than later. The details field comes from the tv_trip_pass_amount_details id. A
 * second unbind throws because target is already null.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrebex.lanneno.ui.view.CustomFontRadioButton;
import com.lanneno.R;

public class TripProductAdapter$TripProductViewHolder_ViewBinding<T extends TripProductAdapter.TripProductViewHolder> implements Unbinder {
  protected T target;

  public TripProductAdapter$TripProductViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.tvTripPassType = Utils.findRequiredViewAsType(view, R.id.tv_trip_pass_type, "field 'tvTripPassType'", TextView.class);
    target.tvTripPassValidity = Utils.findRequiredViewAsType(view, R.id.tv_trip_pass_validity, "field 'tvTripPassValidity'", TextView.class);
    target.tvTripPassAmount = Utils.findRequiredViewAsType(view, R.id.tv_trip_pass_amount, "field 'tvTripPassAmount'", TextView.class);
    target.rbTripProduct = Utils.findRequiredViewAsType(view, R.id.rb_trip_product, "field 'rbTripProduct'", CustomFontRadioButton.class);
    target.tvPassDetails = Utils.findRequiredViewAsType(view, R.id.tv_trip_pass_amount_details, "field 'tvPassDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTripPassType = null;
    target.tvTripPassValidity = null;
    target.tvTripPassAmount = null;
    target.rbTripProduct = null;
    target.tvPassDetails = null;

    this.target = null;
  }
}
