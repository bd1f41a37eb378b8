package disposables;

/**
 * The handle of a subscription; disposing it ends the subscription.
 */
public interface Disposable {
    void dispose();

    /**
     * EmptyDisposable and DISPOSED always answer true.
     */
    boolean isDisposed();
}
