/*
 * Adapts a BookingPresenter to LocationPermissionPresenter's callback. When location is ready it
 * calls retryScan, which restarts the Wi-Fi scan that leads to ticket submission.
 */
package com.ralrobex.ticketing.booking;

import com.ralrobex.domain.conductor.LocationPermissionPresenter;

final class BookingRefreshCallback implements LocationPermissionPresenter.LocationCallback {
    private final BookingPresenter presenter;

    private BookingRefreshCallback(BookingPresenter bookingPresenter) {
        presenter = bookingPresenter;
    }

    public static LocationPermissionPresenter.LocationCallback create(BookingPresenter bookingPresenter) {
        return new BookingRefreshCallback(bookingPresenter);
    }

    @Override
    public void onLocationReady() {
        presenter.retryScan();
    }
}
