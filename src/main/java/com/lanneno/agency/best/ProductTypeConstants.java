package com.lanneno.agency.best;

/** The kinds of product an agency sells through the app. */
public class ProductTypeConstants {

    /** A metro token, trip pass or store-value pass, a BEST RFID pass, or a pass conversion. */
    public enum AgencyProductType {
        METROTICKET,
        METROTRIPPASS,
        METROSTOREVALUEPASS,
        RFIDPASS,
        CONVERTPASS
    }
}
