package com.ralrobex.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import io.reactivex.c_2;

/**
 * Abstract class for a UseCase that returns an instance of a {@link c_2}.
 * The result is delivered to a {@link io.reactivex.e.a_2}; the work is subscribed on the
 * {@link ThreadExecutor} and observed on the scheduler of the {@link SchedulerProvider}.
 */
public abstract class UseCase<T, Params> {

    private final ThreadExecutor threadExecutor;
    private final SchedulerProvider postExecutionThread;
    /**
     * Holds the subscription of every execute() call, so dispose() can end all pending executions
     * at once.
     */
    private final io.reactivex.b.a_2 subscriptions;


    public UseCase(ThreadExecutor threadExecutor,
                   SchedulerProvider postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.subscriptions = new io.reactivex.b.a_2();
    }

    /**
     * Each execute() call builds a new source, so a use case can run more than once with different
     * params.
     */
    public abstract c_2<T> buildUseCaseObservable(Params params);

    /**
     * Executes the current use case.
     *
     * @param observer {@link io.reactivex.e.a_2} which will be listening to the observable built
     *                 by the {@link #buildUseCaseObservable(Object)} method.
     */
    public void execute(io.reactivex.e.a_2<T> observer, Params Params) {
        com.d.a.a.a_2.a(observer);
        final c_2 observable = this.buildUseCaseObservable(Params)
                .b(io.reactivex.g.a_2.a(this.threadExecutor))
                .a(postExecutionThread.getScheduler());
        // The value returned for the observer must be an io.reactivex.b.b_2, or this cast throws
        // ClassCastException.
        addSubscription((io.reactivex.b.b_2) observable.c(observer));
    }

    /**
     * Once this runs, the disposal covers every subscription added so far.
     */
    public void dispose() {
        if (!subscriptions.a()) {
            subscriptions.dispose();
        }
    }

    private void addSubscription(io.reactivex.b.b_2 subscription) {
        com.d.a.a.a_2.a(subscription);
        com.d.a.a.a_2.a(subscriptions);
        subscriptions.a(subscription);
    }
}
