package sphere.geometry;

/**
 * The shorter arc of a great circle between two points: its length in radians, the latitude and
 * longitude ranges it covers, and whether it crosses another arc.
 */
public class GreatArc extends GreatCircle
{
  public double arcLength;
  public LatRange latRange;
  public LonRange lonRange;

  private final double eps = 1e-9;

  public GreatArc (final Point2 start, final Point2 end)
  {
    endpoints[0] = start;
    endpoints[1] = end;
    init ();
    arcLength = angle (start, end);

    double d = wrapDegrees (end.lon - start.lon);
    lonRange = d >= 0 ? new LonRange (start.lon, start.lon + d) : new LonRange (end.lon, end.lon - d);
    latRange = new LatRange (start.lat, end.lat);

    // the arc may pass its circle's highest or lowest point between the ends
    double h = normalX * normalX + normalY * normalY;
    double n = Math.sqrt (h + normalZ * normalZ);
    if (n > 0 && h > 0)
    {
      double s = sphereRadius / (n * Math.sqrt (h));
      Point2 top = new Point2 (-normalZ * normalX * s, -normalZ * normalY * s, h * s);
      Point2 bottom = new Point2 (-top.x, -top.y, -top.z);
      if (onArc (top))
      {
        latRange.max = Math.max (latRange.max, top.lat);
      }
      if (onArc (bottom))
      {
        latRange.min = Math.min (latRange.min, bottom.lat);
      }
    }
    if (onArc (new Point2 (90, 0)) || onArc (new Point2 (-90, 0)))
    {
      lonRange = new LonRange (-180, 180);
    }
  }

  /**
   * True when the two arcs share a point.
   */
  public boolean intersects (final GreatArc other)
  {
    double dx = normalY * other.normalZ - normalZ * other.normalY;
    double dy = normalZ * other.normalX - normalX * other.normalZ;
    double dz = normalX * other.normalY - normalY * other.normalX;
    double len = Math.sqrt (dx * dx + dy * dy + dz * dz);
    if (len < eps)
    {
      // the same circle: they meet when an end of one lies on the other
      return onArc (other.endpoints[0]) || onArc (other.endpoints[1])
          || other.onArc (endpoints[0]) || other.onArc (endpoints[1]);
    }
    double s = sphereRadius / len;
    Point2 p = new Point2 (dx * s, dy * s, dz * s);
    Point2 q = new Point2 (-dx * s, -dy * s, -dz * s);
    return (onArc (p) && other.onArc (p)) || (onArc (q) && other.onArc (q));
  }

  boolean onArc (final Point2 p)
  {
    return angle (endpoints[0], p) + angle (p, endpoints[1]) - arcLength < eps;
  }

  private static double angle (final Point2 a, final Point2 b)
  {
    double cx = a.y * b.z - a.z * b.y;
    double cy = a.z * b.x - a.x * b.z;
    double cz = a.x * b.y - a.y * b.x;
    return Math.atan2 (Math.sqrt (cx * cx + cy * cy + cz * cz), a.x * b.x + a.y * b.y + a.z * b.z);
  }

  public String toString ()
  {
    return "GreatArc[" + endpoints[0] + " -> " + endpoints[1] + ", length " + arcLength + "]";
  }
}
