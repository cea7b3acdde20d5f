/*
 * Stores a user name and a mobile number in the common preferences before each test. It then
 * checks the JSON that CommunicationProtocol builds: a pre-booked request read back from a stored
 * PreBookingDetails, null when nothing is stored under the key, and a default REQUEST_TICKET
 * packet for a regular journey. Both kinds of request carry the user's name and number under un
 * and umn.
 */
package com.lanneno.agency.nmmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.nmmt.model.PacketHolder;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.agency.nmmt.ticketing.comm.CommunicationProtocol;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user-details packets a ticket request to the conductor starts with. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class CommunicationProtocolTest {

    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // Two different SharedPreferenceConnector classes are in play. The common one holds the
        // signed-in user and the imported NMMT one holds the pre-booking, and the request must
        // combine both.
        com.garrerel.common.persistance.SharedPreferenceConnector.writeString(context,
                com.garrerel.common.persistance.SharedPreferenceConnector.USER_NAME, "Asha");
        com.garrerel.common.persistance.SharedPreferenceConnector.writeString(context,
                com.garrerel.common.persistance.SharedPreferenceConnector.MOBILE_NO, "9800000001");
    }

    @Test
    public void aStoredPreBookingBecomesThePrebookRequestOfTheSignedInUser() {
        PreBookingDetails booking = new PreBookingDetails();
        Stop from = new Stop();
        from.setBusStopsId("101");
        Stop to = new Stop();
        to.setBusStopsId("205");
        booking.setFrom(from);
        booking.setTo(to);
        booking.setRoute("9");
        booking.setAdultCount("2");
        booking.setDirection("UP");
        // The booking is stored as Gson JSON under a key the caller chooses. getPreBookedTicket
        // receives the same key, and nothing stored under a key gives null, as the next test
        // shows.
        SharedPreferenceConnector.writeString(context, "prebooked", new Gson().toJson(booking));

        // The returned JSON text is parsed back with Gson so each field can be checked by name.
        JsonObject request = new Gson().fromJson(CommunicationProtocol.getPreBookedTicket(context, "prebooked"), JsonObject.class);

        assertEquals("Asha", request.get("un").getAsString());
        assertEquals("9800000001", request.get("umn").getAsString());
        assertEquals("PREBOOK", request.get("bookingType").getAsString());
        // The from and to stop ids become fromStage and toStage, the route becomes routeDetails
        // and the adult count becomes totalTickets, all as strings.
        assertEquals("101", request.get("fromStage").getAsString());
        assertEquals("205", request.get("toStage").getAsString());
        assertEquals("9", request.get("routeDetails").getAsString());
        assertEquals("2", request.get("totalTickets").getAsString());
        assertEquals("UP", request.get("direction").getAsString());
    }

    @Test
    public void noStoredPreBookingGivesNoRequest() {
        // Robolectric gives each test a fresh application with empty preferences, so nothing is
        // stored under this key.
        assertNull(CommunicationProtocol.getPreBookedTicket(context, "prebooked"));
    }

    @Test
    public void theDefaultPacketAsksForATicketForARegularJourney() {
        PacketHolder packet = CommunicationProtocol.getDefaultUserDetailsPacket(context);
        JsonObject data = new Gson().fromJson(packet.getData(), JsonObject.class);

        // String.valueOf lets the protocol type be compared by its name, whether it is an enum or
        // a string.
        assertEquals("REQUEST_TICKET", String.valueOf(packet.getProtocolType()));
        assertEquals("REGULAR_JOURNEY", data.get("bookingType").getAsString());
        assertEquals("Asha", data.get("un").getAsString());
    }
}
