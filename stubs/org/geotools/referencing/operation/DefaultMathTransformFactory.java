package org.geotools.referencing.operation;

import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.operation.MathTransform;

/**
 * Stand-in for GeoTools' DefaultMathTransformFactory (gt-referencing, not served here): it makes no
 * transform.
 */
public class DefaultMathTransformFactory {

    public MathTransform createParameterizedTransform(ParameterValueGroup parameters) {
        throw new UnsupportedOperationException("no math transforms");
    }
}
