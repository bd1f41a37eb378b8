package app.access;

/**
 * The kind of input a registration field takes, by its config name, with the HTML input type
 * that the form uses for it.
 */
public enum UserDetailType {
    TEXT("text", "text"),
    NUMBER("number", "number"),
    EMAIL_ADDRESS("email", "email"),
    TELEPHONE_NUMBER("phone", "tel"),
    URL("url", "url"),
    /**
     * A list has no HTML input type, so its htmlType is empty.
     */
    DROPDOWN_LIST("list", "");

    private final String value;
    private final String htmlType;

    UserDetailType(String value, String htmlType) {
        this.value = value;
        this.htmlType = htmlType;
    }

    public String getHtmlType() {
        return htmlType;
    }

    /** Null for null or unknown text. */
    public static UserDetailType fromValue(String value) {
        for (UserDetailType type : values()) {
            // Matches the config name, not the HTML type, and case matters: "phone" matches, "tel"
            // does not.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
