/*
 * Parses canned planner search JSON with plain Gson and maps it through PlannerOptionMapper into
 * route groups for a given origin and destination name. The assertions follow one visible option
 * through its transit legs, the text of each agency's summary, and its first- and last-mile items.
 * The end labels of those items come from the neighbouring transit leg or from the origin and
 * destination names. Two smaller answers check a shared auto without transit details and an answer
 * with no data.
 */
package com.ralrobex.lanneno.planner.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.lanneno.planner.option.RouteDetails2;

import java.util.List;

import org.junit.Test;

/** The planner server's trip options become the groups, legs and first/last-mile choices shown. */
public class PlannerOptionMapperTest {

    /**
     * The first group is hidden although its option is visible, and in the second group the first
     * option is hidden, so only conv-7 should survive. Its Western display info lists a visible S
     * and a hidden F.
     */
    private static final String ANSWER = "{\"code\":2000,\"data\":{\"optionGroups\":["
            + "{\"visible\":false,\"options\":[{\"visible\":true}]},"
            + "{\"options\":["
            + " {\"visible\":false,\"detailsScreenData\":\"hidden\"},"
            + " {\"detailsScreenData\":\"conv-7\","
            + "  \"access\":[{\"mode\":\"WALK\",\"time\":250,\"distance\":300.0,\"transitProps\":{\"walkTime\":250,\"walkDistance\":300.0,\"from\":\"Home\"}},"
            + "             {\"mode\":\"SHARED_AUTO\",\"time\":400,\"distance\":1200.0,\"transitProps\":{\"from\":\"Gate 2\",\"to\":\"Andheri East\",\"walkTime\":60,\"walkDistance\":50.0}}],"
            + "  \"transit\":[{\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"mode\":\"RAIL\",\"time\":1530,\"freqRange\":{\"min\":4,\"max\":9},"
            + "               \"displayInfo\":{\"Western\":[{\"routeShortName\":\"S\",\"tripTime\":\"09:10\"},{\"routeShortName\":\"F\",\"visible\":false}],"
            + "                              \"Harbour\":[{\"routeShortName\":\"H1\"}]}},"
            + "              {\"fromName\":\"Dadar\",\"toName\":\"Worli\",\"mode\":\"BUS\",\"time\":600}],"
            + "  \"egress\":[{\"mode\":\"WALK\",\"time\":120,\"distance\":100.0}]}]}]}}";

    @Test
    public void visibleOptionsBecomeRouteSummaries() {
        ProfilePlannerResponse response = new Gson().fromJson(ANSWER, ProfilePlannerResponse.class);

        // The first argument is passed as null; Home and Office are the names given to the trip's
        // two ends.
        List<RouteGroup> groups = new PlannerOptionMapper().mapOptionGroups(null, response, "Home", "Office");

        // the hidden group and the hidden option are left out
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).getCount());
        RouteSummary summary = groups.get(0).getRoutes().get(0);
        assertEquals("conv-7", summary.getNote());

        List<RouteDetails2> legs = summary.getArrivals();
        assertEquals(2, legs.size());
        RouteDetails2<?> rail = legs.get(0);
        assertEquals(TransportMode.RAIL, rail.getMode());
        assertEquals("Andheri", rail.getFromName());
        // 1530 s rounds up to 26 whole minutes
        assertEquals(Long.valueOf(1560), rail.getDuration());
        assertEquals("Western", rail.getSummaries().get(0).getTitle());
        // A summary line joins the route short name and the trip time with a space.
        assertEquals("S 09:10", rail.getSummaries().get(0).getFirstStop());
        // This is null even though Western lists a second entry, F, which is marked not visible.
        assertNull(rail.getSummaries().get(0).getSecondStop());
        // H1 has no trip time, so its line is the short name alone.
        assertEquals("H1", rail.getSummaries().get(1).getFirstStop());

        // a walk starts at the origin and ends at the first stop; a shared auto keeps its own ends
        List<JourneyItem> access = summary.getFirstLeg().getItems();
        assertEquals("Home", access.get(0).getStartLabel());
        assertEquals("Andheri", access.get(0).getEndLabel());
        // The shared auto's labels come from the from and to of its transitProps, not from the
        // origin or the rail leg.
        assertEquals("Gate 2", access.get(1).getStartLabel());
        assertEquals("Andheri East", access.get(1).getEndLabel());

        // a single last-mile way is chosen at once and leaves the list of choices
        assertEquals(0, summary.getLastLeg().getItems().size());
        JourneyItem egress = summary.getLastLeg().getSelected();
        // Worli is where the last transit leg ends, and Office is the destination name passed in.
        assertEquals("Worli", egress.getStartLabel());
        assertEquals("Office", egress.getEndLabel());
        assertNull(egress.getDetail());
    }

    @Test
    public void sharedAutoWithoutTransitPropsRunsFromTheOrigin() {
        ProfilePlannerResponse response = new Gson().fromJson("{\"code\":2000,\"data\":{\"optionGroups\":[{\"options\":[{"
                + "\"access\":[{\"mode\":\"SHARED_AUTO\",\"time\":400,\"distance\":1200.0},{\"mode\":\"WALK\",\"time\":250,\"distance\":300.0}],"
                + "\"transit\":[{\"fromName\":\"Andheri\",\"toName\":\"Dadar\",\"mode\":\"RAIL\",\"time\":1530}]}]}]}}", ProfilePlannerResponse.class);

        List<RouteGroup> groups = new PlannerOptionMapper().mapOptionGroups(null, response, "Home", "Office");

        // Here the shared auto comes first and has no transitProps, so, like a walk, it takes the
        // origin name and the first transit stop.
        JourneyItem sharedAuto = groups.get(0).getRoutes().get(0).getFirstLeg().getItems().get(0);
        assertEquals("Home", sharedAuto.getStartLabel());
        assertEquals("Andheri", sharedAuto.getEndLabel());
    }

    @Test
    public void answerWithoutDataGivesNoGroups() {
        ProfilePlannerResponse response = new Gson().fromJson("{\"code\":5000}", ProfilePlannerResponse.class);
        // There is only a code and no data object, so the mapper returns an empty list rather than
        // failing.
        assertEquals(0, new PlannerOptionMapper().mapOptionGroups(null, response, "A", "B").size());
    }
}
