/*
 * Connects the penalty result layout to PenaltyResultActivity. The constructor looks up each
 * required view by id in the source view, casts it to the field's type and stores it on the
 * target. The Continue button's click is routed to onContinueClick. unbind reverses all of this,
 * and it can run once per binding.
 */
package com.ralrobex.app.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class PenaltyResultActivity_ViewBinding<T extends PenaltyResultActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener after the target's field has been cleared.
     */
    private View continueView;

    public PenaltyResultActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // A required lookup throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        continueView = view;
        // Butter Knife's debouncing listener drops repeated clicks that arrive before the previous
        // one has been handled, so a rapid double tap does not launch PaymentOptionsActivity
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onContinueClick();
            }
        });
        target.tvMaxExitTime = Utils.findRequiredViewAsType(source, R.id.tvMaxExitTime, "field 'tvMaxExitTime'", TextView.class);
        target.tvDefaultExit = Utils.findRequiredViewAsType(source, R.id.tvDefaultExit, "field 'tvDefaultExit'", TextView.class);
        target.tvOvertravelPenalty = Utils.findRequiredViewAsType(source, R.id.tvOvertravelPenalty, "field 'tvOvertravelPenalty'", TextView.class);
        target.tvOverShootExit = Utils.findRequiredViewAsType(source, R.id.tvOverShootExit, "field 'tvOverShootExit'", TextView.class);
        target.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tvOverTime, "field 'tvOverTime'", TextView.class);
        target.tvOverTimeCharge = Utils.findRequiredViewAsType(source, R.id.tvOverTimeCharge, "field 'tvOverTimeCharge'", TextView.class);
        target.tvTotalPayableAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalPayableAmount, "field 'tvTotalPayableAmount'", TextView.class);
        target.llNumOfPassengers = Utils.findRequiredViewAsType(source, R.id.llNumOfPassengers, "field 'llNumOfPassengers'", LinearLayout.class);
        target.tvNumOfPassengers = Utils.findRequiredViewAsType(source, R.id.tvNumOfPassengers, "field 'tvNumOfPassengers'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = (T) this.target;
        // target is null only after an earlier unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnContinue = null;
        target.tvMaxExitTime = null;
        target.tvDefaultExit = null;
        target.tvOvertravelPenalty = null;
        target.tvOverShootExit = null;
        target.tvOverTime = null;
        target.tvOverTimeCharge = null;
        target.tvTotalPayableAmount = null;
        target.llNumOfPassengers = null;
        target.tvNumOfPassengers = null;
        target.toolbar = null;
        // Removing the listener stops the button from calling back into an activity whose views
        // have been cleared.
        continueView.setOnClickListener(null);
        continueView = null;
        this.target = null;
    }
}
