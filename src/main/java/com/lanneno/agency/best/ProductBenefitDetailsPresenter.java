package com.lanneno.agency.best;

/**
 * What the benefits screen shows for a product: a heading, three benefits and an icon.
 */
public interface ProductBenefitDetailsPresenter {

    String getHeading();

    String getBenefit1();

    String getBenefit2();

    String getBenefit3();

    int getBenefit_icon();
}
