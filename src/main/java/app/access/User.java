/*
 * Holds one registered user: a registration date, null until set, and the details as code and
 * value pairs in the order added.
 */
package app.access;

import java.util.Date;

/**
 * A registered user: when the user was registered and the details given.
 */
public class User {
    private Date date;
    private final UserFieldList fields = new UserFieldList();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean hasDate() {
        return date != null;
    }

    public UserFieldList getFields() {
        return fields;
    }

    /**
     * Duplicate codes are kept; lookups by code return the first.
     */
    public void addDetail(String code, String value) {
        fields.add(new UserField(code, value));
    }

    public boolean hasDetails() {
        return !fields.isEmpty();
    }
}
