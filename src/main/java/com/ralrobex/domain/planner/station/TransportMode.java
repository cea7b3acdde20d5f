/*
 * Lists the transport modes, each with a display name, a flexibility category and a timing kind.
 * Display names can differ from constant names: RAIL is "TRAIN" and TRAM is "SUBWAY". fromName
 * maps free text back to a constant and never returns null.
 */
package com.ralrobex.domain.planner.station;

public enum TransportMode {
    WALK("WALK", ModeConfig.FLOATING, ModeTimes.NOT_APPLICABLE),
    BICYCLE("BICYCLE", ModeConfig.FLOATING, ModeTimes.NOT_APPLICABLE),
    AUTO("AUTO", ModeConfig.FLOATING, ModeTimes.NOT_APPLICABLE),
    SHARED_AUTO("SHARED AUTO", ModeConfig.SEMI_FLOATING, ModeTimes.NOT_APPLICABLE),
    TAXI("TAXI", ModeConfig.FLOATING, ModeTimes.NOT_APPLICABLE),
    SHARED_TAXI("SHARED TAXI", ModeConfig.SEMI_FLOATING, ModeTimes.NOT_APPLICABLE),
    BUS("BUS", ModeConfig.FIXED, ModeTimes.FREQUENCY),
    RAIL("TRAIN", ModeConfig.FIXED, ModeTimes.SCHEDULE),
    METRO("METRO", ModeConfig.FIXED, ModeTimes.FREQUENCY),
    MONO("MONO", ModeConfig.FIXED, ModeTimes.FREQUENCY),
    TRAM("SUBWAY", ModeConfig.FIXED, ModeTimes.NOT_APPLICABLE),
    FERRY("FERRY", ModeConfig.FIXED, ModeTimes.NOT_APPLICABLE),
    /**
     * The only mode with a null config, so callers reading config must allow for null.
     */
    UNKNOWN("Unknown", null, ModeTimes.NOT_APPLICABLE);
    private String modeName;
    private ModeConfig config;
    private ModeTimes modeTimes;

    public String getModeName() {
        return modeName;
    }

    TransportMode(String mode, ModeConfig config, ModeTimes modeTime) {
        this.modeName = mode;
        this.config = config;
        this.modeTimes = modeTime;
    }

    // matches either the constant name or the mode name, ignoring case
    public static TransportMode fromName(String name) {
        // Checks the constants in declaration order and returns the first match. For example,
        // "train" returns RAIL through its display name, "shared_auto" matches SHARED_AUTO by
        // constant name, and "shared auto" matches it by display name. A null or unmatched input
        // falls through to UNKNOWN, because equalsIgnoreCase returns false for null.
        for (TransportMode mode : values()) {
            if (mode.toString().equalsIgnoreCase(name)) {
                return mode;
            }
            if (mode.modeName.equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return UNKNOWN;
    }
}
