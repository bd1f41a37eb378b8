package disposables;

/**
 * The handle of a subscription that holds nothing to end, such as one that has already finished.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    public static Disposable empty() {
        return INSTANCE;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        // This is always true: there is nothing left to end, so dispose() does nothing.
        return true;
    }
}
