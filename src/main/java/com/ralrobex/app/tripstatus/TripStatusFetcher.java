/*
 * Contract for fetching a trip's current status as an RxJava Observable of TripInfo, given the
 * trip, its tokens and a context.
 */
package com.ralrobex.app.tripstatus;

import android.content.Context;

import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;

import io.reactivex.Observable;

public interface TripStatusFetcher {
    Observable<TripInfo> fetchTripStatus(TripInfo tripInfo, Tokens tokens, Context context);
}
