/*
 * Wraps ProfilePlannerService in the shared UseCase base. It copies six string parameters from a
 * mutable params object, in order, into the service's planner fetch.
 */
package com.ralrobex.domain.planner.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.ralrobex.domain.planner.service.ProfilePlannerService;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ProfilePlannerUseCase extends UseCase<ProfilePlannerResponse, ProfilePlannerUseCase.ProfilePlannerParams> {
    /**
     * Package-private and set once in the constructor. It holds the service that every built
     * observable calls.
     */
    ProfilePlannerService service;

    @Inject
    public ProfilePlannerUseCase(ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread, ProfilePlannerService service) {
        super(threadExecutor, postExecutionThread);
        this.service = service;
    }

    /**
     * All fields are public, mutable and nullable. The use case reads them only when the
     * observable is built, so changes made before then take effect.
     */
    public static class ProfilePlannerParams {
        public String profileId;
        public String fromDate;
        public String toDate;
        public String routeCode;
        public String stopCode;
        public String locale;
    }


    /**
     * Builds an {@link io.reactivex.Observable} for the given parameters.
     */
    @Override
    public Observable<ProfilePlannerResponse> buildUseCaseObservable(ProfilePlannerParams parameters) {
        // The arguments must follow the service's order. routeCode goes into the service parameter
        // routCode. Since every argument is a String, a swap here would still compile.
        return this.service.fetchPlanner(parameters.profileId, parameters.fromDate, parameters.toDate, parameters.routeCode,
            parameters.stopCode, parameters.locale);
    }
}
