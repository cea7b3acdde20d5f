/*
 * Looks up each of the receipt screen's views in the source view by id and stores it, cast to its
 * widget type, in the matching field of the target activity. unbind later clears those same
 * fields. The constructor must run before the activity reads any of these fields. unbind may run
 * only once afterwards, because it drops the target reference at its end.
 */
package com.lanneno.transactions.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

/**
 * T is bounded by BookingReceiptsActivity so every field assigned below exists on any target. The
 * caller keeps this instance as the Unbinder that releases the views later.
 */
public class BookingReceiptsActivity_ViewBinding<T extends BookingReceiptsActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
   * call is detected.
   */
  protected T target;

  public BookingReceiptsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. A missing id or a wrong
    // type throws IllegalStateException naming the field from the quoted description. The source
    // view must therefore already contain all 25 ids when this constructor runs.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.pagetitle, "field 'tvPageTitle'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'tvStatusText'", TextView.class);
    target.tvBookingId = Utils.findRequiredViewAsType(source, R.id.bookingid, "field 'tvBookingId'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'tvAmount'", TextView.class);
    target.tvLblIdentifier = Utils.findRequiredViewAsType(source, R.id.lblIdentifier, "field 'tvLblIdentifier'", TextView.class);
    target.tvIdentifier = Utils.findRequiredViewAsType(source, R.id.identifier, "field 'tvIdentifier'", TextView.class);
    target.tvLblDuration = Utils.findRequiredViewAsType(source, R.id.lblDuration, "field 'tvLblDuration'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'tvSource'", TextView.class);
    target.llDuration = Utils.findRequiredViewAsType(source, R.id.llDuration, "field 'llDuration'", LinearLayout.class);
    target.llSource = Utils.findRequiredViewAsType(source, R.id.llSource, "field 'llSource'", LinearLayout.class);
    target.llDestination = Utils.findRequiredViewAsType(source, R.id.llDestination, "field 'llDestination'", LinearLayout.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.destination, "field 'tvDestination'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'tvDateTime'", TextView.class);
    target.tvPaidVia = Utils.findRequiredViewAsType(source, R.id.paidvia, "field 'tvPaidVia'", TextView.class);
    target.llWhatNext = Utils.findRequiredViewAsType(source, R.id.llwhatnext, "field 'llWhatNext'", LinearLayout.class);
    target.tvWhatNextText = Utils.findRequiredViewAsType(source, R.id.whatnexttext, "field 'tvWhatNextText'", TextView.class);
    target.ivWhatNextImg = Utils.findRequiredViewAsType(source, R.id.whatnextimg, "field 'ivWhatNextImg'", ImageView.class);
    target.tvWhatNextDesc = Utils.findRequiredViewAsType(source, R.id.whatnextdesc, "field 'tvWhatNextDesc'", TextView.class);
    target.llMpassPoints = Utils.findRequiredViewAsType(source, R.id.ll_mpass_points, "field 'llMpassPoints'", LinearLayout.class);
    target.llViewMore = Utils.findRequiredViewAsType(source, R.id.llviewmore, "field 'llViewMore'", LinearLayout.class);
    target.llViewMoreItems = Utils.findRequiredViewAsType(source, R.id.llviewmoreItems, "field 'llViewMoreItems'", LinearLayout.class);
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.viewMore, "field 'tvViewMore'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local first, so the null check and all the clears work on one
    // reference.
    T target = this.target;
    // Guards against a double release: after the first unbind the target is null, so a second call
    // fails at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field drops the activity's references to the inflated views. Code in the
    // activity that reads these fields afterwards sees null.
    target.tvPageTitle = null;
    target.ivStatus = null;
    target.tvStatusTitle = null;
    target.tvStatusText = null;
    target.tvBookingId = null;
    target.tvAmount = null;
    target.tvLblIdentifier = null;
    target.tvIdentifier = null;
    target.tvLblDuration = null;
    target.tvDuration = null;
    target.tvSource = null;
    target.llDuration = null;
    target.llSource = null;
    target.llDestination = null;
    target.tvDestination = null;
    target.tvDateTime = null;
    target.tvPaidVia = null;
    target.llWhatNext = null;
    target.tvWhatNextText = null;
    target.ivWhatNextImg = null;
    target.tvWhatNextDesc = null;
    target.llMpassPoints = null;
    target.llViewMore = null;
    target.llViewMoreItems = null;
    target.tvViewMore = null;

    // Cleared last, after the fields, so the check above rejects any later call.
    this.target = null;
  }
}
