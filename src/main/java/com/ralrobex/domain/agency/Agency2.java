/*
 * Fixed set of agencies. Each carries a company name, a notification id, an optional TicketConfig,
 * a metro flag, a short name, and the texts and show flags for exit, entry and penalty messages.
 * findByName maps a name back to a constant, and ensureDataDirectory builds a per-agency folder
 * from companyName. Enum constants are singletons, and the fields are protected and not final, so
 * any assignment changes the value for every user of that constant.
 */
package com.ralrobex.domain.agency;

import com.lanneno.agency.mbmt.MBMTTicketConfig;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.config.ClientConfig;
import com.ralrobex.domain.config.ServerConfig;

import java.io.File;

public enum Agency2 {

    /**
     * Arguments follow the constructor order: companyName, agencyConfig, notificationId,
     * isMetroAgency, agencyShortName, exit label, penalty success message, expiry message,
     * showPenaltyExpiryTime, showExpiryTokenMessage, exit description and its flag, penalty
     * description, entry description and its flag. Entries like this one, with empty strings and
     * false flags, carry no messaging.
     */
    NMMT("NMMT",new ClientConfig(),111995
            ,false,"NMMT","","","",false,false,"",false,"","",false),
    BEST("BEST",new ServerConfig(),111993
            ,false,"BEST","","","",false,false,"",false,"","",false),
    /**
     * RELIANCE_METRO turns on showExpiryTokenMessage and showEntryIssueDesc but leaves
     * showPenaltyExpiryTime and showExitIssueDesc off, the opposite of DELHI_METRO and
     * MUMBAI_MONORAIL.
     */
    RELIANCE_METRO("RELIANCE_METRO",
            null,
            111991, true, 
            "MMOPL", "Unable To Exit?", 
            "You will receive a new penalty QR Code to exit.",
            "*QR-Code valid till last train on %1$s",
            false,
            true,
            "",
            false,
            "Still facing issues exiting?\nPlease contact Customer Care.",
            "UNABLE TO ENTER??",
            true),
    /**
     * Several texts contain %1$s, the first positional argument of String.format, so a caller must
     * supply one value. Some also embed an HTML line-break tag alongside plain newlines.
     */
    DELHI_METRO("DELHI_METRO",
            null,
            111992,
            true,
            "DMRC",
            "Facing Issue?",
            "You will receive a new penalty QR Code to exit.<br/>Note: Penalty QR Code will be valid only for %1$s minutes.",
            "*QR-Code expires on %1$s at",
            true,
            false,
            "Need help with something else?\nCall us at 18000000000",
            true,
            "Need help with something else?\nCall us at 18000000000",
            "",
            false),
    /**
     * This is the only constant with a null config, isMetroAgency false, and empty texts with
     * every show flag off.
     */
    MUMBAI_TRAFFIC_CONTROL("MUMBAI_TRAFFIC_CONTROL",
            null,
            111996,
            false,
            "MTP",
            "",
            "",
            "",
            false,
            false,
            "",
            false,
            "",
            "",
            false),
    MUMBAI_MONORAIL("MUMBAI_MONORAIL",
            null,
            111997,
            true,
            "MONORAIL",
            "Facing Issue?",
            "You will receive a new penalty QR Code to exit.<br/>Note: Penalty QR Code will be valid only for %1$s minutes.",
            "*QR-Code expires on %1$s at",
            true,
            false,
            "Need help with something else?\nCall us at 18000000000",
            true,
            "Need help with something else?\nCall us at 18000000000",
            "",
            false),
    /**
     * NMMT, BEST and MBMT are the only constants whose agencyConfig is not null.
     */
    MBMT("MBMT",new MBMTTicketConfig(),111994
            ,false,"MBMT","","","",false,false,"",false,"","",false);

    /**
     * For every constant, companyName equals the constant's own name. findByName therefore behaves
     * like a case-insensitive valueOf that returns null instead of throwing.
     */
    protected String companyName;
    protected int notificationId;
    protected boolean isMetroAgency;
    /**
     * This is null for RELIANCE_METRO, DELHI_METRO, MUMBAI_TRAFFIC_CONTROL and MUMBAI_MONORAIL, so
     * callers of getAgencyConfig must handle null.
     */
    protected TicketConfig agencyConfig;
    protected String agencyShortName;
    protected String exitIssuesLabel;
    protected String penaltySuccessMessage;
    protected String penaltyTokenExpiryMessage;
    protected boolean showPenaltyExpiryTime;
    protected boolean showExpiryTokenMessage;
    protected String exitIssueDesc;
    protected boolean showExitIssueDesc;
    protected String penaltyDesc;
    protected String entryIssueDesc;
    protected boolean showEntryIssueDesc;

    /**
     * Stores each argument unchanged and checks nothing. The constants pass empty strings rather
     * than null for texts they do not have.
     */
    Agency2(String companyName, TicketConfig agencyConfig, int notificationId, boolean isMetroAgency, 
            String agencyShortName, String exitIssuesLabel, String penaltySuccessMessage,
            String penaltyTokenExpiryMessage, boolean showPenaltyExpiryTime, boolean showExpiryTokenMessage,
            String exitIssueDesc, boolean showExitIssueDesc, String penaltyDesc, String entryIssueDesc,
            boolean showEntryIssueDesc){
        this.companyName = companyName;
        this.agencyConfig = agencyConfig;
        this.notificationId = notificationId;
        this.isMetroAgency = isMetroAgency;
        this.agencyShortName = agencyShortName;
        this.exitIssuesLabel = exitIssuesLabel;
        this.penaltySuccessMessage = penaltySuccessMessage;
        this.penaltyTokenExpiryMessage = penaltyTokenExpiryMessage;
        this.showPenaltyExpiryTime = showPenaltyExpiryTime;
        this.showExpiryTokenMessage = showExpiryTokenMessage;
        this.exitIssueDesc = exitIssueDesc;
        this.showExitIssueDesc = showExitIssueDesc;
        this.penaltyDesc = penaltyDesc;
        this.entryIssueDesc = entryIssueDesc;
        this.showEntryIssueDesc = showEntryIssueDesc;
    }

    public String getCompanyName() {
        return companyName;
    }

    public TicketConfig getAgencyConfig() {
        return agencyConfig;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean isMetroAgency() {
        return isMetroAgency;
    }

    public String getAgencyShortName() {
        return agencyShortName;
    }

    // Returns <filesDir>/data/<companyName>, creating the directory if it is missing.
    public String ensureDataDirectory(File filesDir) {
        // A null filesDir returns null without touching the file system.
        if(filesDir!=null) {
            // For example, filesDir "/files" on BEST, with "/" as the separator, gives
            // "/files/data/BEST".
            String dataDirPath = filesDir + File.separator + "data" + File.separator + companyName;
            File dataDir = new File(dataDirPath);
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }

            return dataDirPath;
        }
        return null;
    }

    /**
     * A linear scan over values() using equalsIgnoreCase, so "best" finds BEST. An unknown name
     * returns null, and so does a null name, since equalsIgnoreCase(null) is false.
     */
    public static Agency2 findByName(String name) {
        for(Agency2 agency:values()){
            if(agency.getCompanyName().equalsIgnoreCase(name))
                return agency;
        }

        return null;
    }

    public String getExitIssuesLabel() {
        return exitIssuesLabel;
    }

    public String getPenaltySuccessMessage() {
        return penaltySuccessMessage;
    }

    public String getPenaltyTokenExpiryMessage() {
        return penaltyTokenExpiryMessage;
    }

    public boolean isShowPenaltyExpiryTime() {
        return showPenaltyExpiryTime;
    }

    public boolean isShowExpiryTokenMessage() {
        return showExpiryTokenMessage;
    }

    public String getExitIssueDesc() {
        return exitIssueDesc;
    }

    public boolean isShowExitIssueDesc() {
        return showExitIssueDesc;
    }

    public String getPenaltyDesc() {
        return penaltyDesc;
    }

    public String getEntryIssueDesc() {
        return entryIssueDesc;
    }

    public boolean isShowEntryIssueDesc() {
        return showEntryIssueDesc;
    }
}
