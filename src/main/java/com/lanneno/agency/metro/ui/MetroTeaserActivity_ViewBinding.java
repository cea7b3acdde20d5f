/*
 * Binds MetroTeaserActivity's two buttons and three panels from a source view, failing if any id
 * is missing or has the wrong type. unbind nulls the same five fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.lanneno.agency.metro.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontButton;

public class MetroTeaserActivity_ViewBinding<T extends MetroTeaserActivity> implements Unbinder {
  protected T target;

  public MetroTeaserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // No click listeners are set here; the activity registers itself as the listener in initUi.
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_convert, "field 'btnSubscribe'", CustomFontButton.class);
    target.btnSubscribedSuccess = Utils.findRequiredViewAsType(source, R.id.btnSubscribedSuccess, "field 'btnSubscribedSuccess'", CustomFontButton.class);
    target.rlSubscribe = Utils.findRequiredViewAsType(source, R.id.rlSubscribe, "field 'rlSubscribe'", RelativeLayout.class);
    target.rlSubscribedSuccess = Utils.findRequiredViewAsType(source, R.id.rlSubscribedSuccess, "field 'rlSubscribedSuccess'", RelativeLayout.class);
    target.llAlreadySubscribed = Utils.findRequiredViewAsType(source, R.id.llAlreadySubscribed, "field 'llAlreadySubscribed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released after the screen goes away, so the activity
    // must not touch them afterwards.
    target.btnSubscribe = null;
    target.btnSubscribedSuccess = null;
    target.rlSubscribe = null;
    target.rlSubscribedSuccess = null;
    target.llAlreadySubscribed = null;

    this.target = null;
  }
}
