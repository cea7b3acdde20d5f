package org.geotools.geometry;

/**
 * Stand-in for GeoTools' DirectPosition3D (gt-main, not served here): a point's three coordinates.
 */
public class DirectPosition3D {

    public double x;
    public double y;
    public double z;

    public DirectPosition3D() {
    }

    public DirectPosition3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
