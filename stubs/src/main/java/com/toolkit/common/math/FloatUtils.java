// Stand-in for the toolkit library's FloatUtils (com.toolkit.common.math): compares two amounts,
// counting values closer than EPSILON as equal.
package com.toolkit.common.math;

public class FloatUtils {

    private static final double EPSILON = 1e-6;

    /**
     * Negative, 0 or positive as a is less than, equal to or greater than b.
     */
    public static int compare(double a, double b) {
        if (Math.abs(a - b) < EPSILON) {
            return 0;
        }
        return a < b ? -1 : 1;
    }
}
