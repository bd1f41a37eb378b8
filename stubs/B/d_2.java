package B;

/**
 * Stand-in for the renamed image loader's request target (a listener is given none here).
 */
public interface d_2<R> {
}
