/*
 * A map that iterates its entries in insertion order, inherited from LinkedHashMap.
 */
package app.settings;

import java.util.LinkedHashMap;

public class OrderedMap extends LinkedHashMap {
}
