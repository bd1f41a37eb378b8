package app.access;

/**
 * One detail of a registered user: the code of the configured user detail and the value given.
 */
public class UserField {
    /**
     * The code of the UserDetail this answers; value may be null.
     */
    private final String code;
    private final String value;

    public UserField(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
