/*
 * Three shadow kinds, each with its stored string, collected into a value-to-constant map once
 * when the enum loads.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ShadowType {
    NONE("none"),
    SHADOW("shadow"),
    GLOW("glow");

    private String value;

    ShadowType(String _value) {
        value = _value;
    }

    public String getValue() {
        return value;
    }

    // mapping
    private final static Map valueMap = new HashMap();
    static {
        for (ShadowType type : EnumSet.allOf(ShadowType.class)) {
            valueMap.put(type.getValue(), type);
        }
    }

} // ShadowType
