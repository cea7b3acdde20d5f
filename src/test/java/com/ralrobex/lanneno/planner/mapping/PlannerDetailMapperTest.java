/*
 * Parses canned planner-detail JSON with a Gson reader that picks each leg's class from its mode
 * field, then runs PlannerDetailMapper to fill the legs of a RouteSummary. The summary starts with
 * no legs and mapDetails adds legs to it, so the assertions read arrivals after the call. One
 * answer has a rail leg with a tabbed timetable and a bus leg with a frequency range; the other
 * has only a leg of an unregistered mode.
 */
package com.ralrobex.lanneno.planner.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrobex.domain.planner.model.l4.TransitDetail;
import com.ralrobex.domain.planner.model.l6.TransitDetailForBus;
import com.ralrobex.domain.planner.model.l6.TransitDetailForMetro;
import com.ralrobex.domain.planner.model.l6.TransitDetailForRail;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.json.PolymorphicAdapterFactory;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The details of a chosen option: a rail leg lists its timetabled routes by tab, a bus leg its
 * frequency routes, each read as its mode's subtype.
 */
public class PlannerDetailMapperTest {

    /**
     * The rail leg has one agency, one tab and one route, A12, with three listed stops. The bus
     * leg has one agency whose route 83 is given directly, without tabs, and carries a
     * freqRangeDetailed entry.
     */
    private static final String ANSWER = "{\"code\":2000,\"data\":{\"option\":{\"transit\":["
            + "{\"mode\":\"RAIL\",\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"time\":1500,\"walkTime\":120,"
            + " \"displayInfoDetailed\":[{\"agencyName\":\"Western Railway\",\"routeDetailsOrTabs\":["
            + "  {\"tabName\":\"Slow\",\"tabs\":[{\"routeIndicatorName\":\"A12\",\"hopOnTime\":\"09:10\",\"routeDuration\":25,"
            + "   \"intermediateStopCount\":1,\"routeType\":\"S\",\"intermediateStopList\":["
            + "    {\"stopName\":\"Andheri\",\"stopScheduleTime\":\"09:10\"},{\"stopName\":\"Bandra\",\"stopScheduleTime\":\"09:22\"},"
            + "    {\"stopName\":\"Dadar\",\"stopScheduleTime\":\"09:35\"}]}]}]}]},"
            + "{\"mode\":\"BUS\",\"fromName\":\"Dadar\",\"toName\":\"Worli\",\"time\":600,"
            + " \"displayInfoDetailed\":[{\"agencyName\":\"BEST\",\"routeDetailsOrTabs\":["
            + "  {\"routeIndicatorName\":\"83\",\"routeDuration\":10,\"intermediateStopCount\":2,"
            + "   \"intermediateStopList\":[{\"stopName\":\"Dadar\"},{\"stopName\":\"Worli\"}],"
            + "   \"freqRangeDetailed\":[{\"min\":8,\"endTime\":\"11:00\"}]}]}]}]}}}";

    /** The reader PlannerDetailService gives Volley for this answer. */
    private static Gson detailGson() {
        // Each subtype is keyed by its TransportMode name, which has to match the mode string in
        // the JSON exactly.
        return new GsonBuilder().registerTypeAdapterFactory(PolymorphicAdapterFactory
                .of(TransitDetail.class, "mode", true)
                .withSubtype(TransitDetailForRail.class, TransportMode.RAIL.name())
                .withSubtype(TransitDetailForBus.class, TransportMode.BUS.name())
                .withSubtype(TransitDetailForMetro.class, TransportMode.METRO.name())).create();
    }

    @Test
    public void railAndBusLegsBecomeScheduleAndFrequencyChoices() {
        ProfilePlannerDetailResponse response = detailGson().fromJson(ANSWER, ProfilePlannerDetailResponse.class);
        // Only the note, conv-7, and the empty arrivals list are set; the other arguments are left
        // null or zero.
        RouteSummary summary = new RouteSummary(null, 0, 0, null, Collections.<RouteDetails2>emptyList(), null, "conv-7");

        new PlannerDetailMapper().mapDetails(response, summary);

        List<RouteDetails2> legs = summary.getArrivals();
        assertEquals(2, legs.size());

        RouteDetails2<?> rail = legs.get(0);
        assertEquals(TransportMode.RAIL, rail.getMode());
        // The duration of 120 matches the leg's walkTime, not its time of 1500.
        assertEquals(Long.valueOf(120), Long.valueOf(rail.getJourney().getDuration()));
        RouteOption railOption = rail.getOptions().get(0);
        // Options are named after the agency and groups after the tab.
        assertEquals("Western Railway", railOption.getName());
        JourneyGroup slow = railOption.getGroups().get(0);
        assertEquals("Slow", slow.getName());
        assertTrue(slow.isOutbound());
        ExpandableRoute a12 = slow.getRoutes().get(0);
        assertEquals("A12", a12.getRouteName());
        // the first stop is where the rider boards, the last where the leg ends
        assertEquals(3, a12.getOptions().size());
        // Only the boarding stop starts selected, while the end stop is still enabled.
        assertTrue(a12.getOptions().get(0).isSelected());
        assertFalse(a12.getOptions().get(1).isSelected());
        assertTrue(a12.getOptions().get(2).isEnabled());

        RouteDetails2<?> bus = legs.get(1);
        assertEquals(TransportMode.BUS, bus.getMode());
        JourneyGroup best = bus.getOptions().get(0).getGroups().get(0);
        assertEquals("BEST", best.getName());
        // Without tabs the agency itself forms the group, which is not outbound, and its routes
        // are read as legs rather than as routes.
        assertFalse(best.isOutbound());
        assertEquals("83", best.getLegs().get(0).getRouteName());
    }

    @Test
    public void unknownModeIsReadAsPlainTransitAndLeftOut() {
        // There is no code field and no display info. FERRY is not a registered subtype, so the
        // reader falls back to plain TransitDetail.
        String walkOnly = "{\"data\":{\"option\":{\"transit\":[{\"mode\":\"FERRY\",\"fromName\":\"A\",\"toName\":\"B\",\"time\":60}]}}}";
        ProfilePlannerDetailResponse response = detailGson().fromJson(walkOnly, ProfilePlannerDetailResponse.class);
        RouteSummary summary = new RouteSummary(null, 0, 0, null, Collections.<RouteDetails2>emptyList(), null, "c");

        new PlannerDetailMapper().mapDetails(response, summary);

        // The mode still parses as TransportMode.FERRY, but mapDetails adds no leg for it.
        assertEquals(TransportMode.FERRY, response.getData().getOption().getTransit().get(0).getMode());
        assertEquals(0, summary.getArrivals().size());
    }
}
