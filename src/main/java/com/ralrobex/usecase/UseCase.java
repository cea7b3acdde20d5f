package com.ralrobex.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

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
    private final CompositeDisposable subscriptions;


    public UseCase(ThreadExecutor threadExecutor,
                   SchedulerProvider postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.subscriptions = new CompositeDisposable();
    }

    /**
     * Each execute() call builds a new source, so a use case can run more than once with different
     * params.
     */
    public abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * Executes the current use case.
     *
     * @param observer {@link io.reactivex.e.a_2} which will be listening to the observable built
     *                 by the {@link #buildUseCaseObservable(Object)} method.
     */
    public void execute(DisposableObserver<T> observer, Params Params) {
        Objects.requireNonNull(observer);
        final Observable<T> observable = this.buildUseCaseObservable(Params)
                .subscribeOn(Schedulers.from(this.threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
        addSubscription(observable.subscribeWith(observer));
    }

    /**
     * Once this runs, the disposal covers every subscription added so far.
     */
    public void dispose() {
        if (!subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
    }

    private void addSubscription(Disposable subscription) {
        Objects.requireNonNull(subscription);
        Objects.requireNonNull(subscriptions);
        subscriptions.add(subscription);
    }
}
