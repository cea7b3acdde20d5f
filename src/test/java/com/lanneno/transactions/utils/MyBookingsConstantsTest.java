/*
 * Checks how a booking's status is derived and which receipt that status gets. The all-bookings
 * and current-bookings mappings of MyBookingsConstants are called with combinations of agency,
 * company status, payment status and action. BookingStatus is then asked for the ReceiptsPresenter
 * of a status. The receipt checks compare against string and drawable resources, so they follow
 * any change to those resources as well as to the mapping.
 */
package com.lanneno.transactions.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.lanneno.R;
import com.lanneno.transactions.ui.ReceiptsPresenter;
import com.lanneno.transactions.utils.MyBookingsConstants.BookingStatus;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A booking's status in the history lists and the receipt it then gets: a paid booking the agency
 * has not confirmed is pending, and the receipt's texts and tutorial follow agency, action and item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBookingsConstantsTest {

    @Test
    public void paidButUnconfirmedBookingsArePendingInTheHistory() {
        // Arguments are agency, company status, payment status and action. For this agency, a
        // failed company status with a successful payment counts as pending.
        assertEquals(BookingStatus.PENDING, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.RELIANCE_METRO, "FAILED", "SUCCESS", PaymentAction.RECHARGE));
        // A successful company status gives SUCCESS even when the payment is marked failed.
        assertEquals(BookingStatus.SUCCESS, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.RELIANCE_METRO, "SUCCESS", "FAILED", PaymentAction.ISSUE));
        // BEST with no status yet counts as initiated; a failed ticket stays failed even when paid
        assertEquals(BookingStatus.PENDING, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.BEST, null, "SUCCESS", PaymentAction.ISSUE));
        assertEquals(BookingStatus.FAIL, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.BEST, "FAILED", "SUCCESS", PaymentAction.ISSUE));
        // Same statuses as the line above but with RENEW instead of ISSUE, and the result is
        // pending, so for this agency the action changes the outcome.
        assertEquals(BookingStatus.PENDING, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.BEST, "FAILED", "SUCCESS", PaymentAction.RENEW));
        // For this agency, an initiated company status with a successful payment is a failure, not
        // pending.
        assertEquals(BookingStatus.FAIL, MyBookingsConstants.getBookingStatusForAllBookings(
                Agency2.NMMT, "INITIATED", "SUCCESS", PaymentAction.ISSUE));
    }

    @Test
    public void currentBookingsAreSuccessfulUnlessABestTicketFailedOrWaits() {
        // Current bookings take only the company status. For this agency FAILED and PENDING map to
        // themselves, while another agency's FAILED reads as SUCCESS below.
        assertEquals(BookingStatus.FAIL, MyBookingsConstants.getBookingStatusForCurrentBookings(
                Agency2.BEST, "FAILED", PaymentAction.ISSUE));
        assertEquals(BookingStatus.PENDING, MyBookingsConstants.getBookingStatusForCurrentBookings(
                Agency2.BEST, "PENDING", PaymentAction.ISSUE));
        assertEquals(BookingStatus.SUCCESS, MyBookingsConstants.getBookingStatusForCurrentBookings(
                Agency2.NMMT, "FAILED", PaymentAction.ISSUE));
    }

    @Test
    public void receiptFollowsAgencyActionAndItem() {
        Context context = RuntimeEnvironment.getApplication();

        // A successful M_PASS renewal gets the mpass purchase title, the success icon and five
        // tutorial steps.
        ReceiptsPresenter mPass = BookingStatus.SUCCESS.getReceiptsPresenter(context, Agency2.BEST, PaymentAction.RENEW, "M_PASS");
        assertEquals(context.getString(R.string.mpass_purchase_successful), mPass.getTitle());
        assertEquals(R.drawable.ic_success, mPass.getIcon());
        assertEquals(5, mPass.getTutorialList().size());

        // A metro card recharge gets the recharge subtitle and the metro images. The first
        // tutorial step carries the first metro help icon.
        ReceiptsPresenter recharge = BookingStatus.SUCCESS.getReceiptsPresenter(context, Agency2.RELIANCE_METRO, PaymentAction.RECHARGE, "PASS");
        assertEquals(context.getString(R.string.success_recharge_metro_card), recharge.getSubtitle());
        assertEquals(R.drawable.ic_metro_recharge, recharge.getWhatNextImg());
        assertEquals(R.drawable.ic_metro_help1, recharge.getTutorialList().get(0).getIcon());

        // A failed ticket issue gets the fail page title, the failed-ticket subtitle and the fail
        // icon.
        ReceiptsPresenter failed = BookingStatus.FAIL.getReceiptsPresenter(context, Agency2.NMMT, PaymentAction.ISSUE, "TICKET");
        assertEquals(context.getString(R.string.fail), failed.getPageTitle());
        assertEquals(context.getString(R.string.failed_ticket_message), failed.getSubtitle());
        assertEquals(R.drawable.ic_fail, failed.getIcon());
    }
}
