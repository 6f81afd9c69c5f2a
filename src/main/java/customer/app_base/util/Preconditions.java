/*
 * Throws IllegalArgumentException, with no message, when the condition is false.
 */
package customer.app_base.util;

public final class Preconditions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
