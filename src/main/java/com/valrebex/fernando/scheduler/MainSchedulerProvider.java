/*
 * Supplies the Android main-thread scheduler wherever a SchedulerProvider is needed, so work
 * observed on it runs on the UI thread.
 */
package com.valrebex.fernando.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.ralrobex.threading.SchedulerProvider;

import javax.inject.Inject;

public class MainSchedulerProvider implements SchedulerProvider {

    /**
     * Package-private, so only the injector and this package's factory build it.
     */
    @Inject
    MainSchedulerProvider() {
    }

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
