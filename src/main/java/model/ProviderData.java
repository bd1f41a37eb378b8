package model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The records a query found: each record's key with its fields, in the order of the query.
 */
public class ProviderData extends LinkedHashMap<String, Map> {
}
