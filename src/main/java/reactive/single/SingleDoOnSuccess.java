/*
 * Wraps a single source so that each success value goes to a consumer before it reaches
 * downstream. Errors and the subscription pass through untouched, and each observer gets its own
 * wrapper around a new subscription to the source.
 */
package reactive.single;

public final class SingleDoOnSuccess extends reactive.Single {
    final reactive.SingleSource source;
    final functions.Consumer onSuccessAction;
    public SingleDoOnSuccess(reactive.SingleSource source, functions.Consumer onSuccessAction) {
        this.source = source;
        this.onSuccessAction = onSuccessAction;
    }

    @Override
    protected void subscribeActual(reactive.SingleObserver observer) {
        source.subscribe(new DoOnSuccessObserver(observer));
    }

    final class DoOnSuccessObserver implements reactive.SingleObserver {
        private final reactive.SingleObserver downstream;

        DoOnSuccessObserver(reactive.SingleObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(disposables.Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            // If the consumer throws, the value is not delivered: downstream gets that exception
            // through onError instead, and the return stops onSuccess from following it.
            try {
                onSuccessAction.accept(value);
            } catch (Throwable e) {
                exceptions.Errors.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            downstream.onSuccess(value);
        }
    }
}
