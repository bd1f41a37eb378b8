package app.access;

import java.util.ArrayList;

/**
 * The details of one user in the order they were given.
 */
public class UserFieldList extends ArrayList<UserField> {
    /** The value given for the code, or "" when the user has none. */
    public String getValue(String code) {
        for (UserField field : this) {
            // The first field with the code wins; a null value also reads as "".
            if (field.getCode().equals(code)) {
                return field.getValue() != null ? field.getValue() : "";
            }
        }
        return "";
    }
}
