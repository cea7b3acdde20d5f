/*
 * Lists the entry points from which the profile flow can be started, each paired with a
 * human-readable label.
 */
package com.lanneno.paymentflow.userprofile.createprofile;

public class ProfileSourceHolder {

    public enum ProfileSource {
        MY_PROFILE("My profile in Menu"),
        METRO("Metro Recharge checkout"),
        MONORAIL("Monorail Recharge checkout"),
        BEST_DPASS("Best Daily Pass "),
        BEST_PPASS("Best Pass checkout"),
        BEST_M_PASS("Best M-Pass checkout"),
        BEST_MTICKET("Best m-ticket"),
        NMMT_TICKET("NMMT m-ticket"),
        MBMT_TICKET("MBMT m-ticket"),
        FAB_WALLET("Home Screen fab icon"),
        ADD_WALLET("Add Wallet"),
        REFERRAL_DEEP_LINK("Referral screen"),
        RIDLRCASH_DEEP_LINK("TravelCash screen"),
        PAYMENT("Payment Options screen"),
        UNKNOWN("Unknown"), LAZY_PAY("LAZY_PAY"),
        ECHALLAN("Echallan Payment");

        private String name;

        ProfileSource(String name) {
            this.name = name;
        }

        /**
         * Returns the label, not the constant name. For example, METRO.getName() gives "Metro
         * Recharge checkout", while METRO.name() gives "METRO".
         */
        public String getName() {
            return name;
        }
    }
}
