/*
 * Null guards that throw NullPointerException, one of which names the parameter, plus an equality
 * check that tolerates null.
 */
package intrinsics;

public final class Checks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Two nulls are equal and a null never equals a non-null. Otherwise the first argument's
     * equals method decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
