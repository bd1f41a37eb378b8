/*
 * Wraps a single source so that an error is first handed to a side-effect consumer and then passed
 * downstream. Subscription and success signals pass through unchanged, and the wrapper subscribes
 * the source anew for each observer.
 */
package reactive.single;

public final class SingleDoOnError extends reactive.Single {
    final reactive.SingleSource source;
    final functions.Consumer onErrorAction;

    public SingleDoOnError(reactive.SingleSource source, functions.Consumer onErrorAction) {
        this.source = source;
        this.onErrorAction = onErrorAction;
    }

    @Override
    protected void subscribeActual(reactive.SingleObserver observer) {
        source.subscribe(new DoOnErrorObserver(observer));
    }

    final class DoOnErrorObserver implements reactive.SingleObserver {
        private final reactive.SingleObserver downstream;

        DoOnErrorObserver(reactive.SingleObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(disposables.Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            try {
                onErrorAction.accept(e);
            } catch (Throwable e1) {
                exceptions.Errors.throwIfFatal(e1);
                // If the consumer itself fails in a non-fatal way, downstream gets a
                // CompositeError holding both the original error and the consumer's. In either
                // case downstream gets exactly one onError call.
                e = new exceptions.CompositeError(e, e1);
            }
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }
    }
}
