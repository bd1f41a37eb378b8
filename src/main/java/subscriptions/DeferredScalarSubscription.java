/*
 * Holds one value for a single subscriber and emits it, followed by onComplete, once complete has
 * supplied the value and request has asked for it, in whichever order those calls happen. The
 * atomic state, advanced by compare-and-set loops in request and complete, decides which of the
 * two calls performs the emission, so it happens at most once even when they race. Cancel moves to
 * a final state that stops any later emission.
 */
package subscriptions;

import streams.Subscriber;
import streams.Subscription;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A subscription for at most one value that may arrive before or after it is requested: the
 * value is emitted, followed by completion, once both have happened.
 */
public class DeferredScalarSubscription implements Subscription {
    /**
     * Request and complete each move the state out of NO_REQUEST_NO_VALUE; whichever call comes
     * second moves it to DONE and emits. DONE and CANCELLED are final.
     */
    private static final int NO_REQUEST_NO_VALUE = 0;
    private static final int NO_REQUEST_HAS_VALUE = 1;
    private static final int HAS_REQUEST_NO_VALUE = 2;
    private static final int DONE = 3;
    private static final int CANCELLED = 4;

    protected final Subscriber downstream;
    private final AtomicInteger state = new AtomicInteger(NO_REQUEST_NO_VALUE);
    private Object value;

    public DeferredScalarSubscription(Subscriber downstream) {
        this.downstream = downstream;
    }

    @Override
    public void request(long n) {
        // Any positive n counts as asking for the one value, so 5 acts like 1; zero or a negative
        // n is ignored.
        if (n <= 0) {
            return;
        }
        for (;;) {
            int s = state.get();
            if (s == NO_REQUEST_NO_VALUE) {
                if (state.compareAndSet(s, HAS_REQUEST_NO_VALUE)) {
                    return;
                }
            } else {
                if (s == NO_REQUEST_HAS_VALUE && state.compareAndSet(s, DONE)) {
                    Object v = value;
                    value = null;
                    emit(v);
                }
                return;
            }
        }
    }

    /** Gives the value: emitted now if requested, else kept until it is. */
    public final void complete(Object v) {
        for (;;) {
            int s = state.get();
            if (s == NO_REQUEST_NO_VALUE) {
                // The value is stored before the compare-and-set publishes the state, so a request
                // that sees NO_REQUEST_HAS_VALUE also sees the value.
                value = v;
                if (state.compareAndSet(s, NO_REQUEST_HAS_VALUE)) {
                    return;
                }
            } else {
                if (s == HAS_REQUEST_NO_VALUE && state.compareAndSet(s, DONE)) {
                    emit(v);
                }
                return;
            }
        }
    }

    private void emit(Object v) {
        downstream.onNext(v);
        // If cancel runs during onNext, onComplete is skipped.
        if (state.get() != CANCELLED) {
            downstream.onComplete();
        }
    }

    @Override
    public void cancel() {
        state.set(CANCELLED);
        value = null;
    }
}
