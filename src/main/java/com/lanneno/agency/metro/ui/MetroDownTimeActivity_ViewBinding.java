/*
 * Connects MetroDownTimeActivity to its layout. The constructor fills the activity's two text
 * fields and wires the back-home button to onBackToHomeClick, and unbind clears the same fields
 * and listener.
 */
package com.lanneno.agency.metro.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class MetroDownTimeActivity_ViewBinding<T extends MetroDownTimeActivity> implements Unbinder {
    protected T target;

    private View viewBackToHome;

    public MetroDownTimeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is absent from the source view or has another
        // type, so a layout lacking one fails at bind time.
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.txtBreakTitle, "field 'tvBreakTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnBackToHome, "method 'onBackToHomeClick'");
        viewBackToHome = view;
        // The debouncing listener ignores repeat clicks that arrive before the main thread moves
        // on, so a fast double tap calls onBackToHomeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackToHomeClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.message = null;
        target.tvBreakTitle = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBackToHome.setOnClickListener(null);
        viewBackToHome = null;

        this.target = null;
    }
}
