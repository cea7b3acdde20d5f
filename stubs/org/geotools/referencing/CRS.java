package org.geotools.referencing;

import java.lang.reflect.Proxy;

import org.opengis.referencing.crs.CRSAuthorityFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Stand-in for GeoTools' CRS (gt-referencing, not served here), which otp 1.4.0's geometry helpers
 * ask for the WGS84 system when their class loads: the authority factory answers a code with a
 * coordinate reference system that bears that code and holds no definition.
 */
public final class CRS {

    private CRS() {
    }

    public static CRSAuthorityFactory getAuthorityFactory(boolean longitudeFirst) {
        return (CRSAuthorityFactory) Proxy.newProxyInstance(CRS.class.getClassLoader(),
                new Class<?>[] {CRSAuthorityFactory.class}, (factory, method, args) -> {
                    if (!method.getName().equals("createCoordinateReferenceSystem")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    final String code = (String) args[0];
                    return Proxy.newProxyInstance(CRS.class.getClassLoader(),
                            new Class<?>[] {CoordinateReferenceSystem.class},
                            (crs, m, a) -> m.getName().equals("toString") ? code : null);
                });
    }
}
