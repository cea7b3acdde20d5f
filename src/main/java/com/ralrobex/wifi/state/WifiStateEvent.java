/*
 * Defines one flat set of events that a Wi-Fi connection state machine reacts to: steps of its own
 * algorithm, outcomes carried by WifiManager and ConnectivityManager broadcasts, and reports from
 * a socket thread. Each constant holds a display string, a first key (a broadcast action, or the
 * ALGO_STATES or SOCKET_STATES marker), a second key (an Intent extra name or empty) and an int
 * value. A broadcast becomes an event when find is given the action, the extra name and the extra
 * converted to an int; it returns the first declared constant matching all three, or null. Many
 * constants share one key triple, so declaration order decides which of them find returns.
 */
package com.ralrobex.wifi.state;

import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Build;
import android.util.Log;

/**
 * Constants are looked up by their (intentName, groupName, value) triple, and that triple is not
 * unique. Where several constants share one triple, find can only ever yield the first, and the
 * others are reachable only through the constant itself.
 */
public enum WifiStateEvent {
	// Enum == State Event
	// events
	ALL_EVENTS_UNITIALIZED("ALL_EVENTS_UNITIALIZED", "", "", -1),
	/**
	 * Both sentinels have empty intent and group names, so only a lookup with two empty strings
	 * reaches them: find("", "", -2) returns this one and find("", "", -1) the uninitialized one.
	 * The -1 also equals the value two SDK-guarded network states take below release 17, but their
	 * broadcast action keeps them apart.
	 */
	ANY_EVENT_WILDCARD("ANY_EVENT_WILDCARD", "", "", -2),

	// -- Algo States -- [start]
	AS_XCPTN0("AS_XCPTN0", "ALGO_STATES", "", 0),
	/**
	 * Every algorithm state from AS_XCPTN0 through AS_0_2_1__POLL_WIFI_HARDWARE_STATE carries
	 * ALGO_STATES, an empty group and value 0. So find("ALGO_STATES", "", 0) returns AS_XCPTN0 and
	 * never any other state in this run.
	 */
	AS_n1__CONFIGURATION_CHECK("AS_n1__CONFIGURATION_CHECK", "ALGO_STATES", "", 0),
	AS_0_0__TIMEOUT_WATCHDOG("AS_0_0__TIMEOUT_WATCHDOG", "ALGO_STATES", "", 0),
	AS_0_1C__SETUP("AS_0_1C__SETUP", "ALGO_STATES", "", 0),
	/**
	 * Its ordinal sets the value of the long group that follows. Counting ALL_EVENTS_UNITIALIZED
	 * as 0, it is 6, so that group gets 7, and adding or removing a constant above this line
	 * shifts the number. Later constants may read its ordinal because it is already built when
	 * they are; a constant declared below could not be used this way.
	 */
	AS_0_2_0__SUPER_BR("AS_0_2_0__SUPER_BR", "ALGO_STATES", "", 0),
	AS_0_1Ca__SSR_NOT_FOUND("AS_0_1Ca__SSR_NOT_FOUND","ALGO_STATES","",0),
	AS_0_1Cb__SSR_FOUND("AS_0_1Cb__SSR_FOUND","ALGO_STATES","",0),
	/**
	 * Declared after SUPER_BR yet still given value 0, so it shares AS_XCPTN0's triple rather than
	 * joining the value-7 group below.
	 */
	AS_0_2_1__POLL_WIFI_HARDWARE_STATE("AS_0_2_1__POLL_WIFI_HARDWARE_STATE","ALGO_STATES","",0),

	// states below SUPER_BR carry its ordinal + 1
	AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED("AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED", "ALGO_STATES", "", AS_0_2_0__SUPER_BR
			.ordinal() + 1),
	/**
	 * With value 7, find("ALGO_STATES", "", 7) returns AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED, the
	 * first of this group, for every state down to AS_10_1__TEAR_DOWN_ALGO.
	 */
	AS_2_0__START_WIFI_HARDWARE_WATCHDOG("AS_2_0__START_WIFI_HARDWARE_WATCHDOG", "ALGO_STATES", "", AS_0_2_0__SUPER_BR
			.ordinal() + 1),
	AS_2_1_CHECK_SCAN_FREQUENCY_BAND("AS_2_1_CHECK_SCAN_FREQUENCY_BAND", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_1FCa_1__ENABLE_WIFI_HARDWARE("AS_1FCa_1__ENABLE_WIFI_HARDWARE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal
			() + 1),
	AS_1FCb_0__WIFI_HARDWARE_ENABLED("AS_1FCb_0__WIFI_HARDWARE_ENABLED", "ALGO_STATES", "", AS_0_2_0__SUPER_BR
			.ordinal() + 1),
	AS_1FCb_3___AWAIT_SUPPLICANT_STABILIZATION("AS_1FCb_3___AWAIT_SUPPLICANT_STABILIZATION", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_3_0__SAVE_ACTIVE_NETWORK("AS_3_0__SAVE_ACTIVE_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_3_1__SAVE_ACTIVE_WIFI_NETWORK_ID("AS_3_1__SAVE_ACTIVE_WIFI_NETWORK_ID", "ALGO_STATES", "", AS_0_2_0__SUPER_BR
			.ordinal() + 1),
	AS_4C__SCAN_FOR_CONDUCTOR_AP("AS_4C__SCAN_FOR_CONDUCTOR_AP", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Ca__CONDUCTOR_AP_NOT_FOUND("AS_4Ca__CONDUCTOR_AP_NOT_FOUND", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cb__CONDUCTOR_AP_FOUND("AS_4Cb__CONDUCTOR_AP_FOUND", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cc__CONDUCTOR_AP_WATCHDOG("AS_4Cc__CONDUCTOR_AP_WATCHDOG", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cd__MULTIPLE_CONDUCTOR_AP("AS_4Cd__MULTIPLE_CONDUCTOR_AP", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cd_0__PROCEEDED_BY_MULTIPLE_AP_TIMEOUT("AS_4Cd_0__PROCEEDED_BY_MULTIPLE_AP_TIMEOUT", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cd_1__PROCEEDED_BY_MULTIPLE_AP_SCAN_RESULTS("AS_4Cd_1__PROCEEDED_BY_MULTIPLE_AP_SCAN_RESULTS", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP("AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG("AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP("AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP", "ALGO_STATES", "", AS_0_2_0__SUPER_BR .ordinal() + 1),
	AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP("AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP","ALGO_STATES","", AS_0_2_0__SUPER_BR .ordinal() + 1),
	AS_4Cg__SCAN_RESULT_AP("AS_4Cg__SCAN_RESULT_AP","ALGO_STATES","", AS_0_2_0__SUPER_BR .ordinal() + 1),
	AS_5_0__CONFIGURE_CONDUCTOR_NETWORK("AS_5_0__CONFIGURE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED("AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK("AS_5_0__RETRY_CONFIGURE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE("AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	/**
	 * The display string passed here differs from the constant identifier. toString yields that
	 * string, while name() and valueOf use the identifier.
	 */
	AS_5_0Cb_1__RESET_ENABLE_WIFI_HARDWARE("AS_1FCb_2__RESET_ENABLE_WIFI_HARDWARE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    /**
     * Display string and identifier differ here as well.
     */
    AS_5_1__DISABLE_ALL_NETWORKS("AS_N__DISABLE_ALL_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    AS_5_1C__DISABLE_MOBILE_DATA("AS_5_1C__DISABLE_MOBILE_DATA", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2C__ENABLE_CONDUCTOR_NETWORK("AS_5_2C__ENABLE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2Cd_0__DISCONNECT_WRONG_11("AS_5_2Cd_0__DISCONNECT_WRONG_11", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK("AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2Ca__CONDUCTOR_NETWORK_ALREADY_ENABLED("AS_5_2Ca__CONDUCTOR_NETWORK_ALREADY_ENABLED", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED("AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_5_2Cc_0__DHCP_BUG_OCCURRED("AS_5_2Cc_0__DHCP_BUG_OCCURRED","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_5_2Cc_1__DISCONNECTED_AFTER_DHCP_BUG("AS_5_2Cc_1__DISCONNECTED_AFTER_DHCP_BUG","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_5_2Cc_1Ca_0__NO_SAVED_TOKEN_FOUND("AS_5_2Cc_1Ca_0__NO_SAVED_TOKEN_FOUND","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK("AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_5_2Cc_1Cb_1__REATTEMPT_ENABLE_CONDUCTOR_NETWORK("AS_5_2Cc_1Cb_1__REATTEMPT_ENABLE_CONDUCTOR_NETWORK","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_5_2Cd_0__DHCP_DELAY_OCCURRED("AS_5_2Cd_0__DHCP_DELAY_OCCURRED","ALGO_STATES","",AS_0_2_0__SUPER_BR.ordinal()+1),
	AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK("AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG("AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_6_2__OBTAIN_TOKEN("AS_6_2__OBTAIN_TOKEN", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
    // -- Algo States -- [start] socket section

    // start socket
	AS_7_0__START_SOCKET_WATCHDOG("AS_7_0__START_SOCKET_WATCHDOG", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	// Creates Server or Connected Socket
	AS_7_1C__CONFIGURE_SOCKET("AS_7_1C__CONFIGURE_SOCKET", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_1Ca__CREATE_SERVER_SOCKET("AS_7_1Ca__CREATE_SERVER_SOCKET", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_1Cb__CREATE_CONNECTED_SOCKET("AS_7_1Cb__CREATE_CONNECTED_SOCKET", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_2__AWAIT_CONDUCTOR_CONNECTION("AS_7_2__AWAIT_CONDUCTOR_CONNECTION", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_3__SEND_TICKET_DATA("AS_7_3__SEND_TICKET_DATA", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_4__READ_DATA_STREAM("AS_7_4__READ_DATA_STREAM", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_7_5__AWAIT_TICKET_RESPONSE("AS_7_5__AWAIT_TICKET_RESPONSE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	/**
	 * The cancellation states sit in the same value-7 group as the steps around them, so their key
	 * triple does not set them apart.
	 */
	AS_NO__CANCELLED_BY_USER("AS_NO__CANCELLED_BY_USER", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_NO__CANCELLED_BY_TIMEOUT_THREAD("AS_NO__CANCELLED_BY_TIMEOUT_THREAD", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),

	AS_8_0__TEAR_DOWN_SUPER_SOCKET("AS_8_0__TEAR_DOWN_SUPER_SOCKET", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_8_1__CLOSE_SOCKET("AS_8_1__CLOSE_SOCKET", "ALGO_STATES", "",AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD("AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_8_3__DISABLE_CONDUCTOR_NETWORK("AS_8_3__DISABLE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR .ordinal() + 1),
	/**
	 * Display string and identifier differ here too.
	 */
	AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK("AS_N__REMOVE_CONFIGURE_CONDUCTOR_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_9_0__RESTORE_WIFI_HARDWARE_STATE("AS_9_0__RESTORE_WIFI_HARDWARE_STATE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_9_0C__RESTORE_MOBILE_DATA_HARDWARE_STATE("AS_9_0C__RESTORE_MOBILE_DATA_HARDWARE_STATE", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_9_1__RESTORE_ACTIVE_WIFI_NETWORK_ID("AS_9_1__RESTORE_ACTIVE_WIFI_NETWORK_ID", "ALGO_STATES", "", AS_0_2_0__SUPER_BR .ordinal() + 1),
    AS_9_2__RESTORE_ACTIVE_NETWORK("AS_9_2__RESTORE_ACTIVE_NETWORK", "ALGO_STATES", "", AS_0_2_0__SUPER_BR .ordinal() + 1),
	/**
	 * Ordinals follow declaration order, so AS_10_0 comes before AS_9_3 here. Any ordinal
	 * comparison between algorithm states sees this order, not the numbering inside the
	 * identifiers.
	 */
	AS_10_0__TEAR_DOWN_SUPER_BR("AS_10_0__TEAR_DOWN_SUPER_BR", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_9_3__ENABLE_ALL_NETWORKS("AS_9_3__ENABLE_ALL_NETWORKS", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	AS_10_1__TEAR_DOWN_ALGO("AS_10_1__TEAR_DOWN_ALGO", "ALGO_STATES", "", AS_0_2_0__SUPER_BR.ordinal() + 1),
	// -- Algo States -- [EOF]

	// -- WifiManager broadcast Intent Results -- [start]
	WM_NSCA_DS__AUTHENTICATING("WM_NSCA_DS__AUTHENTICATING", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.AUTHENTICATING.ordinal()),
	/**
	 * Each network-state constant stores the ordinal of the matching NetworkInfo.DetailedState, so
	 * val must be the ordinal of the networkInfo extra's detailed state. These values follow the
	 * platform enum's order rather than numbers chosen here.
	 */
	WM_NSCA_DS__BLOCKED("WM_NSCA_DS__BLOCKED", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.BLOCKED.ordinal()),
	/**
	 * The SDK check keeps CAPTIVE_PORTAL_CHECK from being read below release 17. There the value
	 * is -1, which no DetailedState ordinal equals, so find never returns this constant for a real
	 * detailed state on those releases.
	 */
	WM_NSCA_DS__CAPTIVE_PORTAL_CHECK("WM_NSCA_DS__CAPTIVE_PORTAL_CHECK", "android.net.wifi.STATE_CHANGE",
			"networkInfo", (Build.VERSION.SDK_INT >= 17 ? NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK.ordinal() :
			-1)),
	WM_NSCA_DS__CONNECTED("WM_NSCA_DS__CONNECTED", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.CONNECTED.ordinal()),
	WM_NSCA_DS__CONNECTING("WM_NSCA_DS__CONNECTING", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.CONNECTING.ordinal()),
	WM_NSCA_DS__DISCONNECTED("WM_NSCA_DS__DISCONNECTED", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.DISCONNECTED.ordinal()),
	WM_NSCA_DS__DISCONNECTING("WM_NSCA_DS__DISCONNECTING", "android.net.wifi.STATE_CHANGE", "networkInfo",
			NetworkInfo.DetailedState.DISCONNECTING.ordinal()),
	WM_NSCA_DS__FAILED("WM_NSCA_DS__FAILED", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.FAILED.ordinal()),
	WM_NSCA_DS__IDLE("WM_NSCA_DS__IDLE", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.IDLE.ordinal()),
	WM_NSCA_DS__OBTAINING_IPADDR("WM_NSCA_DS__OBTAINING_IPADDR", "android.net.wifi.STATE_CHANGE", "networkInfo",
			NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal()),
	WM_NSCA_DS__SCANNING("WM_NSCA_DS__SCANNING", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.SCANNING.ordinal()),
	WM_NSCA_DS__SUSPENDED("WM_NSCA_DS__SUSPENDED", "android.net.wifi.STATE_CHANGE", "networkInfo", NetworkInfo
			.DetailedState.SUSPENDED.ordinal()),
	/**
	 * Guarded the same way as CAPTIVE_PORTAL_CHECK, and likewise -1 below release 17.
	 */
	WM_NSCA_DS__VERIFYING_POOR_LINK("WM_NSCA_DS__VERIFYING_POOR_LINK", "android.net.wifi.STATE_CHANGE", "networkInfo",
			(Build.VERSION.SDK_INT >= 17 ? NetworkInfo.DetailedState.VERIFYING_POOR_LINK.ordinal() : -1)),
	// -- WifiManager broadcast scan results available action
	WM_SRAA__AVAILABLE("WM_SRAA__AVAILABLE", "android.net.wifi.SCAN_RESULTS", "resultsUpdated", 1),
	/**
	 * resultsUpdated is a boolean extra, so it has to be turned into 1 for true and 0 for false
	 * before it reaches find.
	 */
	WM_SRAA__UNAVAILABLE("WM_SRAA__UNAVAILABLE", "android.net.wifi.SCAN_RESULTS", "resultsUpdated", 0),
	// -- WifiManager broadcast supplicant connection change 'EXTRA_CONNECTED'
	WM_SCCA__CONNECTED("WM_SCCA__CONNECTED", "android.net.wifi.supplicant.CONNECTION_CHANGE", "connected", 1),
	/**
	 * connected is also a boolean extra; 1 stands for true and 0 for false.
	 */
	WM_SCCA__DISCONNECTED("WM_SCCA__DISCONNECTED", "android.net.wifi.supplicant.CONNECTION_CHANGE", "connected", 0),
	// -- WifiManager broadcast 'EXTRA_NEW_STATE' supplicant state change
	// android.net.wifi.supplicant.STATE_CHANGE
	WM_SSCA__DISCONNECTED("WM_SSCA__DISCONNECTED", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.DISCONNECTED.ordinal()),
	/**
	 * The supplicant constants store SupplicantState ordinals from the newState extra, so like the
	 * network states they track the platform enum's order.
	 */
	WM_SSCA__INTERFACE_DISABLED("WM_SSCA__INTERFACE_DISABLED", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.INTERFACE_DISABLED.ordinal()),
	WM_SSCA__INACTIVE("WM_SSCA__INACTIVE", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.INACTIVE.ordinal()),
	WM_SSCA__SCANNING("WM_SSCA__SCANNING", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.SCANNING.ordinal()),
	WM_SSCA__AUTHENTICATING("WM_SSCA__AUTHENTICATING", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.AUTHENTICATING.ordinal()),
	WM_SSCA__ASSOCIATING("WM_SSCA__ASSOCIATING", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.ASSOCIATING.ordinal()),
	WM_SSCA__ASSOCIATED("WM_SSCA__ASSOCIATED", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.ASSOCIATED.ordinal()),
	WM_SSCA__FOUR_WAY_HANDSHAKE("WM_SSCA__FOUR_WAY_HANDSHAKE", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.FOUR_WAY_HANDSHAKE.ordinal()),
	WM_SSCA__GROUP_HANDSHAKE("WM_SSCA__GROUP_HANDSHAKE", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.GROUP_HANDSHAKE.ordinal()),
	// all the authentication is complete
	WM_SSCA__COMPLETED("WM_SSCA__COMPLETED", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.COMPLETED.ordinal()),
	WM_SSCA__DORMANT("WM_SSCA__DORMANT", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.DORMANT.ordinal()),
	WM_SSCA__UNINITIALIZED("WM_SSCA__UNINITIALIZED", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.UNINITIALIZED.ordinal()),
	WM_SSCA__INVALID("WM_SSCA__INVALID", "android.net.wifi.supplicant.STATE_CHANGE", "newState",
			SupplicantState.INVALID.ordinal()),
	// -- WifiManager broadcast 'EXTRA_WIFI_STATE' wifi state change
	// android.net.wifi.WIFI_STATE_CHANGED
	WM_WSCA__DISABLED("WM_WSCA__DISABLED", "android.net.wifi.WIFI_STATE_CHANGED", "wifi_state", 1),
	/**
	 * These numbers equal WifiManager's WIFI_STATE_DISABLING (0), DISABLED (1), ENABLING (2),
	 * ENABLED (3) and UNKNOWN (4). The raw wifi_state extra can therefore go to find unchanged,
	 * though declaration order here does not follow value order.
	 */
	WM_WSCA__DISABLING("WM_WSCA__DISABLING", "android.net.wifi.WIFI_STATE_CHANGED", "wifi_state", 0),
	WM_WSCA__ENABLED("WM_WSCA__ENABLED", "android.net.wifi.WIFI_STATE_CHANGED", "wifi_state", 3),
	WM_WSCA__ENABLING("WM_WSCA__ENABLING", "android.net.wifi.WIFI_STATE_CHANGED", "wifi_state", 2),
	WM_WSCA__UNKNOWN("WM_WSCA__UNKNOWN", "android.net.wifi.WIFI_STATE_CHANGED", "wifi_state", 4),
	// -- ConnectivityManager broadcast intents
	CM_ABDSC__FALSE_deprecated16("CM_ABDSC__FALSE_deprecated16", "android.net.conn.BACKGROUND_DATA_SETTING_CHANGED",
			"android.net.conn.BACKGROUND_DATA_SETTING_CHANGED", 1),
	/**
	 * Here the second key repeats the action string instead of naming an extra, so find needs the
	 * action in both key arguments. The FALSE constant holds 1 and the TRUE constant 0, and any
	 * conversion has to follow these numbers.
	 */
	CM_ABDSC__TRUE_deprecated16("CM_ABDSC__TRUE_deprecated16", "android.net.conn.BACKGROUND_DATA_SETTING_CHANGED",
			"android.net.conn.BACKGROUND_DATA_SETTING_CHANGED", 0),
	// android.net.conn.CONNECTIVITY_CHANGE -> android.net.ConnectivityManager: EXTRA_NO_CONNECTIVITY
	CM_CA__EXTRA_NO_CONNECTIVITY_TRUE("CM_CA__EXTRA_NO_CONNECTIVITY_TRUE", "android.net.conn.CONNECTIVITY_CHANGE",
			"noConnectivity", 1),
	/**
	 * noConnectivity and isFailover are boolean extras on the same action. The second key keeps
	 * the two pairs apart even though both use 1 and 0.
	 */
	CM_CA__EXTRA_NO_CONNECTIVITY_FALSE("CM_CA__EXTRA_NO_CONNECTIVITY_FALSE",
			"android.net.conn.CONNECTIVITY_CHANGE", "noConnectivity", 0),
	// android.net.conn.CONNECTIVITY_CHANGE -> android.net.ConnectivityManager: EXTRA_IS_FAILOVER
	CM_CA__EXTRA_IS_FAILOVER_TRUE("CM_CA__EXTRA_IS_FAILOVER_TRUE", "android.net.conn.CONNECTIVITY_CHANGE",
			"isFailover", 1),
	CM_CA__EXTRA_IS_FAILOVER_FALSE("CM_CA__EXTRA_IS_FAILOVER_FALSE",
			"android.net.conn.CONNECTIVITY_CHANGE", "isFailover", 0),
	// -- events coming from socket thread -- [start]
	SOCKET_CONNECT_SERVER_DONE("SOCKET_CONNECT_SERVER_DONE","SOCKET_STATES","",0),
	/**
	 * Socket values repeat: 0 is held by both DONE events above this line, 1 by both server FAILED
	 * events, and 2 by ACCEPTING, SEND_DATA_STREAM and READ_DONE. So find("SOCKET_STATES", "", 2)
	 * returns SOCKET_ACCEPTING, the first declared.
	 */
	SOCKET_CONNECT_SERVER_FAILED("SOCKET_CONNECT_SERVER_FAILED","SOCKET_STATES","",1),
	SOCKET_CREATE_SERVER_DONE("SOCKET_CREATE_SERVER_DONE","SOCKET_STATES","",0),
	SOCKET_CREATE_SERVER_FAILED("SOCKET_CREATE_SERVER_FAILED","SOCKET_STATES","",1),
	SOCKET_ACCEPTING("SOCKET_ACCEPTING","SOCKET_STATES","",2),
	SOCKET_ACCEPT_DONE("SOCKET_ACCEPT_DONE","SOCKET_STATES","",3),
	SOCKET_ACCEPT_FAILED("SOCKET_ACCEPT_FAILED","SOCKET_STATES","",4),
	SOCKET_SEND_DATA_STREAM("SOCKET_SEND_DATA_STREAM","SOCKET_STATES","",2),
	SOCKET_READ_DONE("SOCKET_READ_DONE","SOCKET_STATES","",2),
	SOCKET_READ_FAILED("SOCKET_READ_FAILED","SOCKET_STATES","",3),
	SOCKET_WRITE_DONE("SOCKET_WRITE_DONE","SOCKET_STATES","",4),
	SOCKET_WRITE_FAILED("SOCKET_WRITE_FAILED","SOCKET_STATES","",5),
	SOCKET_CLOSE_DONE("SOCKET_CLOSE_DONE","SOCKET_STATES","",6),
	SOCKET_CLOSE_FAILED("SOCKET_CLOSE_FAILED","SOCKET_STATES","",7),
	SOCKET_JOB_SHUTDOWN_DONE("SOCKET_JOB_SHUTDOWN_DONE","SOCKET_STATES","",8),
	// err issues
	SOCKET_CONNECT_FAILED("SOCKET_CONNECT_FAILED","SOCKET_STATES","",SOCKET_CONNECT_SERVER_DONE.ordinal()+1),
	/**
	 * These last four take an ordinal plus one, so their values depend on how many constants
	 * precede the referenced one. The two CONNECT events share one value and the two plain ones
	 * share another.
	 */
	SOCKET_CONNECT_TIMEOUT("SOCKET_CONNECT_TIMEOUT","SOCKET_STATES","",SOCKET_CONNECT_SERVER_DONE.ordinal()+1),
	SOCKET_FAILED("SOCKET_FAILED","SOCKET_STATES","",SOCKET_CREATE_SERVER_DONE.ordinal()+1),
	SOCKET_TIMEOUT("SOCKET_TIMEOUT","SOCKET_STATES","",SOCKET_CREATE_SERVER_DONE.ordinal()+1);

	/**
	 * Display string returned by toString. It is separate from Enum.name(), which gives the
	 * identifier.
	 */
	private String name;
	/**
	 * First lookup key: a broadcast action, or the ALGO_STATES or SOCKET_STATES marker.
	 */
	private String intentName;
	/**
	 * Second lookup key: an extra name, empty for internal events, and not exposed by any getter
	 * here.
	 */
	private String groupName;
	/**
	 * Third lookup key: a platform ordinal, a raw extra value or a locally chosen number,
	 * depending on the section.
	 */
	private int value;

	WifiStateEvent(String name, String intentName, String groupName, int val) {
		this.name = name;
		this.intentName = intentName;
		this.groupName = groupName;
		this.value = val;
	}

	/**
	 * For internal events this is the section marker rather than a broadcast action.
	 */
	public String getIntentName() {
		return intentName;
	}

	/**
	 * Logs show the stored display string, even where it differs from the identifier.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * A value alone does not identify a constant, since one number is reused across many constants
	 * and sections.
	 */
	public int getValue() {
		return value;
	}

	// first event whose intent name, group name and value all match; null if none does
	public static WifiStateEvent find(String itineraryMode, String groupName, int val) {
		// Walks the constants in declaration order and returns on the first full match, which is
		// why earlier constants shadow later ones with the same triple; values() builds a fresh
		// array on each call. A null itineraryMode or groupName matches nothing, because equals is
		// called on the stored strings, which are all non-null literals.
		for (WifiStateEvent eventEnum : values())
			if (eventEnum.intentName.equals(itineraryMode) && eventEnum.groupName.equals(groupName) &&
					eventEnum
					.getValue
							() == val)
				return eventEnum;
		// Reached for any unmatched triple, such as a known action with an extra value listed
		// nowhere. The null return then falls to the caller.
		Log.e("ALL_EVENTS", "no matching event found!!");
		return null;
	}// end find
}// end enum class
