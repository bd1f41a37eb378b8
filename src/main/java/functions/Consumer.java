package functions;

/**
 * Takes a value and returns nothing.
 */
public interface Consumer {
    /**
     * This may throw any exception, and callers have to handle it.
     */
    void accept(Object value) throws Exception;
}
