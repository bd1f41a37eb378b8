package app.settings;

import app.video.VideoEntry;
import app.video.VideoEntryList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created lists of names and video entries, addressed by zero-based index.
 */
public abstract class NameTable {
    private List names = null;
    private VideoEntryList entries = null;

    /**
     * Add a name
     *
     * @param name  name to add
     * @return      index of added name string
     */
    public int addName(String name) {
        getNames().add(name);
        // The returned index stays valid only until the list is cleared.
        return getNames().size() - 1;
    }

    /** Add an entry
     *
     * @param videoEntry    video entry
     * @return              index of added entry
     */
    public int addEntry(VideoEntry videoEntry) {
        getEntries().add(videoEntry);
        // The entries field is safe to read here because getEntries() on the line above has just
        // created it.
        return entries.size() - 1;
    }

    /** Clear the tables */
    public void clear() {
        clearNames();
        clearEntries();
    }

    public void clearNames() {
        // Empties the list but keeps the object; if it was never created, nothing is done.
        if (names != null) {
            names.clear();
        }
    }

    public void clearEntries() {
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * Get name by zero-based index
     *
     * @param index index of the name in the table
     * @return      name string
     */
    public String getName(int index) {
        // An out-of-range or never-filled index gives "" rather than throwing; a negative index
        // still throws.
        if (names != null && index < names.size())
            return (String)names.get(index);
        else
            return "";
    }

    public List getNames() {
        if (names == null) {
            names = new ArrayList();
        }
        return names;
    }

    public VideoEntryList getEntries() {
        if (entries == null) {
            entries = new VideoEntryList();
        }
        return entries;
    }

} // class NameTable
