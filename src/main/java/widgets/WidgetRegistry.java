package widgets;

/** The project's registered widgets; the project only creates it. */
public class WidgetRegistry {
}
