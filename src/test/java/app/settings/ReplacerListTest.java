/*
 * Checks that ReplacerList applies its enabled regex rules one after another, each on the previous
 * rule's output, turns escapes in replacements into characters, and skips rules that fail. Group
 * references use the \1 form.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReplacerListTest {
    /**
     * The regex is passed to addReplacer and also set explicitly, so each rule holds exactly the
     * given pattern.
     */
    private static Replacer rule(ReplacerList list, String regex, String replacement) {
        Replacer r = list.addReplacer(regex);
        r.setRegex(regex);
        r.setReplacement(replacement);
        return r;
    }

    @Test
    public void appliesEnabledRulesInOrder() {
        ReplacerList list = new ReplacerList();
        rule(list, "(\\w+)@(\\w+)", "\\2 at \\1");
        rule(list, " at ", "\\t");
        rule(list, "x", "y").setEnabled(false);
        // "box@host x" becomes "host at box x" by the first rule, then " at " becomes a tab; the
        // disabled third rule leaves the x.
        assertEquals("host\tbox x", list.applyAll("box@host x", 0));
    }

    @Test
    public void escapesBecomeCharacters() {
        ReplacerList list = new ReplacerList();
        rule(list, ";", "\\n");
        rule(list, "x", "\\\\n");
        // The Java literal \\n is backslash-n and becomes a newline; \\\\n is two backslashes then
        // n and becomes a literal backslash followed by n, so "a;bx" ends as a, newline, b,
        // backslash, n.
        assertEquals("a\nb\\n", list.applyAll("a;bx", 0));
    }

    @Test
    public void badRuleLeavesTheText() {
        ReplacerList list = new ReplacerList();
        rule(list, "(a", "b");
        rule(list, "a", "\\2");
        rule(list, "b", "$x");
        rule(list, "c", "d");
        // The invalid pattern "(a", the missing group \2 and the bad $x each leave the text alone,
        // and later rules still run, so only c becomes d.
        assertEquals("abd", list.applyAll("abc", 0));
    }
}
