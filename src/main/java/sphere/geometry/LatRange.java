package sphere.geometry;

/**
 * Latitude range representation
 */
public class LatRange extends SphereBase
{
   /**
    * Overwritten by the constructor.
    */
   public double min = -90;
   public double max = 90;

   // temp vars
   private double swapTemp = 90;

   /**
    * Constructor; swaps the bounds if given in reverse order
    */
   public LatRange (final double min, final double max)
   {
     this.min = min;
     this.max = max;
     // Ensures min <= max; NaN bounds compare false and stay as given.
     if (this.max < this.min)
     {
       swapTemp = this.max;
       this.max = this.min;
       this.min = swapTemp;
     }
   }

   /**
    * Test for overlapping latitudes
    * @return True if overlap exists, False otherwise
    */
  public boolean overlaps (final LatRange lr2)
  {
    boolean result = false;
    if (null != lr2)
    {
      // A span of 180 covers -90 to 90, so it overlaps anything.
      if (max - min >= 180)
      {
        result = true;
      }
      else if (lr2.max - lr2.min >= 180)
      {
        result = true;
      }
      else if ((min <= lr2.min && lr2.min <= max) ||
               (min <= lr2.max && lr2.max <= max) ||
               (lr2.min <= min && min <= lr2.max) ||
               (lr2.min <= max && max <= lr2.max))
      {
        // Bounds are closed, so [0, 10] and [10, 20] overlap.
        result = true;
      }
    }
    return result;
  }

  /**
   * Meld one latitude range with another.
   * @return True if merge succeeded, False otherwise
   */
  public boolean merge (final LatRange lr2)
  {
    // A null argument changes nothing and still returns true.
    boolean result = true;
    if (null != lr2)
    {
      if (Double.isNaN (lr2.min) || Double.isNaN (lr2.max))
      {
        result = false;
      }
      else // proceed
      {
        // A NaN bound here means empty, so the argument is copied.
        if (Double.isNaN (min) || Double.isNaN (max)) // merge trivial
        {
          min = lr2.min;
          max = lr2.max;
        }
        else
        {
          if (max - min >= 180)
          {
            // we already span -90 to 90 deg, nothing to do.
          }
          else if (lr2.max - lr2.min >= 180)
          {
            min = -90;
            max = 90; // we need to save this region
         }
          else if ((min <= lr2.min && lr2.min <= max) ||
               (min <= lr2.max && lr2.max <= max) ||
               (lr2.min <= min && min <= lr2.max) ||
               (lr2.min <= max && max <= lr2.max))
          {
            min = Math.min (min, lr2.min);
            max = Math.max (max, lr2.max);
            // The union reached the full span; stored as the canonical -90 to 90.
            if (max - min >= 180) // check for periodic
            {
              min = -90;
              max = 90;
            }
          }
          else // no overlap, we don't do anything
          {
            // Disjoint ranges stay unmerged, with this range unchanged.
            result = false;
          }
        }
      }
    }
    return result;
  }

  /**
   * Return string representation of latitude range
   */
  public String toString ()
  {
    String result = new StringBuffer ().append("LatRange[min: ").append(min).append(", max: ").append(max).
        append("]\n").toString ();
    return result;
  }
}
