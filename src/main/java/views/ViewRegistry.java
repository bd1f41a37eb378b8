package views;

/** The project's registered views; the project only creates it. */
public class ViewRegistry {
}
