/*
 * Throws a NullPointerException carrying the given message when the value is null, and otherwise
 * returns the value unchanged so that the check can be written inline.
 */
package objects;

/**
 * Argument checks.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
