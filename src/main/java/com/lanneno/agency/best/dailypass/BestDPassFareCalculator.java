package com.lanneno.agency.best.dailypass;

import com.lanneno.agency.best.mpass.BestMPassClient;

/**
 * Fare of a daily pass purchase: the pass price for each adult, and the one-time fees that are
 * added on top of it for a first issue or a pass conversion.
 */
public class BestDPassFareCalculator {

    private static final double PASS_CONVERSION_FEE = 0.00;

    private double totalBaseFare;
    private double payableAmount;

    /**
     * Children travel on the adult's pass, so only adults are charged.
     */
    public void calculateFare(String itemPrice, int numAdults, int numChildren) {
        totalBaseFare = Double.parseDouble(itemPrice) * numAdults;
        payableAmount = totalBaseFare;
    }

    public double getTotalBaseFare() {
        return totalBaseFare;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public double getRegistrationFee() {
        return BestMPassClient.getMpassRegistartionFee();
    }

    public double getPassConversionFee() {
        return PASS_CONVERSION_FEE;
    }
}
