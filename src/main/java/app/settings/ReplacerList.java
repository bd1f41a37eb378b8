package app.settings;

import java.util.ArrayList;

/**
 * Ordered list of replacement rules, applied in insertion order.
 */
public class ReplacerList extends ArrayList<Replacer> {
    /**
     * This flag is only stored; applyAll() does not check it.
     */
    private boolean enabled = false; // off by default
    private boolean modified = false;

    /** Add a replacer with optional name to the list
     *
     * @param name          name stored with the replacer
     * @return              replacer object
     */
    public Replacer addReplacer(String name) {
        Replacer replacer = new Replacer(name);
        add(replacer);
        return replacer;
    }

    /** Apply all the replacement patterns in the array
     *
     * @param string    original text
     * @param flags     combination of matcher flags
     * @return          replaced string
     */
    public String applyAll(String string, int flags) {
        // Each enabled rule works on the previous rule's output, so order matters. A rule that
        // fails leaves the text as it was.
        for (Replacer replacer: this) {
            if (replacer.isEnabled())
                string = replacer.replaceAll(string, flags);
        }
        return string;
    }

    /** Set the enabled state of replacements
     *
     * @param enable state
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Marks the rules as changed by the user (false once loaded). */
    public void setModified(boolean value) {
        modified = value;
    }
} // ReplacerList
