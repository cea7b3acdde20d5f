package com.ralrobex.domain.planner.service;

import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;

import io.reactivex.Observable;

/**
 * Loads the planner detail of a profile.
 */

public interface ProfilePlannerDetailService {
    /**
     * Takes only the profile id; unlike the planner lookup there is no date range, route, stop or
     * locale.
     */
    Observable<ProfilePlannerDetailResponse> fetchPlannerDetail(
        String profileId);
}
