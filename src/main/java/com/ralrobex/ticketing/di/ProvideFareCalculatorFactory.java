/*
 * Factory that chooses the fare calculator for the current agency. get draws the agency, a
 * KmSlabCalculation and a StageSlabCalculation from their providers.
 * TicketingModule.selectFareCalculator then returns the distance calculator when the agency's pass
 * mode is exactly "DISTANCE" and the stage calculator otherwise.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.slab.KmSlabCalculation;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.domain.slab.StageSlabCalculation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFareCalculatorFactory implements Factory<SlabCalculation> {
    private final TicketingModule module;
    private final Provider<Agency2> companyProvider;
    private final Provider<KmSlabCalculation> distanceProvider;
    private final Provider<StageSlabCalculation> stageProvider;
    public ProvideFareCalculatorFactory(
        TicketingModule module,
        Provider<Agency2> companyProvider,
        Provider<KmSlabCalculation> distanceProvider,
        Provider<StageSlabCalculation> stageProvider) {
        assert module != null;
        this.module = module;
        assert companyProvider != null;
        this.companyProvider = companyProvider;
        assert distanceProvider != null;
        this.distanceProvider = distanceProvider;
        assert stageProvider != null;
        this.stageProvider = stageProvider;
    }
    @Override
    public SlabCalculation get() {
        // All three providers are called before the choice is made, so both calculators are
        // obtained on every get although only one is returned. The agency comes from
        // companyProvider, not from the module's own field.
        return Preconditions.checkNotNull(
            module.selectFareCalculator(companyProvider.get(), distanceProvider.get(), stageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SlabCalculation> create(
        TicketingModule module,
        Provider<Agency2> companyProvider,
        Provider<KmSlabCalculation> distanceProvider,
        Provider<StageSlabCalculation> stageProvider) {
        return new ProvideFareCalculatorFactory(module, companyProvider, distanceProvider, stageProvider);
    }
}
