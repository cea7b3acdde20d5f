/*
 * Declares the call that returns an RxJava Observable of ProfilePlannerResponse. It takes a
 * profile, a date range, route and stop codes and a locale, all as strings.
 */
package com.ralrobex.domain.planner.service;

import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;

import io.reactivex.Observable;

/**
 * Loads the planner of a profile.
 */

public interface ProfilePlannerService {
    /**
     * Every argument is a String, so callers must keep this order.
     */
    Observable<ProfilePlannerResponse> fetchPlanner(
        String profileId, String fromDate, String toDate, String routCode, String stopCode, String locale);


}
