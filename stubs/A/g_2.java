package A;

/**
 * Stand-in for the renamed image loader's request listener: j() on failure, a() with the result.
 */
public interface g_2<R> {
    boolean j(l.q_2 error, Object model, B.d_2 target, boolean isFirstResource);

    boolean a(R resource, Object model, B.d_2 target, j.a_2 dataSource, boolean isFirstResource);
}
