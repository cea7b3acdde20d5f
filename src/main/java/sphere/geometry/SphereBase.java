package sphere.geometry;

/**
 * Base class with common spherical functions
 */
public class SphereBase
{
  // earth values
  protected final double earthRadius = 6367.4350;
  private final double defaultRadius=10;
  private final int logLevel = 5;

  // ranges / quadrants
  public double sphereRadius = defaultRadius;

  /** stubbed */
  public SphereBase ()
  {
    
  }

  /**
   * Normalize the angle to the range [-180, 180].
   */

  public double wrapDegrees(double angle)
  {
    while (angle < -180) angle += 360;
    while (angle > 180) angle -= 360;
    return angle;
  }

  /**
   * Convert @param degrees to rads.
   * @return radians
   */
  public double toRadians(double degrees)
  {
    return java.lang.Math.PI * degrees / 180;
  }

   /**
   * Convert @param rads to degrees.
   * @return degrees
   */
  public double toDegrees(double rads)
  {
    return 180 * rads / java.lang.Math.PI;
  }

  
  /**
   * Standard log message
   */
  protected void log (final String msg, final int level)
  {
    // Only levels 6 and up print.
    if (level > logLevel)
    {
      System.out.println (msg);
    } 
  }

  /**
   * Standard log message
   */
  protected void log (final String msg)
  {
    // Level 1 is below the threshold and never prints here.
    log (msg, 1);
  }

}
