/*
 * Tests a chain built by chain(). A just-value passes through a success hook that records it and
 * throws on null, then through an error-resume step that asks a fallback function for a
 * replacement, then is turned into a Flowable that a Recorder subscribes to. The cases check four
 * things: the delivered value, recovery from the hook's error, the combined error when the
 * fallback gives null, and that nothing arrives before a request.
 */
package reactive.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import reactive.Flowable;
import streams.Subscriber;
import streams.Subscription;

public class SingleChainTest {
    /** Records every signal; requests one item at once unless told otherwise. */
    static final class Recorder implements Subscriber {
        /**
         * Items, errors and the string "complete" all go into this one list in arrival order, so a
         * test can compare the whole signal sequence with one assertEquals.
         */
        final List<Object> events = new ArrayList<>();
        final boolean requestAtOnce;
        Subscription subscription;

        Recorder(boolean requestAtOnce) {
            this.requestAtOnce = requestAtOnce;
        }

        @Override public void onSubscribe(Subscription s) {
            subscription = s;
            // With requestAtOnce false, the test must call request on the kept subscription
            // itself, as valueWaitsForTheRequest does.
            if (requestAtOnce) {
                s.request(1);
            }
        }
        @Override public void onNext(Object item) { events.add(item); }
        @Override public void onError(Throwable e) { events.add(e); }
        @Override public void onComplete() { events.add("complete"); }
    }

    private static Flowable chain(Object value, List<Object> seen, functions.Function next) {
        SingleDoOnSuccess checked = new SingleDoOnSuccess(new SingleJust(value), v -> {
            seen.add(v);
            // Throwing here turns a null value into the error "empty", which the resume step and
            // the assertions below look for.
            if (v == null) {
                throw new IllegalStateException("empty");
            }
        });
        return new SingleToFlowable(new SingleResumeNext(checked, next));
    }

    @Test
    public void deliversTheValue() {
        List<Object> seen = new ArrayList<>();
        Recorder r = new Recorder(true);
        chain("v", seen, e -> new SingleJust("fallback")).subscribe(r);
        // The hook runs once with the value even though the fallback is never needed.
        assertEquals(List.of("v"), seen);
        assertEquals(List.of("v", "complete"), r.events);
    }

    @Test
    public void errorIsResumed() {
        Recorder r = new Recorder(true);
        // The fallback echoes the error's message, so the resumed chain emits "empty" as its value
        // and then completes.
        chain(null, new ArrayList<>(), e -> new SingleJust(((Throwable) e).getMessage())).subscribe(r);
        assertEquals(List.of("empty", "complete"), r.events);
    }

    @Test
    public void nullFallbackGivesBothErrors() {
        Recorder r = new Recorder(true);
        chain(null, new ArrayList<>(), e -> null).subscribe(r);
        // A null fallback is expected to yield exactly one signal: a CompositeError whose cause is
        // the hook's error and whose first suppressed error is a NullPointerException.
        assertEquals(1, r.events.size());
        Throwable error = (Throwable) r.events.get(0);
        assertTrue(error instanceof exceptions.CompositeError);
        assertEquals("empty", error.getCause().getMessage());
        assertTrue(error.getSuppressed()[0] instanceof NullPointerException);
    }

    @Test
    public void valueWaitsForTheRequest() {
        Recorder r = new Recorder(false);
        chain("v", new ArrayList<>(), e -> null).subscribe(r);
        // Without a request, not even completion is expected yet.
        assertTrue(r.events.isEmpty());
        r.subscription.request(1);
        assertEquals(List.of("v", "complete"), r.events);
    }
}
