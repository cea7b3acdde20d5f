/*
 * Holds the change-list reply that onSuccessResponseReceived reads. data carries the server
 * version and a list of ChangeList entries, each naming an agency and listing its file URLs.
 */
package com.lanneno.syncf.agency.data;

import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SyncAgencyDataResponse extends BaseResponse {
    private SyncData data;

    public SyncData getData() {
        return data;
    }

    public void setData(SyncData data) {
        this.data = data;
    }
    protected class SyncData{
        private int version;
        public ArrayList<ChangeList> getChanges() {
            return changes;
        }

        public void setChanges(ArrayList<ChangeList> changes) {
            this.changes = changes;
        }

        private ArrayList<ChangeList> changes;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
        /**
         * Integer.parseInt throws NumberFormatException for a non-numeric string, so the version
         * can only be set from text that holds a plain integer.
         */
        public void setVersion(String versionString) {
            version = Integer.parseInt(versionString);
        }
    }

    /**
     * The agency string is upper-cased and matched to an Agency2 constant; changeList holds URLs,
     * and null or empty ones are skipped when downloading.
     */
    protected class ChangeList{
        protected String agency;
        protected List<String> changeList;

        public List<String> getChangeList() {
            return changeList;
        }

        public void setChangeList(List<String> changeList) {
            this.changeList = changeList;
        }

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public String getAgency() {
            return agency;
        }
    }
}
