package streams;

/**
 * The link between a Subscriber and its source: the subscriber asks for items or cancels.
 */
public interface Subscription {
    /**
     * Asks for n more items; DeferredScalarSubscription ignores n of 0 or less.
     */
    void request(long n);

    void cancel();
}
