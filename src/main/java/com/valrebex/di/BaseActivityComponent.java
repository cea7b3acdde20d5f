/*
 * Declares the parent graph that the fragment components depend on: they reach its Context,
 * ThreadExecutor, SchedulerProvider and two query objects through these getters, and it also
 * injects BaseActivity and starts support center subcomponent builders.
 */
package com.valrebex.di;

import android.content.Context;

import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.lanneno.supportcenter.di.ScSubcomponent;
import com.valrebex.fernando.bt.view.activity.BaseActivity;

public interface BaseActivityComponent {
    void inject(BaseActivity baseActivity);

    Context getContext();

    ThreadExecutor getPreferencesStore();

    SchedulerProvider getSettingsStore();

    ObservableEntityQuery getTicketRepository();

    ObservableScalarQuery getTicketUseCase();

    /** Builds the support center screens' graph; they all share one data holder. */
    ScSubcomponent.Builder supportCenterComponentBuilder();
}
