package sphere.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** City bounds: a closed outline of a city gives its ranges and tells points inside from outside. */
public class SphericalPolygonTest {

    @Test
    public void cityOutlineBoundsAndContainment() {
        // a square around 12.9N 77.6E, first vertex repeated to close it
        SphericalPolygon city = new SphericalPolygon(
                new double[] {12.8, 12.8, 13.1, 13.1, 12.8},
                new double[] {77.4, 77.8, 77.8, 77.4, 77.4});

        assertEquals(77.4, city.lonRange.min, 1e-9);
        assertEquals(77.8, city.lonRange.max, 1e-9);
        assertEquals(12.8, city.latRange.min, 1e-3);
        assertEquals(13.1, city.latRange.max, 1e-3);

        assertTrue(city.contains(new Point2(12.97, 77.59)));
        assertFalse(city.contains(new Point2(13.3, 77.59)));
        assertFalse(city.contains(new Point2(12.97, 78.2)));
    }

    @Test
    public void arcsCrossOnlyWithinTheirEnds() {
        GreatArc a = new GreatArc(new Point2(0, -10), new Point2(0, 10));
        assertTrue(a.intersects(new GreatArc(new Point2(-5, 0), new Point2(5, 0))));
        // the same circles meet again at longitude 180, outside both arcs
        assertFalse(a.intersects(new GreatArc(new Point2(-5, 20), new Point2(5, 20))));
        // an arc across the antimeridian spans it, not the rest of the globe
        GreatArc east = new GreatArc(new Point2(0, 170), new Point2(0, -170));
        assertEquals(20, east.lonRange.max - east.lonRange.min, 1e-9);
    }
}
