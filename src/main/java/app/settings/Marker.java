/*
 * Declares an empty type with no fields or methods.
 */
package app.settings;

public class Marker {
}
