/*
 * Lists the five access modes, each paired with its stored string, and maps a string back to its
 * mode through a map filled once when the enum loads.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DeviceMode {

    ANY_DEVICE("any"),
    RESTRICTED_DEVICES("restricted"),
    CODE_REQUIRED("code"),
    CALCULATOR("calc"),
    REGISTER("register");

    private final String value;

    DeviceMode(String _value)
    {
        value = _value;
    }

    // mapping
    private final static Map valueMap = new HashMap();
    static {
        for (DeviceMode type : EnumSet.allOf(DeviceMode.class)) {
            valueMap.put(type.getValue(), type);
        }
    }

    /**
     * A null or unknown string gives null, so callers need their own fallback.
     */
    public static DeviceMode fromValue(String type)
    {
        if (type == null)
            return null;
        else
            return (DeviceMode) valueMap.get(type);
    }

    public String getValue()
    {
        return value;
    }

} // DeviceMode
