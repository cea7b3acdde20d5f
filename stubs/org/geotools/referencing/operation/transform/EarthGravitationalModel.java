package org.geotools.referencing.operation.transform;

import org.opengis.parameter.ParameterDescriptorGroup;

/**
 * Stand-in for GeoTools' EarthGravitationalModel (gt-referencing, not served here), which otp's
 * router asks for the geoid height at the graph's centre: there is no model, so the router logs
 * that it could not compute the difference and keeps 0.
 */
public class EarthGravitationalModel {

    public static class Provider {
        public ParameterDescriptorGroup getParameters() {
            throw new UnsupportedOperationException("no Earth gravitational model");
        }
    }
}
