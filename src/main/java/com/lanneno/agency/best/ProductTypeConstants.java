package com.lanneno.agency.best;

import android.content.Context;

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

        /** The benefits of this product; BEST's passes describe theirs in BestPassConstants. */
        public ProductBenefitDetailsPresenter getPresenter(Context context, Agency2 company) {
            return BestPassConstants.BestPassType.valueOf(name()).getPresenter(context);
        }
    }
}
