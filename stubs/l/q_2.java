package l;

/**
 * Stand-in for the renamed image loader's load failure.
 */
public class q_2 extends Exception {
    public q_2(Throwable cause) {
        super(cause);
    }
}
