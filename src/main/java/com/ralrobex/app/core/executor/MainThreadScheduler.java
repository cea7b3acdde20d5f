/*
 * Supplies RxAndroid's main-thread scheduler, so work observed through it runs on the Android UI
 * thread.
 */
package com.ralrobex.app.core.executor;

import com.ralrobex.threading.SchedulerProvider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class MainThreadScheduler implements SchedulerProvider {
    @Inject
    MainThreadScheduler() {}

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
