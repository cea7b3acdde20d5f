/*
 * Lists the agencies the app knows, pairing each fixed name with its configuration object.
 * RELIANCE_METRO has a null configuration, so callers of getAgencyConfig must handle null. Names
 * match case-insensitively, and each company has its own data folder under the app's files
 * directory.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.content.Context;

import com.lanneno.agency.AgencyConfiguration;
import com.lanneno.agency.best.BestConfigImpl;
import com.lanneno.agency.mbmt.MBMTConfigImpl;
import com.lanneno.agency.nmmt.NMMTConfiImpl;

import java.io.File;

public enum Company {

    NMMT("NMMT", new NMMTConfiImpl()), MBMT("MBMT", new MBMTConfigImpl()), BEST("BEST", new BestConfigImpl()),RELIANCE_METRO("RELIANCE_METRO", null);

    protected String companyName;
    protected AgencyConfiguration agencyConfig;

    private Company(String companyName, AgencyConfiguration agencyConfig) {
        this.companyName = companyName;
        this.agencyConfig = agencyConfig;
    }

    public String getCompanyName() {
        return companyName;
    }

    public AgencyConfiguration getAgencyConfig() {
        return agencyConfig;
    }

    /**
     * Returns null for a null context. Otherwise it returns a path such as <filesDir>/data/BEST
     * for BEST and creates the folders if they are missing.
     */
    public String getDatafilesLocation(Context context){
        String fileLocation = null;
        if(context != null){
            fileLocation =  context.getFilesDir() + File.separator + "data"+ File.separator + companyName;
            File file = new File(fileLocation);
            if(!file.exists()) {
                file.mkdirs();
            }
        }

        return fileLocation;
    }

    /**
     * Ignores case, so "best" returns BEST. An unknown name or null returns null, because
     * equalsIgnoreCase(null) is false.
     */
    public static Company getCompanyByName(String name){
        for(Company company : Company.values()){
            if(company.getCompanyName().equalsIgnoreCase(name)){
                return company;
            }
        }

        return null;
    }
}
