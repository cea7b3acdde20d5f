package com.lanneno.agency.best;

import android.content.Context;

import com.lanneno.R;

import com.ralrobex.domain.agency.Agency2;

/** The kinds of product an agency sells through the app. */
public class ProductTypeConstants {

    /** A metro token, trip pass or store-value pass, a BEST RFID pass, or a pass conversion. */
    public enum AgencyProductType {
        METROTICKET,
        METROTRIPPASS,
        METROSTOREVALUEPASS,
        RFIDPASS,
        CONVERTPASS;

        /**
         * The benefits of this product: the metro's products share the metro's, BEST's passes
         * describe theirs in BestPassConstants.
         */
        public ProductBenefitDetailsPresenter getPresenter(Context context, Agency2 company) {
            if (name().startsWith("METRO")) {
                return new BestPassDetailsPresenter.PassDetailsBuilder()
                        .heading(context.getString(R.string.metro_benefit_heading))
                        .benefit1(context.getString(R.string.metro_benefit_one))
                        .benefit2(context.getString(R.string.metro_benefit_two))
                        .benefit3(context.getString(R.string.metro_benefit_three))
                        .benefit_icon(R.drawable.ic_tile_metro)
                        .build();
            }
            return BestPassConstants.BestPassType.valueOf(name()).getPresenter(context);
        }
    }
}
