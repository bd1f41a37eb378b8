/*
 * On error, replaces the failed single with a fallback single chosen by a function of the error.
 * The downstream observer therefore sees either the original success or the fallback's result. One
 * observer object serves both as the upstream observer and as the disposable handed downstream,
 * keeping the current upstream disposable in its AtomicReference slot.
 */
package reactive.single;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleResumeNext extends reactive.Single {
    final reactive.SingleSource source;
    final functions.Function nextFunction;

    public SingleResumeNext(reactive.SingleSource source, functions.Function nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    protected void subscribeActual(reactive.SingleObserver observer) {
        source.subscribe(new ResumeNextObserver(observer, nextFunction));
    }

    static final class ResumeNextObserver extends AtomicReference implements reactive.SingleObserver, disposables.Disposable {
        final reactive.SingleObserver downstream;
        final functions.Function nextFunction;

        ResumeNextObserver(reactive.SingleObserver downstream, functions.Function nextFunction) {
            this.downstream = downstream;
            this.nextFunction = nextFunction;
        }

        @Override
        public void onSubscribe(disposables.Disposable d) {
            // setOnce accepts only the first upstream disposable. Downstream is told just then,
            // with this object as its handle; the fallback subscribes through a forwarding
            // observer rather than through this method.
            if (disposal.DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposal.DisposableHelper.isDisposed((disposables.Disposable) get());
        }

        @Override
        public void dispose() {
            // Disposes whatever disposable currently sits in this reference, whether from the
            // original source or from the fallback.
            disposal.DisposableHelper.dispose(this);
        }

        @Override
        public void onError(Throwable e) {
            reactive.SingleSource nextSource;
            try {
                // An exception from the function or from the null check is reported as a
                // CompositeError of the original error and the new one, and no fallback is
                // subscribed.
                nextSource = (reactive.SingleSource) objects.ObjectHelper.requireNonNull(nextFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                exceptions.Errors.throwIfFatal(ex);
                downstream.onError(new exceptions.CompositeError(e, ex));
                return;
            }
            // The forwarding observer receives this object, the reference holding the current
            // upstream, together with downstream, so the fallback's result reaches the same
            // downstream under the same handle.
            nextSource.subscribe(new observers.ForwardingSingleObserver(this, downstream));
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }
    }
}
