package com.ralrobex.threading;

import io.reactivex.Scheduler;

/**
 * Used to obtain a scheduler used to specify if returned values
 * should be returned by a specific thread (Main Thread or a background one).
 */
public interface SchedulerProvider {
    /**
     * UseCase delivers the results of every execution on the scheduler returned here.
     */
    Scheduler getScheduler();
}
