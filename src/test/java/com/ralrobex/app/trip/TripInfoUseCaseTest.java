/*
 * Checks that TripInfoUseCase passes the caller's context from TripInfoParams into the fetch
 * function it was given, checked without subscribing.
 */
package com.ralrobex.app.trip;

import android.content.Context;

import com.valrebex.lanneno.dl.model.TripInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import static org.junit.Assert.assertSame;

/** The trip status fetch gets the trip, tokens and context its caller filled in. */
@RunWith(RobolectricTestRunner.class)
public class TripInfoUseCaseTest {

    @Test
    public void fetchReceivesTheCallersContext() {
        // A one-slot array lets the lambda record the context, since a captured local must be
        // effectively final.
        final Context[] received = new Context[1];
        TripInfoUseCase useCase = new TripInfoUseCase(null, null, (tripInfo, tokens, context) -> {
            received[0] = context;
            return Observable.just(tripInfo);
        });
        TripInfoUseCase.TripInfoParams params = new TripInfoUseCase.TripInfoParams();
        params.context = RuntimeEnvironment.getApplication();
        params.tripInfo = new TripInfo();

        // The result is checked right after building, with no subscribe, so the fetch must run
        // while the observable is built.
        useCase.buildUseCaseObservable(params);

        assertSame(RuntimeEnvironment.getApplication(), received[0]);
    }
}
