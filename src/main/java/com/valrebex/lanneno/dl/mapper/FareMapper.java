package com.valrebex.lanneno.dl.mapper;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Fare;

import javax.inject.Inject;

/**
 * Maps The {@link Fare} domain entity to a data layer entity {@link FareEntity}
 */
public class FareMapper {
    /**
     * Dagger can build this mapper with no arguments. It holds no state, so any instance can stand
     * in for another.
     */
    @Inject
    public FareMapper() {

    }

    /**
     * Takes a {@link Fare} as an input and returns a {@link FareEntity}
     *
     * @param fare an object of {@link Fare}
     * @return {@link FareEntity}
     */
    public FareEntity toEntity(Fare fare) {
        // Null input is rejected, not mapped to an empty entity. A trip with no fare therefore
        // fails as a whole in TripInfoMapper.
        if (fare == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        FareEntity fareEntity = new FareEntity();
        fareEntity.setRate(fare.getBaseFare());
        fareEntity.setKms(fare.getFareType());
        fareEntity.setFareType(fare.getFareCategory());
        fareEntity.setConcessionType(fare.getFareCode());
        fareEntity.setNutritionSurcharge(fare.getSurcharge());
        fareEntity.setBeyondMunicipalLimit(fare.getTotalAmount());
        fareEntity.setWithinMMC(fare.isDiscounted());

        return fareEntity;
    }

    /**
     * Transforms the {@link FareEntity} object to {@link Fare}
     *
     * @param fareEntity object to be transformed
     * @return fare domain object {@link Fare}
     */
    public Fare toDomain(FareEntity fareEntity) {
        // Null input is rejected with the same IllegalArgumentException as toEntity.
        if (fareEntity == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // Each entity getter feeds one domain setter. Keep this list in step with toEntity.
        Fare fare = new Fare();
        fare.setBaseFare(fareEntity.getAmount());
        fare.setFareType(fareEntity.getKms());
        fare.setFareCategory(fareEntity.getFareType());
        fare.setFareCode(fareEntity.getConcessionType());
        fare.setSurcharge(fareEntity.getNutritionSurcharge());
        fare.setTotalAmount(fareEntity.getBeyondMunicipalLimit());
        fare.setDiscounted(fareEntity.isWithinMMC());

        return fare;
    }

}
