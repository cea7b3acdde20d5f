/*
 * Supplies the ticketing graph for one agency. The agency passed to the constructor drives the
 * config, the per-agency CSV asset paths, a new BookingState on each call and the tracking state.
 * The repository methods only narrow concrete repositories to the interface types that consumers
 * request. The factories in this package call these methods on every get, and the fare-calculator
 * choice reads the pass mode from the agency configuration.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.CodeRepositoryImpl;
import com.ralrobex.data.core.repository.RateRepositoryImpl;
import com.ralrobex.data.core.repository.RouteRepositoryImpl;
import com.ralrobex.data.core.repository.RouteRepositoryImpl2;
import com.ralrobex.data.core.repository.SegmentRepositoryImpl;
import com.ralrobex.data.core.repository.ServiceRepositoryImpl;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.repository.ObservableEntityFetcher;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.repository.ObservableIntMapSource;
import com.ralrobex.domain.repository.ObservableItemStore;
import com.ralrobex.domain.repository.ObservableListQuery;
import com.ralrobex.domain.repository.ObservableStringMapSource;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.slab.KmSlabCalculation;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.domain.slab.StageSlabCalculation;
import com.ralrobex.logger.Tracking;

import javax.inject.Named;

public class TicketingModule {

    /**
     * Not null-checked. provideConfig and every file-path method dereference it, so a null agency
     * fails there with NullPointerException.
     */
    private Agency2 company;


    public TicketingModule(Agency2 company) {
        this.company = company;
    }

    public TicketConfig provideConfig() {
        return company.getAgencyConfig();
    }

    public SlabCalculation selectFareCalculator(Agency2 company, KmSlabCalculation distanceCalculation, StageSlabCalculation stageSlabCalculation) {
        // The constant is compared first, so a null pass mode selects the stage calculator, and so
        // does any other value, including "distance" in lower case. The agency parameter is used
        // here, not the field.
        return "DISTANCE".equals(company.getAgencyConfig().getPassMode()) ? provideDistanceCalculator(distanceCalculation) : provideStageCalculator(stageSlabCalculation);
    }

    public ObservableItemStore provideExceptionRepository(ServiceRepositoryImpl repo) {
        // Returns the argument unchanged. The other repository methods below behave the same way:
        // each only exposes an implementation under an interface type.
        return repo;
    }

    /**
     * The Named qualifiers let each calculator be requested on its own by name;
     * selectFareCalculator calls these two methods directly.
     */
    @Named("DISTANCE")
    public SlabCalculation provideDistanceCalculator(KmSlabCalculation impl) {
        return impl;
    }

    @Named("STAGE")
    public SlabCalculation provideStageCalculator(StageSlabCalculation impl){
        return impl;
    }

    public ObservableEntityFetcher provideFareTypeRepository(RouteRepositoryImpl2 repo) {
        return repo;
    }

    public ObservableListQuery provideConcessionRepository(RouteRepositoryImpl repo) {
        return repo;
    }

    public ObservableIntMapLoader provideStopRepository(SegmentRepositoryImpl repo) {
        return repo;
    }

    public ObservableIntMapSource provideFareRepository(CodeRepositoryImpl repo) {
        return repo;
    }

    public ObservableStringMapSource provideRouteRepository(RateRepositoryImpl repo) {
        return repo;
    }

    public BookingState provideSettings() {
        // Creates a new instance on every call.
        return new BookingState(company);
    }


    @Named("ROUTE_FILE")
    public String provideRouteFile() {
        // Each path is the lowercased agency name plus a fixed file name; for example, an agency
        // named "Abc" gives "abc/routes.csv". toLowerCase without arguments uses the default
        // locale.
        return company.getCompanyName().toLowerCase() + "/routes.csv";
    }

    @Named("STOP_FILE")
    public String provideStopFile() {
        return company.getCompanyName().toLowerCase() + "/stops.csv";
    }

    @Named("FARE_FILE")
    public String provideFareFile() {
        return company.getCompanyName().toLowerCase() + "/fare.csv";
    }

    @Named("FARE_TYPE_FILE")
    public String provideFareTypeFile() {
        return company.getCompanyName().toLowerCase() + "/faretypes.csv";
    }

    @Named("DIGIT_CODE_FARE_TYPE_FILE")
    public String provideDigitCodeFareTypeFile() {
        return company.getCompanyName().toLowerCase() + "/digitcode_faretype.csv";
    }


    @Named("CONCESSION_TYPE_FILE")
    public String provideConcessionFile() {
        return company.getCompanyName().toLowerCase() + "/concessiontypes.csv";
    }

    @Named("EXCEPTIONS_FILE")
    public String provideExceptionsFile() {
        return company.getCompanyName().toLowerCase() + "/exceptions.csv";
    }

    /**
     * ProvideCompanyFactory reads the constructor's agency through this method.
     */
    public Agency2 getCompany() {
        return company;
    }


    public Tracking.State provideTicketLogType(Agency2 company) {
        // Starts at UNITIALIZED, so agencies other than NMMT and BEST keep that value. Switching
        // on a null agency throws NullPointerException.
        Tracking.State ticketState = Tracking.State.UNITIALIZED;
        switch (company) {
            case NMMT:
                ticketState = Tracking.State.NMMT_TICKET;
                break;
            case BEST:
                ticketState = Tracking.State.BEST_TICKET;
                break;
        }
        return ticketState;
    }
}
