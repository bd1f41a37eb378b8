package app.access;

/**
 * The user-detail fields that registration asks for.
 */
public class DataStore {
}
