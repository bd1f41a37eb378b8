/*
 * Adapts a single source into a Flowable for a subscriber. A success value is handed to complete()
 * from DeferredScalarSubscription, and an error goes straight to the subscriber.
 */
package reactive.single;

public final class SingleToFlowable extends reactive.Flowable {
    final reactive.SingleSource source;

    public SingleToFlowable(reactive.SingleSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(streams.Subscriber subscriber) {
        source.subscribe(new SingleToFlowableSubscriber(subscriber));
    }

    static final class SingleToFlowableSubscriber extends subscriptions.DeferredScalarSubscription implements reactive.SingleObserver {
        disposables.Disposable upstream;

        SingleToFlowableSubscriber(streams.Subscriber subscriber) {
            super(subscriber);
        }

        @Override
        public void onSubscribe(disposables.Disposable d) {
            // The subscription is forwarded to downstream only when the validate check allows d to
            // be stored.
            if (disposal.DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // cancel is only reachable after downstream received this subscription, which happens
            // right after upstream is assigned, so upstream is set here. The source is disposed
            // after the inherited cancel.
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            // The value goes through the inherited complete() rather than straight to downstream.
            complete(value);
        }
    }
}
