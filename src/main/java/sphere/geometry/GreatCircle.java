/*
 * Models a great circle through two endpoint Point2 values and finds where it crosses another
 * great circle. Callers set the endpoints, then call init, which sets the plane normal as the
 * cross product of the endpoint vectors, flags the meridian case and computes an inflection point.
 * intersect reads the normal fields of both circles, so init must have run on each first. The
 * protected scratch fields are overwritten by init and intersect, so their values only hold within
 * one call.
 */
package sphere.geometry;

/**
 * Spherical model of a great circle
 */

public class GreatCircle extends SphereBase
{
  public double normalX;
  public double normalY;
  public double normalZ;
  public Point2[] endpoints = new Point2[2];
  public Point2[] intersections = new Point2[2];
  public Point2 inflection;

  public boolean degenerate = false;

  protected double offset;
  protected double ratio;
  protected double temp;
  protected double norm2;
  protected double dxSquared;
  protected double denomTerm;
  protected double uSquared;
  protected double scale;
  private double slope;
  private double coefX;
  private double coefNorm;
  private double inflectionLat;

  /**
   * Every log call in this file uses level 2 or 3, so with this threshold none of them print.
   */
  private final int logThreshold = 5;

  /**
   * Constructor; both endpoints start at (0, 0)
   */
  protected GreatCircle ()
  {
    endpoints = new Point2[2];
    endpoints[0] = new Point2 (0, 0);
    endpoints[1] = new Point2 (0, 0);

    intersections = new Point2[2];
    intersections[0] = new Point2 (0, 0);
    intersections[1] = new Point2 (0, 0);
  }

  /**
   * Initialize the great circle with the two defined points and compute the normal
   */
  protected void init ()
  {
    log ("In init GC", 3);

    log (endpoints[0].lat + " " + endpoints[0].lon + " " + endpoints[1].lat + " " + endpoints[1].lon, 3);

    // check for degenerate case
    if (endpoints[0].lon == endpoints[1].lon | endpoints[0].lon == (endpoints[1].lon + 180)
        | (endpoints[0].lon + 180) == endpoints[1].lon)
    {
      // The endpoint longitudes are equal or differ by exactly 180, so both points lie on one
      // meridian; for example 30 and -150 match because -150 + 180 = 30.
      degenerate = true;
    }

    log (endpoints[0].x + " " + endpoints[0].y + " " + endpoints[0].z + " " + endpoints[1].x + " " + endpoints[1].y +
        " " + endpoints[1].z, 3);

    log (normalX + " " + normalY + " " + normalZ + " ", 3);

    // Cross product p0 × p1; for p0 = (10,0,0) and p1 = (0,10,0) it gives (0,0,100). It is zero
    // when the endpoints are equal or antipodal.
    normalX = endpoints[0].y * endpoints[1].z - endpoints[1].y * endpoints[0].z;
    normalY = endpoints[1].x * endpoints[0].z - endpoints[0].x * endpoints[1].z;
    normalZ = endpoints[0].x * endpoints[1].y - endpoints[1].x * endpoints[0].y;

    // This must follow the normal computation because the inflection formulas read normalX,
    // normalY and normalZ.
    computeInflectionPoint ();

    log ("Leave init GC", 3);
  }

  private void computeInflectionPoints ()
  {
    double temp;

    if (endpoints[0].lat == endpoints[1].lat && endpoints[0].lon == endpoints[1].lon)
    {
      // When the endpoints are equal, the inflection is that point itself, and none of the
      // divisions below are reached.
      inflection = new Point2 (endpoints[0].lat, endpoints[0].lon);
      inflectionLat = inflection.lat;
      log ("NEW GC INFLECTION " + inflection.toString (), 2);
    }
    else
    {
      // 1st equation
      temp = Math.sqrt((sphereRadius * sphereRadius * normalX * normalX +
                        sphereRadius * sphereRadius * normalY * normalY)/
                       (normalZ * normalZ + normalX * normalX + normalY * normalY));
      // This divides by normalX and by normalX² + normalY²; the second equation divides by normalY
      // instead.
      inflection = new Point2 ((-normalZ * temp - -normalY * normalY * normalZ * temp /
                                (normalX * normalX + normalY * normalY)) / normalX,
                               -(normalY * normalZ * temp) / (normalX * normalX + normalY * normalY),
                               temp);
      inflectionLat = inflection.lat;
      log ("NEW GC INFLECTION " + inflection.toString (), 2);

      // 2nd equation
      inflection = new Point2 (-normalX * normalZ * temp / (normalX * normalX + normalY * normalY),
                               (-normalZ * temp + normalX * normalX * normalZ * temp /
                                (normalX * normalX + normalY * normalY)) / normalY, temp);
      // This result replaces the one from the first equation, so inflection keeps the second
      // equation's point.
      inflectionLat = inflection.lat;
      log ("CHK GC INFLECTION " + inflection.toString (), 2);
    }
  }

  private void computeInflectionPoint ()
  {
    norm2 = normalX * normalX + normalY * normalY;
    offset = normalY * normalY * -normalZ / norm2;
    dxSquared = (-normalZ - offset) * (-normalZ - offset);
    denomTerm = normalY * normalY * normalZ * normalZ + 1;
    uSquared = sphereRadius * sphereRadius;
    ratio = uSquared / (dxSquared + denomTerm);
    scale = Math.sqrt (ratio);

    // The xyz constructor of Point2 derives lat from asin(z / sphereRadius).
    inflection = new Point2 (scale * (-normalZ - offset),
                             -normalY * normalZ * scale,
                             scale);
    inflectionLat = inflection.lat;

    log ("GC INFLECTION " + inflection.toString (), 2);

    // computeInflectionPoints replaces inflection again, so its result is the value left after
    // init.
    computeInflectionPoints ();
  }

  /**
   * Compute the two intersection points with another great circle.
   * @return True if the intersections were determined, False if gc2 is null
   */
  public boolean intersect (final GreatCircle gc2)
  {
    boolean result = false;
    // Both slots are cleared first, so a null argument or an equal circle returns with both slots
    // null.
    intersections[0] = null;
    intersections[1] = null;

    if (null != gc2)
    {
      // Neither this class nor SphereBase overrides equals, so only the same instance matches.
      if (equals (gc2))
      {
        result = true;
      }
      else if (degenerate && gc2.degenerate)
      {
        // Two meridian circles both pass through the poles, so the poles are used directly.
        intersections[0] = new Point2 (90, 135);
        intersections[1] = new Point2 (-90, -135);
        result = true;
      }
      else
      {
        // direction of the line common to both planes
        temp = gc2.normalX * normalZ - gc2.normalZ * normalX;
        norm2 = (gc2.normalY * normalX - gc2.normalX * normalY);
        // With z fixed at 1, slope is the y component of the shared line and coefX is its x
        // component.
        slope = temp / norm2;

        temp = -slope * normalY - normalZ;
        coefX = temp / normalX;

        // solve for r
        temp = Math.pow (sphereRadius, 2.0);
        norm2 = Math.pow (coefX, 2.0) + Math.pow (slope, 2.0) + 1.0;
        // This scales (coefX, slope, 1) to length sphereRadius; for example coefX = 0, slope = 0
        // and radius 10 give (0,0,10), which is latitude 90.
        coefNorm = Math.sqrt (temp / norm2);

        // positive solution
        intersections[0] = new Point2 (coefX * coefNorm, slope * coefNorm, coefNorm);

        // reverse for the negative solution
        intersections[1] = new Point2 (-coefX * coefNorm, -slope * coefNorm, -coefNorm);
        result = true;
      }
    }
    return result;
  }

  protected void log (final String msg, final int level)
  {
    // This replaces SphereBase.log and compares against this class's own logThreshold.
    if (level > logThreshold)
    {
      System.out.println (msg);
    }
  }

  /**
   * Return string representation of the great circle normal
   */
  public String toString ()
  {
    return new String ("Great Circle: a=" + normalX + " b=" + normalY + " c=" + normalZ + " (" +
                       endpoints[0].toString () + ", " + endpoints[1].toString () + ")");
  }
}
