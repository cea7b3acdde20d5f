package sphere.geometry;

/**
 * Spherical model of a point
 */

public class Point2 extends SphereBase
{
   /**
    * Degrees; x, y and z lie on a sphere of radius sphereRadius.
    */
   public double lat;
   public double lon;

   public double x;
   public double y;
   public double z;

   /**
    * Constructor
    */
   public Point2 (final double lat, final double lon)
   {
     // save the lat/lon
     this.lat = lat;
     this.lon = lon;

     // compute the x, y, z vector
     x = sphereRadius * Math.cos (toRadians (this.lon)) * Math.cos (toRadians (this.lat));
     // (0, 0) gives (10, 0, 0); latitude 90 gives (0, 0, 10) for any longitude.
     y = sphereRadius * Math.sin (toRadians (this.lon)) * Math.cos (toRadians (this.lat));
     z = sphereRadius * Math.sin (toRadians (this.lat));
   }

   /**
    * Constructor
    */
   public Point2 (final double x, final double y, final double z)
   {
     // save the x, y, z vector
     this.x = x;
     this.y = y;
     this.z = z;

     // compute the lat lon
     this.lat = toDegrees (Math.asin (z/sphereRadius));
     this.lon = toDegrees (Math.atan2 (this.y, x));
   }

   /**
    * Return textual representation of point.
    */
   public String toString ()
   {
     return new String ("Point: lat=" + lat + " lon=" + lon + " x=" + x + " y=" + y + " z=" + z);
   }
}
