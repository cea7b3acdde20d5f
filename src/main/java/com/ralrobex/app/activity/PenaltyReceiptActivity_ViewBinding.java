/*
 * Wires PenaltyReceiptActivity's views: it looks up the toolbar, continue button and message view
 * in the source view, failing if one is missing, and sends button clicks through a debouncing
 * listener to onContinueClick. unbind clears those fields and the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.ralrobex.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class PenaltyReceiptActivity_ViewBinding<T extends PenaltyReceiptActivity> implements Unbinder {
    protected T target;
    /**
     * Button kept so unbind can remove its click listener.
     */
    private View continueView;

    public PenaltyReceiptActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.toolbar = (Toolbar) Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = (TextView) Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        this.continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClick();
            }
        });
        target.tvMessage = (TextView) Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind has already run.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.toolbar = null;
        t.btnContinue = null;
        t.tvMessage = null;
        this.continueView.setOnClickListener(null);
        this.continueView = null;
        this.target = null;
    }
}
