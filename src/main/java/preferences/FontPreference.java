package preferences;

/** A setting whose value is a font family: the key it is stored under and the family chosen. */
public class FontPreference {
    /**
     * Fixed at construction; only the family can change later, through setFamily.
     */
    private final String key;
    private String family;

    public FontPreference(String key, String family) {
        this.key = key;
        this.family = family;
    }

    public String getKey() {
        return key;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }
}
