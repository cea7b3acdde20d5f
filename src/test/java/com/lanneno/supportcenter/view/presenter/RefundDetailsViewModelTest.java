/*
 * Unit-tests RefundDetailsViewModel.buildRefundRequest on plain objects, with no Android runner. A
 * helper builds a DELHI_METRO booking with one item of a given sub-type, card CARD-9 and a QR id,
 * puts it in a fresh ScDataHolder and asks the model for the claim body. A SINGLE_JOURNEY item
 * must be claimed by booking id as a TICKET. A TRIP_PASS item must be claimed by company
 * identifier, listing E_ID_CARD then PASS, with the card id as the value.
 */
package com.lanneno.supportcenter.view.presenter;

import static org.junit.Assert.assertEquals;

import com.lanneno.supportcenter.model.ClaimRefundRequestBody;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** A metro refund claim names a journey by its booking and a pass by the card the agency issued. */
public class RefundDetailsViewModelTest {

    private static BookingDetails booking(String subType) {
        BookingItems item = new BookingItems();
        item.setItemSubType(subType);
        item.setCompanyItemId("CARD-9");
        // The master QR id gives the claim a competing identifier; the assertions show neither
        // claim uses QR-1.
        ItemAttribute attribute = new ItemAttribute();
        attribute.setMasterQrCodeId("QR-1");
        item.setItemAttribute(attribute);
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.DELHI_METRO);
        booking.setBookingId("BK-5");
        booking.setBookingItemsList(Collections.singletonList(item));
        return booking;
    }

    private static ClaimRefundRequestBody claim(String subType) {
        ScDataHolder holder = new ScDataHolder();
        holder.setBookingDetails(booking(subType));
        // The second constructor argument is left null; these tests pass only while
        // buildRefundRequest does not touch it.
        RefundDetailsViewModel model = new RefundDetailsViewModel(holder, null);
        return model.buildRefundRequest(holder.getBookingDetails());
    }

    @Test
    public void journeyIsClaimedByItsBooking() {
        ClaimRefundRequestBody body = claim("SINGLE_JOURNEY");
        assertEquals(PaymentAction.REFUND, body.getAction());
        assertEquals("BOOKING_REFUND", body.getIdentifierType());
        assertEquals(Collections.singletonList(ItemType.TICKET), body.getItemTypes());
        // The identifier is the booking id BK-5, not the card CARD-9 that the item also carries.
        assertEquals(Collections.singletonList("BK-5"), body.getIdentifierValues());
    }

    @Test
    public void passIsClaimedByItsCardAsIdCardAndPass() {
        ClaimRefundRequestBody body = claim("TRIP_PASS");
        assertEquals("COMPANY_IDENTIFIER_REFUND", body.getIdentifierType());
        // List equality compares position by position, so E_ID_CARD must come before PASS.
        assertEquals(Arrays.asList(ItemType.E_ID_CARD, ItemType.PASS), body.getItemTypes());
        assertEquals(Collections.singletonList("CARD-9"), body.getIdentifierValues());
    }
}
