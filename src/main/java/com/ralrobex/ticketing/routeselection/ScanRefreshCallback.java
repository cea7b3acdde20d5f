package com.ralrobex.ticketing.routeselection;

import com.ralrobex.domain.conductor.LocationPermissionPresenter;

/**
 * Forwards location readiness to its owner. One instance is kept per view model and reused for
 * every location request, so each ready signal starts a new scan.
 */
final class ScanRefreshCallback implements LocationPermissionPresenter.LocationCallback {

    /**
     * The view model that restarts its scan.
     */
    private final ScanRouteSelectionViewModel owner;

    /**
     * Creates a new {@link ScanRefreshCallback} instance.
     *
     * @param owner the {@link ScanRouteSelectionViewModel} who is interested in the event.
     */
    private ScanRefreshCallback(ScanRouteSelectionViewModel owner) {
        this.owner = owner;
    }

    /**
     * Allows instance creation.
     *
     * @param owner the {@link ScanRouteSelectionViewModel} who is interested in the event.
     * @return the callback instance.
     */
    public static LocationPermissionPresenter.LocationCallback create(ScanRouteSelectionViewModel owner) {
        return new ScanRefreshCallback(owner);
    }

    /**
     * Restarts the owner's scan.
     */
    @Override
    public void onLocationReady() {
        // Each call starts a scan and increments the owner's refreshCount.
        this.owner.retryScan();
    }
}
