/*
 * Collects device and user settings into one object: push key, contact email, app version, IMEI
 * number, referral URL, home and current city, latitude and longitude, a GPS-at-install flag, and
 * nested OS and manufacturer details. Only os and mfg start non-null. The other references stay
 * null, and the primitives stay at 0.0 or false, until they are set.
 */
package com.lanneno.model;

public class DBSettingsBody {
    private String pushkey;

    private String contactemail;

    /**
     * Built inline, so each body creates a DBSettingsOS, which records the running device's
     * Android version values at that moment.
     */
    private DBSettingsOS os = new DBSettingsOS();

    private DBSettingsMFG mfg = new DBSettingsMFG();

    private String appversion;

    private String imeiNumber;

    private DBSettingsCity homecity;

    private DBSettingsCity currentcity;

    /**
     * lat and lon read 0.0 when never set, and that looks the same as a real reading at 0.0.
     */
    private double lat;

    private double lon;
    private String referralUrl;

    private boolean gpsStatusOnInstall;

    public String getPushkey() {
        return pushkey;
    }

    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }

    public String getContactemail() {
        return contactemail;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }

    public DBSettingsOS getOs() {
        return os;
    }

    public void setOs(DBSettingsOS os) {
        this.os = os;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public DBSettingsCity getHomecity() {
        return homecity;
    }

    public void setHomecity(DBSettingsCity homecity) {
        this.homecity = homecity;
    }

    public DBSettingsCity getCurrentcity() {
        return currentcity;
    }

    public void setCurrentcity(DBSettingsCity currentcity) {
        this.currentcity = currentcity;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public DBSettingsMFG getMfg() {
        return mfg;
    }

    public void setMfg(DBSettingsMFG mfg) {
        this.mfg = mfg;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    public boolean isGpsStatusOnInstall() {
        return gpsStatusOnInstall;
    }

    public void setGpsStatusOnInstall(boolean gpsStatusOnInstall) {
        this.gpsStatusOnInstall = gpsStatusOnInstall;
    }
}
