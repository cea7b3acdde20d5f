/*
 * Maps a booking to the product type used by the payment flow and carries a name string for each
 * constant. getProductType branches on the booking's item type, then on its action, company or
 * item sub-type, and returns null when no rule matches. Several constants share a name, for
 * example RELIANCE_METRO_TOKEN and DELHI_METRO_TOKEN both give "METRO_TOKEN", so the name alone
 * does not identify the constant.
 */
package com.lanneno.agency;

import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l3.BookingDetails;
import com.lanneno.agency.best.BestEnums;

public enum ProductType {
    NMMT("NMMT"),
    BEST_PPASS("BEST_PPASS"),
    RELIANCE_METRO_CARD("METRO_CARD"),
    RELIANCE_METRO_TOKEN("METRO_TOKEN"),
    RELIANCE_METRO_PASS("METRO_PASS"),
    MUMBAI_MONORAIL_PASS("MONORAIL_PASS"),
    DELHI_METRO_TOKEN("METRO_TOKEN"),
    MUMBAI_MONORAIL_TOKEN("MONORAIL_TOKEN"),
    DELHI_METRO_PASS("DELHI_METRO_PASS"),
    BEST_MTICKET("BEST"),
    BEST_M_PASS("BEST_M_PASS"),
    BEST_DPASS("BEST_DPASS"),
    BEST_REGISTER("BEST_REGISTER"),
    RELIANCE_METRO_TOKEN_PENALTY("RELIANCE_METRO_TOKEN_PENALTY"),
    DELHI_METRO_TOKEN_PENALTY("DELHI_METRO_TOKEN_PENALTY"),
    MUMBAI_MONORAIL_TOKEN_PENALTY("MUMBAI_MONORAIL_TOKEN_PENALTY"),
    ECHALLAN("ECHALLAN");



    /**
     * This value can change through setAgencyName, and it belongs to a shared enum constant, so a
     * change is seen by every later caller of getAgencyName.
     */
    private String agencyName;

    ProductType(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    /**
     * Throws NullPointerException if bookingDetails or its item type is null, because a switch on
     * a null enum throws.
     */
    public static ProductType getProductType(BookingDetails bookingDetails) {
        ProductType productType = null;
        // An item type with no case here returns null.
        switch (bookingDetails.getItemType()) {
            // These checks run one after another without else, but each pairs a different action
            // and company, so at most one sets the value. For example, RENEW for BEST gives
            // BEST_PPASS and ISSUE for BEST gives BEST_DPASS. A pairing not listed, such as ISSUE
            // for RELIANCE_METRO, leaves null.
            case PASS: {
                if (bookingDetails.getAction() == PaymentAction.RENEW && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.BEST) {
                    productType = BEST_PPASS;
                }
                if (bookingDetails.getAction() == PaymentAction.ISSUE && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.BEST) {
                    productType = BEST_DPASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RENEW && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.RELIANCE_METRO) {
                    productType = RELIANCE_METRO_PASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RECHARGE && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.RELIANCE_METRO) {
                    productType = RELIANCE_METRO_PASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RENEW && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO) {
                    productType = DELHI_METRO_PASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RECHARGE && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO) {
                    productType = DELHI_METRO_PASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RENEW && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL) {
                    productType = MUMBAI_MONORAIL_PASS;
                }
                if (bookingDetails.getAction() == PaymentAction.RECHARGE && bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL) {
                    productType = MUMBAI_MONORAIL_PASS;
                }
                break;
            }
            // The type is chosen by company alone, so a company not listed here, such as MBMT,
            // yields null.
            case TICKET: {
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.NMMT) {
                    productType = NMMT;
                }
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.BEST) {
                    productType = BEST_MTICKET;
                }
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.RELIANCE_METRO) {
                    productType = RELIANCE_METRO_TOKEN;
                }
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO) {
                    productType = DELHI_METRO_TOKEN;
                }
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL) {
                    productType = MUMBAI_MONORAIL_TOKEN;
                }
                break;
            }
            // SMART_CARD, DAILY_PASS and M_PASS ignore the company.
            case SMART_CARD: {
                productType = RELIANCE_METRO_CARD;
                break;
            }
            case DAILY_PASS: {
                productType = BEST_DPASS;
                break;
            }
            case M_PASS: {
                productType = BEST_M_PASS;
                break;
            }
            case E_ID_CARD: {
                // Reads only the first item, so an empty item list fails at get(0) and a null
                // sub-type throws NullPointerException at equals.
                String itemSubType = bookingDetails.getItems().get(0).getItemSubType();
                if (itemSubType.equals(com.ralrobex.domain.payment.common.ItemType.DAILY_PASS.getItemType())) {
                    productType = BEST_REGISTER;
                } else if (itemSubType.equals(com.ralrobex.domain.payment.common.ItemType.M_PASS.getItemType())) {
                    productType = BEST_M_PASS;
                } else if (itemSubType.equals(BestEnums.MetroItemSubType.TRIP_PASS)) {
                    productType = RELIANCE_METRO_PASS;
                } else if (itemSubType.equals(BestEnums.MetroItemSubType.STORE_VALUE_PASS)) {
                    productType = RELIANCE_METRO_PASS;
                } else if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO && itemSubType.equals("TRIP_PASS")) {
                    productType = DELHI_METRO_PASS;
                } else if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL && itemSubType.equals("TRIP_PASS")) {
                    productType = MUMBAI_MONORAIL_PASS;
                } else if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL && itemSubType.equals(BestEnums.MetroItemSubType.STORE_VALUE_PASS)) {
                    productType = MUMBAI_MONORAIL_PASS;
                }
                break;
            }
            // Only DELHI_METRO, MUMBAI_MONORAIL and RELIANCE_METRO have penalty types; any other
            // company yields null.
            case PENALTY: {
                if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.DELHI_METRO) {
                    productType = DELHI_METRO_TOKEN_PENALTY;
                } else if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.MUMBAI_MONORAIL) {
                    productType = MUMBAI_MONORAIL_TOKEN_PENALTY;
                } else if (bookingDetails.getCompany() == com.ralrobex.domain.agency.Agency2.RELIANCE_METRO) {
                    productType = RELIANCE_METRO_TOKEN_PENALTY;
                }
                break;
            }
            case ECHALLAN: {
                productType = ECHALLAN;
                break;
            }
        }

        // Null is an ordinary result here, so callers must handle it.
        return productType;
    }
}
