/*
 * Adapts the location permission callback to the scan screen: once the location check reports
 * ready, it calls rescan on the view model it was created with, which starts a ticket sync and a
 * Wi-Fi scan.
 */
package com.ralrobex.ticketing.home;

import com.ralrobex.domain.conductor.LocationPermissionPresenter;

final class ScanRefreshListener implements LocationPermissionPresenter.LocationCallback {

    private final TicketScanViewModel viewModel;

    private ScanRefreshListener(TicketScanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LocationPermissionPresenter.LocationCallback create(TicketScanViewModel viewModel) {
        return new ScanRefreshListener(viewModel);
    }

    @Override
    public void onLocationReady() {
        viewModel.rescan();
    }

}
