/*
 * Fetches a trip's current status through TripStatusFetcher, with the executor and post-execution
 * scheduler handed to the UseCase base class. Callers fill a TripInfoParams holder, and its trip,
 * tokens and context go straight to the fetcher.
 */
package com.ralrobex.app.trip;

import android.content.Context;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * fetching the status of a {@link TripInfo}.
 */
public class TripInfoUseCase extends UseCase<TripInfo, TripInfoUseCase.TripInfoParams> {

    /**
     * Mutable holder for the call's inputs; any field left null is passed on to the fetcher as
     * null.
     */
    public static class TripInfoParams {
        public Context context;
        public TripInfo tripInfo;
        public Tokens tokens;
    }

    private final TripStatusFetcher repository;

    @Inject
    public TripInfoUseCase(
            ThreadExecutor threadExecutor,
            SchedulerProvider postExecutionThread,
            TripStatusFetcher repository) {

        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<TripInfo> buildUseCaseObservable(TripInfoParams tripInfoParams) {
        // The params object itself must not be null, or reading its fields throws a
        // NullPointerException.
        return repository.fetchTripStatus(tripInfoParams.tripInfo, tripInfoParams.tokens, tripInfoParams.context);
    }
}
