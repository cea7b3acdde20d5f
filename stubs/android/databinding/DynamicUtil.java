package android.databinding;

/**
 * Stand-in for the data-binding runtime's DynamicUtil (library 3.x, not served; the served 1.3.1
 * lacks it): the unboxing the generated bindings call, a null giving the primitive's default.
 */
public class DynamicUtil {

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }
}
