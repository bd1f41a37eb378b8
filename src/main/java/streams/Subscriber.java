package streams;

/**
 * Receives its Subscription, then the items it requested, then completion or an error.
 */
public interface Subscriber {
    /**
     * Called first; items arrive only after the subscriber requests them through s.
     */
    void onSubscribe(Subscription s);

    void onNext(Object item);

    void onError(Throwable e);

    void onComplete();
}
