/*
 * Connects StopSelectionFragment's annotated fields to the views of its inflated layout and its
 * @OnClick methods to click listeners. The constructor looks up fifteen required views by id and
 * stores them in the target. It attaches debounced listeners to the start tab, end tab, Reset and
 * Continue, each calling the matching target method. unbind() nulls those fifteen fields, removes
 * the four listeners and clears the target, so calling it twice throws IllegalStateException.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrebex.lanneno.ui.view.CustomFontEditText;
import com.lanneno.R;

public class StopSelectionFragment_ViewBinding<T extends StopSelectionFragment> implements Unbinder {
    /**
     * Non-null until unbind(); checked there to reject a second call.
     */
    protected T target;
    /**
     * These four views are kept so unbind() can remove their listeners after the target's fields
     * are already nulled.
     */
    private View rlStartStopView;
    private View rlEndStopView;
    private View tvResetView;
    private View btnContinueView;

    public StopSelectionFragment_ViewBinding(final T target, View view) {
        this.target = target;

        // A missing id or a view of another type makes ButterKnife throw IllegalStateException
        // naming the field in the quoted text.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etBusStop = Utils.findRequiredViewAsType(view, R.id.searchBusStop, "field 'etBusStop'", CustomFontEditText.class);
        target.lvBusStops = Utils.findRequiredViewAsType(view, R.id.listBusStops, "field 'lvBusStops'", RecyclerView.class);
        target.tvNoResultsFound = Utils.findRequiredViewAsType(view, R.id.no_results_found, "field 'tvNoResultsFound'", TextView.class);
        target.llrgstartend = Utils.findRequiredViewAsType(view, R.id.llrgstartend, "field 'llrgstartend'", LinearLayout.class);
        View viewrlStartStop = Utils.findRequiredView(view, R.id.rlStartStop, "field 'rlStartStop' and method 'onLayoutStartClick'");
        target.rlStartStop = Utils.castView(viewrlStartStop, R.id.rlStartStop, "field 'rlStartStop'", RelativeLayout.class);
        rlStartStopView = viewrlStartStop;
        // ButterKnife's debouncing listener drops further clicks on any debounced view until the
        // main thread runs its next posted task, so a double tap on the start tab runs
        // onLayoutStartClick once.
        viewrlStartStop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter, which unbind() does not clear,
                // so removing the listener is what stops these calls.
                target.onLayoutStartClick();
            }
        });
        View viewrlEndStop = Utils.findRequiredView(view, R.id.rlEndStop, "field 'rlEndStop' and method 'onLayoutEndClick'");
        target.rlEndStop = Utils.castView(viewrlEndStop, R.id.rlEndStop, "field 'rlEndStop'", RelativeLayout.class);
        rlEndStopView = viewrlEndStop;
        viewrlEndStop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutEndClick();
            }
        });
        target.rlStartStopName = Utils.findRequiredViewAsType(view, R.id.rlStartStopName, "field 'rlStartStopName'", RelativeLayout.class);
        target.rlEndStopName = Utils.findRequiredViewAsType(view, R.id.rlEndStopName, "field 'rlEndStopName'", RelativeLayout.class);
        // The line views are plain Views, so no type check is needed beyond the lookup.
        target.vStart = Utils.findRequiredView(view, R.id.startline, "field 'vStart'");
        target.vEnd = Utils.findRequiredView(view, R.id.endline, "field 'vEnd'");
        View viewtvReset = Utils.findRequiredView(view, R.id.tvReset, "field 'tvReset' and method 'onTextViewResetClick'");
        target.tvReset = Utils.castView(viewtvReset, R.id.tvReset, "field 'tvReset'", TextView.class);
        tvResetView = viewtvReset;
        viewtvReset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextViewResetClick();
            }
        });
        target.tvStartStopName = Utils.findRequiredViewAsType(view, R.id.tvStartStopName, "field 'tvStartStopName'", TextView.class);
        target.tvEndStopName = Utils.findRequiredViewAsType(view, R.id.tvEndStopName, "field 'tvEndStopName'", TextView.class);
        View viewbtnContinue = Utils.findRequiredView(view, R.id.btnContinue, "field 'btnContinue' and method 'onContinueBtnClick'");
        // Continue is bound as a TextView, matching the field type the fragment declares.
        target.btnContinue = Utils.castView(viewbtnContinue, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        btnContinueView = viewbtnContinue;
        viewbtnContinue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind() clears target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields keeps the retained fragment from holding views after its layout is
        // destroyed.
        target.toolbar = null;
        target.etBusStop = null;
        target.lvBusStops = null;
        target.tvNoResultsFound = null;
        target.llrgstartend = null;
        target.rlStartStop = null;
        target.rlEndStop = null;
        target.rlStartStopName = null;
        target.rlEndStopName = null;
        target.vStart = null;
        target.vEnd = null;
        target.tvReset = null;
        target.tvStartStopName = null;
        target.tvEndStopName = null;
        target.btnContinue = null;

        // Each listener captured the target, so it is removed before the view reference is
        // dropped.
        rlStartStopView.setOnClickListener(null);
        rlStartStopView = null;
        rlEndStopView.setOnClickListener(null);
        rlEndStopView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        btnContinueView.setOnClickListener(null);
        btnContinueView = null;

        // Marks the binding as cleared for the check at the top of unbind().
        this.target = null;
    }
}
