package app.util;

/**
 * A location as written in the settings; any text, null included.
 */
public class Url {
    private final String location;

    /**
     * Kept as given; toString returns it unchanged, null too.
     */
    public Url(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
