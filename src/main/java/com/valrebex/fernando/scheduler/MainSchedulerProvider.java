package com.valrebex.fernando.scheduler;

import io.reactivex.h;

import com.ralrobex.threading.SchedulerProvider;

import javax.inject.Inject;

/**
 * Provides the scheduler through the SchedulerProvider contract, so callers never name the
 * scheduler class themselves.
 */
public class MainSchedulerProvider implements SchedulerProvider {

    @Inject
    MainSchedulerProvider() {
    }

    @Override
    public h getScheduler() {
        return io.reactivex.a.b.a_2.a();
    }
}
