/*
 * A single that, on each subscription, synchronously signals onSubscribe with an empty disposable
 * and then succeeds with the stored value, so every subscriber gets the same object.
 */
package reactive.single;

public final class SingleJust extends reactive.Single {
    final Object value;

    public SingleJust(Object value) {
        this.value=value;
    }

    @Override
    protected void subscribeActual(reactive.SingleObserver observer) {
        observer.onSubscribe(disposables.EmptyDisposable.empty());
        observer.onSuccess(value);
    }
}
