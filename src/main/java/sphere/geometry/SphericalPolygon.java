package sphere.geometry;

/**
 * Spherical polygon defined by its latitude/longitude vertices.
 */
public class SphericalPolygon extends SphereBase
{
   public LonRange lonRange;
   public LatRange latRange;
   public double totalArc;
   public double totalArcDeg;
   public Point2 center;

   /**
    * Edges join consecutive vertices only; a closed outline must repeat its first vertex at the
    * end.
    */
   public Point2 [] vertices;

   // temp values
   private GreatArc currentArc;

   /**
    * The log override prints levels above 1, so the level 1 error messages stay silent while the
    * level 3 trace prints.
    */
   private final int minLogLevel = 1;
   private int index;

   /**
    * Constructor w/ args
    */
   public SphericalPolygon(final double [] lats, final double [] lons)
   {
     // Only logged; a shorter lons array throws ArrayIndexOutOfBoundsException below, and extra
     // longitudes are ignored.
     if (lats.length != lons.length)
     {
       log( "Lat/Lon mismatch!  THIS IS BAD!",minLogLevel);
     }

     vertices = new Point2[ lats.length ];
     index = 0;

     while( index < lats.length )
     {
       vertices[ index ] = new Point2( lats[index], lons[index]);
       index++;
     }
     // Needs at least two vertices, since vertices[1] is read.
     computeBounds( );
   }

   /**
    * Calculate the bounds of the polygon including the latitude range,
    *   longitude range, total arc length and a reference center point.
    */
  private void computeBounds()
  {
    // first arc defines initial range
    lonRange = ( new GreatArc( vertices[0], vertices[1] ) ).lonRange;
    latRange = new LatRange( vertices[0].lat, vertices[1].lat );
    totalArc = 0.0;
    index = 0;

    // merge the ranges of every arc of the polygon
    while( index < vertices.length - 1 )
    {
      currentArc = new GreatArc(vertices[index], vertices[index + 1]);

      totalArc += currentArc.arcLength;

      // A disjoint arc leaves the range as it was.
      if( ! latRange.merge( currentArc.latRange ) )
      {
        log( "SP: ERROR - Unable to meld lat range for: "
             + currentArc.toString(), minLogLevel );
      }
      if( ! lonRange.merge( currentArc.lonRange ) )
      {
        log( "SP: ERROR - Unable to meld lon range for: "
             + currentArc.toString(), minLogLevel);
      }
      log( index + ": arc length = " + currentArc.arcLength + " total: " + totalArc + " lon: " + lonRange.toString()
           + " arc: " + currentArc.lonRange.toString(), 3);
      index++;
    }

    // totalArc is converted as radians.
    totalArcDeg = toDegrees( totalArc );
    center = computeCenter();

  } // end computeBounds

   /**
    * Compute a reference point for the SP: opposite the middle of the
    *   longitude range (or at 90 deg if the range is complete) and halfway
    *   between the latitude range and a pole.
    */
  public Point2 computeCenter()
  {
    // complete longitude range
    if( lonRange.max - lonRange.min >= 360 )
    {
      // For a full longitude band, the center goes on the hemisphere the latitudes avoid;
      // longitude 90 is arbitrary.
      if( latRange.max < 0 )
      {
        return(new Point2( 45, 90) );
      }
      if( latRange.min > 0)
      {
        return(new Point2( -45, 90) );
      }

      double latCenter = 90;

      // consider total lat. ranges
      if( Math.abs( latRange.max) >= Math.abs( latRange.min))
      {
        // Halfway from min to the south pole: (-30, 60) gives -60.
        latCenter = latRange.min - ( latRange.min + 90.0 ) / 2.0;
      }
      else
      {
        latCenter = latRange.max + ( 90.0 - latRange.max ) / 2.0;
      }

      return( new Point2( latCenter, 90) );
    }

    // Opposite the middle longitude: (10, 50) gives -150.
    double lonCenter = wrapDegrees( (lonRange.max + lonRange.min)/2.0 - 180.0 );
    double latCenter = -90.0;

    // consider total lat. ranges
    if( Math.abs( latRange.max) >= Math.abs( latRange.min))
    {
      // (20, 40) gives 20 + (-110)/2 = -35.
      latCenter = latRange.min + ( -90.0 - latRange.min ) / 2.0;
    }
    else
    {
      latCenter = latRange.max + ( 90.0 - latRange.max ) / 2.0;
    }

    return( new Point2( latCenter, lonCenter) );

  }

   /**
    * Point in spherical polygon?
    * @return if the point defined by @param point is contain with the current spherical polygon
    */
   public boolean contains( final Point2 point)
   {
     boolean result = false;

     // count the crossings of the arc to the center with the polygon's arcs
     GreatArc pointArc = new GreatArc( point, center );
     index = 0;

     int count = 0;
     while( index < vertices.length-1)
     {
       if( pointArc.intersects(new GreatArc(vertices[ index ], vertices[ index+1 ] ) ) )
       {
         count++;
       }
       index++;
     }

     // an odd number of crossings means the point is inside
     if( (1 == count % 2) )
     {
       result = true;
     }

     return result;
   }

   /**
    * Return string representation of the spherical polygon
    */
  public String toString()
  {
    String x = new String("SP[Lat(" + latRange.min + ", " + latRange.max
                          + ") Lon(" + lonRange.min + ", " + lonRange.max +")]\n");
    index = 0;

    while(index < vertices.length)
    {
      x = x + vertices[index].toString() + "\n";
      index++;
    }
    x = x + latRange.toString();
    return x + lonRange.toString();

  }

  /**
   * Standard log message
   */
  protected void log (final String msg, final int level)
  {
    if (level > minLogLevel )
    {
      System.out.println (msg);
    }
  }
}
