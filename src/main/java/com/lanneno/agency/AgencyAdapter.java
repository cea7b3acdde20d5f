/*
 * Resolves a company to its payment agency and caches the result by company name in a static map,
 * so later calls for the same company reuse the first instance. On a cache miss, the switch calls
 * the matching agency class's getInstance, and the result is stored whether or not a match was
 * found.
 */
package com.lanneno.agency;

import android.content.Context;
import android.util.Log;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.best.BestAgency;
import com.lanneno.agency.echallan.EchallanAgency;
import com.lanneno.agency.metro.DelhiMetroAgency;
import com.lanneno.agency.metro.MumbaiMonorailAgency;
import com.lanneno.agency.metro.RelainceMetroAgency;
import com.lanneno.agency.nmmt.TicketingAgency;

import java.util.HashMap;
import java.util.Map;

public class AgencyAdapter {
    private static final String TAG = "AgencyAdapter";
    /**
     * This map is static and shared by every caller, and it is keyed only by the enum constant
     * name, so the context from the first lookup of a company is the one passed to getInstance.
     */
    protected static Map<String, PaymentRequest> agencyRegistry = new HashMap<>();
    public static PaymentRequest getAgencyInstance(Context mContext, Agency2 company) {
        PaymentRequest agency = null;
        // Throws NullPointerException when company is null.
        String companyName = company.name();
        if(agencyRegistry.containsKey(companyName)) {
            agency = agencyRegistry.get(companyName);
            Log.d(TAG,"Registry contains key");
        } else {
            Log.d(TAG,"Registry does not contain key");
            switch (company) {
                case RELIANCE_METRO: {
                    Log.d(TAG, "RELIANCE_METRO as agency.");
                    agency = RelainceMetroAgency.getInstance(mContext);
                    break;
                }
                case DELHI_METRO: {
                    Log.d(TAG, "RELIANCE_METRO as agency.");
                    agency = DelhiMetroAgency.getInstance(mContext);
                    break;
                }
                case BEST:
                    agency = BestAgency.getInstance(mContext);
                    break;
                case MBMT:
                case NMMT:
                    // MBMT falls through to this case, so it gets the ticketing agency built with
                    // NMMT as its company.
                    agency = TicketingAgency.getInstance(mContext, Agency2.NMMT);
                    break;
                case MUMBAI_MONORAIL:
                    agency = MumbaiMonorailAgency.getInstance(mContext);
                    break;
                case MUMBAI_TRAFFIC_CONTROL: {
                    agency = EchallanAgency.getInstance(mContext, Agency2.MUMBAI_TRAFFIC_CONTROL);
                    break;
                }
                default:
                    // Any other company leaves agency null.
                    break;
            }
            // A null result is stored too, and containsKey then reports true for it, so later
            // lookups for that company return null from the map without reaching the switch.
            agencyRegistry.put(companyName, agency);
        }

        return agency;
    }
}
