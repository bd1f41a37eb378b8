package reactive;

/**
 * Base of the single-value operators: subscribing runs the operator's subscribeActual.
 */
public abstract class Single implements SingleSource {

    /**
     * Final, so every subscription enters here; operators supply subscribeActual.
     */
    @Override
    public final void subscribe(SingleObserver observer) {
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(SingleObserver observer);
}
