package app.settings;

import app.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regex replacement rule. The name passed to the constructor goes only into the key/value
 * store; the regex actually applied is set separately through setRegex().
 */
public class Replacer {
    /**
     * Compiled form of regex, cached together with the flags it was compiled with; null means it
     * must be compiled on next use.
     */
    private Pattern pattern = null;
    private int flags = 0;

    private final NamedValueList store = new NamedValueList();
    private String regex;
    private String replacement;
    private boolean enabled;

    /**
     * An empty or null argument adds nothing to the store. Regex and replacement start empty and
     * the rule starts enabled.
     */
    public Replacer(String name) {
        if (StringUtils.isNotEmpty(name)) {
            store.addItem(NamedValueList.defaultKey, name);
        }

        regex = "";
        replacement = "";
        enabled = true;
    }

    /** Clear locally stored compiled pattern */
    private void clearCompiled() {
        pattern = null;
        flags = 0;
    }

    /**
     * Modified replaceAll() method.
     *
     * Checks if the stored pattern was compiled with the same flags
     * and recompiles it only when they differ.
     *
     * @param input     String to apply pattern to
     * @param _flags     pattern matching flags (Pattern.UNIX_LINES, etc)
     */
    public String replaceAll(String input, int _flags) {
        try {
            // Recompiles when there is no cached pattern or the caller's flags differ, so
            // alternating flags between calls recompiles each time.
            if (pattern == null || _flags != flags) {
                flags = _flags;
                pattern = Pattern.compile(regex, flags);
            }
            Matcher matcher = pattern.matcher(input);

            // Convert '\1' matches to '$1' for the internal replacement method
            // [if textual "\n" has to be inserted, it should be "\\n"]
            String matcherReplacement = replacement.replaceAll("\\\\(\\d)", "\\$$1");

            // Convert textual '\n' "\r" and "\t" to real newline, carriage return and tab,
            // unless the backslash is preceded by another backslash
            matcherReplacement = matcherReplacement.replaceAll("(?<!\\\\)\\\\n", "\n");
            matcherReplacement = matcherReplacement.replaceAll("(?<!\\\\)\\\\r", "\r");
            matcherReplacement = matcherReplacement.replaceAll("(?<!\\\\)\\\\t", "\t");
            matcherReplacement = StringUtils.unescape(matcherReplacement);

            // A group reference beyond the pattern's group count throws IndexOutOfBoundsException,
            // which is caught below.
            return matcher.replaceAll(matcherReplacement);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // ignore
        }
        // An invalid regex, a bad group reference or a bad replacement ($ without a group, a
        // trailing backslash) leaves the input unchanged rather than failing.
        return input;
    }

    /** is this replacement rule enabled
     *
     * @return  the enabled state
     */
    public boolean isEnabled() {
        return enabled;
    }

    /** Set the enabled state
     *
     * @param enabled state
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Set the regex
     *
     * @param _regex regular expression
     */
    public void setRegex(String _regex) {
        regex = _regex;
        clearCompiled();
    }

    /** Add a key/value pair
     *
     * @param key       key
     * @param _value    value
     */
    public void addPair(String key, String _value) {
        store.setItem(key, _value);
    }

    /** Set the replacement string
     *
     * @param _replacement  string value
     */
    public void setReplacement(String _replacement) {
        replacement = _replacement;
        // Changing the replacement does not change the regex, but the cached pattern is still
        // dropped and compiled again on next use.
        clearCompiled();
    }

} // class Replacer
