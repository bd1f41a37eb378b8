/*
 * Lists the item display types, each with the lowercase name used in the XML type attribute, and
 * maps names back to constants.
 */
package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public enum ItemType {
    DEFAULT("default"),
    HEADING("heading"),
    CAROUSEL("carousel"),
    GRID("grid"),
    VIDEO("video");

    private final String name;

    ItemType(String name) {
        this.name = name;
    }

    private static final Map typesByName = new HashMap();

    static {
        for (ItemType type : EnumSet.allOf(ItemType.class)) {
            typesByName.put(type.getName(), type);
        }
    }

    // Exact, case-sensitive lookup: null or an unknown name returns null, which the parser treats
    // as no change.
    public static ItemType fromName(String typeName) {
        if (typeName != null) {
            return (ItemType) typesByName.get(typeName);
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
