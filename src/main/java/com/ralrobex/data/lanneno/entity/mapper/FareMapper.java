/*
 * Converts fares between the storage FareEntity and the domain Fare by copying each field, and a
 * null input gives a null result in either direction. TicketInfoMapper uses it for a ticket's
 * fare.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Fare;

import javax.inject.Inject;

public class FareMapper {

    @Inject
    FareMapper(){

    }

    /**
     * The pairing does not follow the names. amount becomes baseFare, kms becomes fareType, the
     * entity's fareType becomes fareCategory, concessionType becomes fareCode, nutritionSurcharge
     * becomes surcharge, beyondMunicipalLimit becomes totalAmount, and withinMMC becomes
     * discounted.
     */
    public Fare toFare(FareEntity fareEntity){
        if(fareEntity == null)
            return null;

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

    /**
     * In this direction baseFare is written through setRate, and the other fields go back to the
     * entity fields that toFare reads them from.
     */
    public FareEntity toFareEntity(Fare fare){
        if(fare == null)
            return null;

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
}
