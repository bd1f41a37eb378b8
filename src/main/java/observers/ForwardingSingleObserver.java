package observers;

import disposables.Disposable;
import disposal.DisposableHelper;
import reactive.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes downstream to a further source: the new handle takes the place of the one held in
 * parent (which downstream already holds), and the value or error is passed on.
 */
public final class ForwardingSingleObserver implements SingleObserver {
    private final AtomicReference<Disposable> parent;
    private final SingleObserver downstream;

    public ForwardingSingleObserver(AtomicReference<Disposable> parent, SingleObserver downstream) {
        this.parent = parent;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If parent changed between the read and the set, the compare fails and the loop reads
        // again.
        for (;;) {
            Disposable current = parent.get();
            // Once downstream has disposed, the new handle is disposed too, so the further source
            // stops.
            if (current == DisposableHelper.DISPOSED) {
                d.dispose();
                return;
            }
            // The handle that was held before is replaced without being disposed.
            if (parent.compareAndSet(current, d)) {
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object value) {
        downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
