package exceptions;

/**
 * Two errors at once: the first is the cause, the second is added as suppressed.
 */
public class CompositeError extends RuntimeException {

    public CompositeError(Throwable first, Throwable second) {
        // The message names both errors; getCause() gives first and getSuppressed() gives second.
        super("2 errors: " + first + "; " + second, first);
        addSuppressed(second);
    }
}
