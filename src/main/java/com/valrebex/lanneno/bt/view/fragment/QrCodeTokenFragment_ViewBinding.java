/*
 * Connects a QrCodeTokenFragment to the views of its inflated layout and to its click handlers,
 * using ButterKnife's Unbinder contract. The constructor looks up each required view by id, checks
 * its type and stores it in a field of the target fragment. It wires debounced click listeners on
 * the left and right arrows and on both bottom-sheet buttons, each forwarding to a method on the
 * target, and reads the QR code size from resources in pixels. unbind() reverses this: it nulls
 * the target's view fields, removes the four listeners and drops the target reference. The
 * constructor needs an already inflated view, and unbind() may succeed only once.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

/**
 * The type parameter lets any subclass of QrCodeTokenFragment be bound with these same field
 * assignments.
 */
public class QrCodeTokenFragment_ViewBinding<T extends QrCodeTokenFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); its being null is how a repeated unbind() is
     * detected.
     */
    protected T target;
    /**
     * The four clickable views are kept here because unbind() nulls the target's fields first and
     * still needs these views to remove their listeners.
     */
    private View leftNavView;
    private View rightNavView;
    private View btnBottomSheetView;
    private View btnBottomSheet2View;

    public QrCodeTokenFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // If the id is missing from the layout or the view is not an ImageView, ButterKnife throws
        // IllegalStateException, and the quoted description names the field in that message.
        target.ivswapTP = Utils.findRequiredViewAsType(view, R.id.ivswapTP, "field 'ivswapTP'", ImageView.class);
        // The field name and the layout id differ in case; the description string only labels the
        // error message.
        target.ivQr = Utils.findRequiredViewAsType(view, R.id.ivQR, "field 'ivQr'", ImageView.class);
        target.tvStartToDestStop = Utils.findRequiredViewAsType(view, R.id.tvStartToDestStop, "field 'tvStartToDestStop'", TextView.class);
        target.tvDOE = Utils.findRequiredViewAsType(view, R.id.tvDOE, "field 'tvDOE'", TextView.class);
        target.tvTOE = Utils.findRequiredViewAsType(view, R.id.tvTOE, "field 'tvTOE'", TextView.class);
        // Lookup and cast are split into two steps because the untyped View is also kept in
        // leftNavView for listener removal.
        View viewleftNav = Utils.findRequiredView(view, R.id.left_nav, "field 'left_nav' and method 'onLeftArrowClick'");
        target.left_nav = Utils.castView(viewleftNav, R.id.left_nav, "field 'left_nav'", ImageView.class);
        leftNavView = viewleftNav;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread runs its next posted task, so a rapid double tap calls onLeftArrowClick
        // once.
        viewleftNav.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the final constructor parameter, not this.target, so the call still reaches
                // the fragment after unbind(); unbind() therefore removes the listener itself.
                target.onLeftArrowClick();
            }
        });
        View viewrightNav = Utils.findRequiredView(view, R.id.right_nav, "field 'right_nav' and method 'onRightArrowClick'");
        target.right_nav = Utils.castView(viewrightNav, R.id.right_nav, "field 'right_nav'", ImageView.class);
        rightNavView = viewrightNav;
        viewrightNav.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightArrowClick();
            }
        });
        target.tvTokenCount = Utils.findRequiredViewAsType(view, R.id.tvTokenCount, "field 'tvTokenCount'", TextView.class);
        target.tvqrid = Utils.findRequiredViewAsType(view, R.id.tvqrid, "field 'tvqrid'", TextView.class);
        target.tvqrRefid = Utils.findRequiredViewAsType(view, R.id.tvqrRefid, "field 'tvqrRefid'", TextView.class);
        target.tvDOJ = Utils.findRequiredViewAsType(view, R.id.tvDOJ, "field 'tvDOJ'", TextView.class);
        // Bound from id lblFare although the field is tvLblFare.
        target.tvLblFare = Utils.findRequiredViewAsType(view, R.id.lblFare, "field 'tvLblFare'", TextView.class);
        target.tvFare = Utils.findRequiredViewAsType(view, R.id.tvFare, "field 'tvFare'", TextView.class);
        View viewbtnBottomSheet = Utils.findRequiredView(view, R.id.btnBottomSheet, "field 'btnBottomSheet' and method 'onbtnBottomSheetClick'");
        target.btnBottomSheet = Utils.castView(viewbtnBottomSheet, R.id.btnBottomSheet, "field 'btnBottomSheet'", android.widget.Button.class);
        btnBottomSheetView = viewbtnBottomSheet;
        viewbtnBottomSheet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onbtnBottomSheetClick();
            }
        });
        target.tvExitissueLabel = Utils.findRequiredViewAsType(view, R.id.tvExitissueLabel, "field 'tvExitissueLabel'", TextView.class);
        View viewbtnBottomSheet2 = Utils.findRequiredView(view, R.id.btnBottomSheet2, "field 'btnBottomSheet2' and method 'onbtnBottomSheet2Click'");
        target.btnBottomSheet2 = Utils.castView(viewbtnBottomSheet2, R.id.btnBottomSheet2, "field 'btnBottomSheet2'", android.widget.Button.class);
        btnBottomSheet2View = viewbtnBottomSheet2;
        viewbtnBottomSheet2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onbtnBottomSheet2Click();
            }
        });
        target.tvEntryissueLabel = Utils.findRequiredViewAsType(view, R.id.tvEntryissueLabel, "field 'tvEntryissueLabel'", TextView.class);

        // Resources come from the bound view; getDimensionPixelSize rounds the dimension to whole
        // pixels.
        Resources res = view.getResources();
        target.qrDefaultDimen = res.getDimensionPixelSize(R.dimen.dimen_qr_code);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind() sets target to null at its end, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from holding views of a layout it no longer shows.
        target.ivswapTP = null;
        target.ivQr = null;
        target.tvStartToDestStop = null;
        target.tvDOE = null;
        target.tvTOE = null;
        target.left_nav = null;
        target.right_nav = null;
        target.tvTokenCount = null;
        target.tvqrid = null;
        target.tvqrRefid = null;
        target.tvDOJ = null;
        target.tvLblFare = null;
        target.tvFare = null;
        target.btnBottomSheet = null;
        target.tvExitissueLabel = null;
        target.btnBottomSheet2 = null;
        target.tvEntryissueLabel = null;

        // Each listener captured the target, so it is removed before the view reference is
        // dropped.
        leftNavView.setOnClickListener(null);
        leftNavView = null;
        rightNavView.setOnClickListener(null);
        rightNavView = null;
        btnBottomSheetView.setOnClickListener(null);
        btnBottomSheetView = null;
        btnBottomSheet2View.setOnClickListener(null);
        btnBottomSheet2View = null;

        // Marks the binding as cleared for the check at the top of unbind().
        this.target = null;
    }
}
