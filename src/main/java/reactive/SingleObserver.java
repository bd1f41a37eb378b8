package reactive;

import disposables.Disposable;

/**
 * Receives the handle of its subscription, then either the value or the error.
 */
public interface SingleObserver {
    /**
     * Comes first, before the value or the error, and gives the observer its handle on the
     * subscription.
     */
    void onSubscribe(Disposable d);

    void onSuccess(Object value);

    void onError(Throwable e);
}
