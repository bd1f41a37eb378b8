package j;

/**
 * Stand-in for the renamed image loader's data source of a result.
 */
public enum a_2 {
    LOCAL
}
