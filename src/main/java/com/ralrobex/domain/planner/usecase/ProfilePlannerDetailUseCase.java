/*
 * Wraps ProfilePlannerDetailService in the shared UseCase base. It hands the thread executor and
 * scheduler provider to that base. The observable it builds is just the service's fetch for one
 * profile id.
 */
package com.ralrobex.domain.planner.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ProfilePlannerDetailUseCase extends UseCase<ProfilePlannerDetailResponse, ProfilePlannerDetailUseCase.ProfilePlannerDetailParams> {
    /**
     * Package-private and set only in the constructor, so code in this package could swap it.
     */
    ProfilePlannerDetailService service;

    @Inject
    public ProfilePlannerDetailUseCase(ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread, ProfilePlannerDetailService service) {
        super(threadExecutor, postExecutionThread);
        this.service = service;
    }

    /**
     * A mutable holder with a single public field. The caller must fill profileId before the
     * params reach the use case.
     */
    public static class ProfilePlannerDetailParams {
        public String profileId;
    }


    /**
     * Builds an {@link io.reactivex.Observable} for the given parameters.
     */
    @Override
    public Observable<ProfilePlannerDetailResponse> buildUseCaseObservable(ProfilePlannerDetailParams parameters) {
        // A null parameters object throws NullPointerException here before the service is reached.
        // A null profileId is passed to the service as it is.
        return this.service.fetchPlannerDetail(parameters.profileId);
    }
}
