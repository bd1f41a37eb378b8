/*
 * Names the two places the users database can be kept, each tied to the string stored in
 * preferences. A static map built when the enum loads turns such a string back into its constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DatabaseScope {
    APP_SPECIFIC ("app-specific"),
    TOP_LEVEL ("top-level");

    private final String value;

    DatabaseScope(String _value)
    {
        value = _value;
    }

    // mapping
    private final static Map valueMap = new HashMap();
    static {
        for (DatabaseScope type : EnumSet.allOf(DatabaseScope.class)) {
            valueMap.put(type.getValue(), type);
        }
    }

    /**
     * Returns null for null and for any string not in the map, such as "App-Specific", because the
     * lookup is case-sensitive.
     */
    public static DatabaseScope fromValue(String type)
    {
        if (type == null)
            return null;
        else
            return (DatabaseScope) valueMap.get(type);
    }

    public String getValue()
    {
        return value;
    }

} // DatabaseScope
