/*
 * Declares loosely typed UI and status properties; setters without getters, such as setMessage and
 * setAgency, still reach toMap, and UITapValues maps each tap constant to a fixed string.
 */
package com.ralrobex.logger.analytics;

public interface OtherProductEvent extends ProductEvent {

    void setMessage(String s);
    void setType(String t);
    void setAgency(String a);
    void setStatus(String s);
    void setDuration(String d);
    /**
     * Takes a String, so a UITapValues constant must be passed as its getValue string.
     */
    void setUITaps(String uiTaps );
    void setRouteSearchEntryNoResult(String routeSearchEntryNoResult);
    void setStopSearchEntryNoResult(String stopSearchEntryNoResult);
    /**
     * Stored under key "RJTConfirmationStatus", which getRJTConfirmationStatus reads back.
     */
    void setRJTConfirmationStatus(String rjtStatus);
    String getUITaps();
    String getRouteSearchEntryNoResult();
    String getStopSearchEntryNoResult();
    String getRJTConfirmationStatus();

    /**
     * Some strings differ from their constant names, e.g. BT_TAP_FROM_STOP is
     * "BT_tap_on_from_stop" and MT_RJT_CONFIRMATION_YES is "MT_confirmation_RJT_YES", so use
     * getValue, not name().
     */
    enum UITapValues{
        TAP_ON_OFFERS("tap_on_offers"),
        BT_BACK_PRESSED_TOKEN_SCREEN("BT_Back_pressed_token_screen"),
        BT_YES_CANCEL_TOKEN("BT_Yes_Cancel_token"),
        BT_TAP_ON_BUS_NUMBER("BT_tap_on_bus_number"),
        BT_BUS_NUMBER_BACK_PRESS("BT_bus_number_back_press"),
        BT_BUS_NUMBER_SELECTED("BT_bus_number_selected"),
        BT_NEARBY_BUS_SELECTED("BT_nearby_bus_selected"),
        BT_CLOSE_STOP("BT_close_stop"),
        BT_START_SELECTED("BT_start_selected"),
        BT_END_SELECTED("BT_end_selected"),
        BT_RESET_SELECTED("BT_Reset_selected"),
        BT_TAP_ON_HELP("BT_tap_on_help"),
        BT_TAP_FROM_STOP("BT_tap_on_from_stop"),
        BT_TAP_TO_STOP("BT_tap_on_to_stop"),
        BT_TAP_NEW_TICKET("BT_tap_on_new_ticket"),
        BT_TAP_RECENT("BT_tap_on_recent"),
        BT_TAP_UPFRONT_SCAN_ERROR("BT_tap_upfront_scan_error"),
        MT_RJT_CONFIRMATION_YES("MT_confirmation_RJT_YES"),
        MT_RJT_CONFIRMATION_NO("MT_confirmation_RJT_NO"),
        BT_PERSONAL_DATA_COLLECTION_SETTINGS("BT_tap_on_data_coll_settings");

        /**
         * Final, so unlike the planner enums these strings cannot be changed at runtime.
         */
        private final String value;

        UITapValues(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
