/*
 * Binds RouteListFragment's progress RelativeLayout by id on construction and nulls it on
 * unbind(); a second unbind() throws IllegalStateException because target is cleared after the
 * first.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class RouteListFragment_ViewBinding<T extends RouteListFragment> implements Unbinder {
    protected T target;

    public RouteListFragment_ViewBinding(T target, View view) {
        this.target = target;

        target.rl_progress = Utils.findRequiredViewAsType(view, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_progress = null;

        this.target = null;
    }
}
