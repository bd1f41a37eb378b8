package reactive;

import streams.Subscriber;

/**
 * Base of the sources that emit items to a Subscriber as it requests them.
 */
public abstract class Flowable {

    /**
     * Final, so every subscription enters through this one point; subclasses supply
     * subscribeActual.
     */
    public final void subscribe(Subscriber subscriber) {
        subscribeActual(subscriber);
    }

    protected abstract void subscribeActual(Subscriber subscriber);
}
