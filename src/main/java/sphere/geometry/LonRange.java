package sphere.geometry;

/**
 * Longitude range representation
 */
public class LonRange extends SphereBase
{
   /**
    * Overwritten by the constructor.
    */
   public double min = 999999;
   public double max = -9999999;

   /**
    * Constructor with args
    */
   public LonRange (final double min, final double max)
   {
     this.min = min;
     this.max = max;
     // Unwraps so max >= min: (170, -170) becomes (170, 190), a 20 degree span across the
     // antimeridian.
     while (this.max < this.min)
     {
       this.max += 360;
     }
     // Afterwards min >= -180 and max <= 540; e.g. (600, 610) becomes (240, 250).
     while (540 < this.min || 540 < this.max)
     {
       this.min -= 360;
       this.max -= 360;
     }
     while (-180 > this.min || -180 > this.max)
     {
       this.min += 360;
       this.max += 360;
     }
   }

   /**
    * Check if this longitude range contains the given longitude
    */
   public boolean contains(double lon)
   {
     boolean result = false;

     // max can exceed 180, so lon and lon + 360 are both tried; range (170, 190) contains -175
     // through 185.
     while (-180 > lon)
     {
       lon += 360;
     }

     if ((min <= lon && lon <= max) || (min <= lon + 360 && lon + 360 <= max))
     {
       result = true;
     }

     return result;
   }

  /**
   * Test for overlapping longitudes
   * @return True if overlap exists, False otherwise
   */
  public boolean overlaps (final LonRange lr2)
  {
    boolean result = false;
    if (null != lr2)
    {
      if (max - min >= 360)
      {
        result = true;
      }
      else if (lr2.max - lr2.min >= 360)
      {
        result = true;
      }
      else if ((min <= lr2.min && lr2.min <= max) ||
               (min <= lr2.max && lr2.max <= max) ||
               (lr2.min <= min && min <= lr2.max) ||
               (lr2.min <= max && max <= lr2.max))
      {
        result = true;
      }
      else if ((min <= lr2.min + 360 && lr2.min + 360 <= max) ||
               (min <= lr2.max + 360 && lr2.max + 360 <= max) ||
               (lr2.min <= min + 360 && min + 360 <= lr2.max) ||
               (lr2.min <= max + 360 && max + 360 <= lr2.max))
      {
        result = true;
      }
    }
    return result;
  }

  /**
    * Meld one longitude range with another.
    * @return True if merge succeeded or was skipped, False otherwise
    */
   public boolean merge (final LonRange lr2)
   {
     // A null or NaN argument is skipped and counts as success.
     boolean result = true;
     // a missing or invalid range is ignored
     if (null != lr2 && !Double.isNaN (lr2.min) && !Double.isNaN (lr2.max))
     {
         if (Double.isNaN (min) || Double.isNaN (max)) // merge trivial
         {
           min = lr2.min;
           max = lr2.max;
         }
         else
         {
           if (max - min >= 360)
           {
             // we already span -180 to 180 deg, nothing to do.
           }
           else if (lr2.max - lr2.min >= 360)
           {
             min = -180;
             max = 180; // we need to save this region
          }
           else // both lr are slightly less than 360 degs
           {
             if ((min <= lr2.min + 360 && lr2.min + 360 <= max) ||
                 (min <= lr2.max + 360 && lr2.max + 360 <= max)) // adjust to overlap
             {
               // Shifts the argument's own fields, so the caller's range is changed. With this
               // (170, 190), lr2 (-175, -165) becomes (185, 195) and the union is (170, 195).
               lr2.min = lr2.min + 360;
               lr2.max = lr2.max + 360;
             }

             // Mirror case: this range is lifted instead.
             if ((lr2.min <= min + 360 && min + 360 <= lr2.max) ||
                 (lr2.min <= max + 360 && max + 360 <= lr2.max)) // adjust to overlap
             {
               min = min + 360;
               max = max + 360;
             }

             if ((min <= lr2.min && lr2.min <= max) ||
                 (min <= lr2.max && lr2.max <= max) ||
                 (lr2.min <= min && min <= lr2.max) ||
                 (lr2.min <= max && max <= lr2.max)) // overlaps
             {
               min = Math.min (min, lr2.min);
               max = Math.max (max, lr2.max);
               // A full turn is stored as the canonical -180 to 180.
               if (max - min >= 360) // check for periodic
               {
                 min = -180;
                 max = 180;
               }
             }
             else // no overlap, we don't do anything
             {
               result = false;
             }
           }
         }
     }
     return result;
  }


  /**
   * Return string representation of longitude range
   */
  public String toString ()
  {
    // Unlike LatRange there is no trailing newline.
    String result = new StringBuffer ().append("LonRange[min: ").append(min).append(", max: ").append(max).
        append("]").toString ();
    return result;
  }
}
