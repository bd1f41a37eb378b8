/*
 * Immutable pairing of a name with an int time, both fixed when the entry is constructed.
 */
package app.model;

/**
 * A name at a time.
 */
public class TimedEntry {
    private final String name;
    private final int time;

    public TimedEntry(String name, int time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }
}
