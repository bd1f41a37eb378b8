package reactive;

/**
 * Something that gives one value or one error to the observer it is subscribed with.
 */
public interface SingleSource {
    /**
     * Single implements this and passes the observer on to its subscribeActual.
     */
    void subscribe(SingleObserver observer);
}
