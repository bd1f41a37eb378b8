package disposal;

import disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Rules for handles kept in fields and AtomicReferences. DISPOSED marks a reference that has
 * been disposed, so a handle that arrives later is disposed at once.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    /** Stores d when the reference is empty; otherwise disposes d and returns false. */
    public static boolean setOnce(AtomicReference<Disposable> ref, Disposable d) {
        // Only the first handle is kept. A second handle, or any handle after DISPOSED, is
        // disposed at once.
        if (ref.compareAndSet(null, d)) {
            return true;
        }
        d.dispose();
        return false;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /** Marks the reference disposed and disposes the handle it held; false if it already was. */
    public static boolean dispose(AtomicReference<Disposable> ref) {
        // getAndSet swaps atomically, so among racing callers only one receives the old handle and
        // disposes it.
        Disposable current = ref.getAndSet(DISPOSED);
        if (current == DISPOSED) {
            return false;
        }
        if (current != null) {
            current.dispose();
        }
        return true;
    }

    /**
     * True when no handle is held yet, so next may be stored; otherwise next is disposed and
     * false returned.
     */
    public static boolean validate(Disposable current, Disposable next) {
        // Only null counts as empty; a current that is DISPOSED also gets next disposed.
        if (current == null) {
            return true;
        }
        next.dispose();
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
