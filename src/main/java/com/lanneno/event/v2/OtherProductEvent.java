/*
 * Records UI taps and searches that found no route or stop, keyed UITaps, RouteSearchEntryNoResult
 * and StopSearchEntryNoResult; all three hold Strings.
 */
package com.lanneno.event.v2;

public interface OtherProductEvent extends ProductEvent {

    public String getUITaps();

    public void setUITaps(String uiTaps);

    public String getRouteSearchEntryNoResult();

    public void setRouteSearchEntryNoResult(String routeSearchEntryNoResult);

    public String getStopSearchEntryNoResult();

    public void setStopSearchEntryNoResult(String stopSearchEntryNoResult);


    /**
     * Named tap values; getValue returns each constant's string exactly as written, keeping its
     * mixed case, such as BT_Yes_Cancel_token. The trailing comma before the semicolon is legal
     * Java.
     */
    public enum UITapValues {
        TAP_ON_OFFERS("tap_on_offers"),
        BT_BACK_PRESSED_TOKEN_SCREEN("BT_Back_pressed_token_screen"),
        BT_YES_CANCEL_TOKEN("BT_Yes_Cancel_token"),
        BT_TAP_ON_BUS_NUMBER("BT_tap_on_bus_number"),
        BT_BUS_NUMBER_BACK_PRESS("BT_bus_number_back_press"),
        BT_BUS_NUMBER_SELECTED("BT_bus_number_selected"),
        BT_CLOSE_STOP("BT_close_stop"),
        BT_START_SELECTED("BT_start_selected"),
        BT_END_SELECTED("BT_end_selected"),
        BT_RESET_SELECTED("BT_Reset_selected"),
        BT_TAP_ON_HELP("BT_tap_on_help"),;

        private final String value;

        UITapValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

    }
}
