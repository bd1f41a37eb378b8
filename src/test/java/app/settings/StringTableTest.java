/*
 * Checks StringTable lookups by key and language with fallback to the default language,
 * case-insensitive keys, replacement of one language's text, and removal of maps. The table()
 * helper builds a Title entry with a default text and a French one.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringTableTest {
    private static StringTable table() {
        StringTable t = new StringTable();
        t.putItem(NamedValueList.defaultKey, "Title", "Welcome");
        t.putItem("fr", "Title", "Bienvenue");
        return t;
    }

    @Test
    public void looksUpByLanguageThenDefault() {
        StringTable t = table();
        assertEquals("Bienvenue", t.getValue("Title", "fr"));
        // German has no text, so the lookup falls back to the default-language text.
        assertEquals("Welcome", t.getValue("Title", "de"));
        // The lower-case key still finds the Title map.
        assertEquals("Welcome", t.getFirstValue("title"));
        // An unknown key gives null, not the default text.
        assertNull(t.getValue("Other", "fr"));
    }

    @Test
    public void setItemReplacesTheLanguageText() {
        StringTable t = table();
        // "TITLE" reaches the same map, so the French text is replaced and the table still holds
        // one map.
        t.putItem("fr", "TITLE", "Salut");
        assertEquals(1, t.size());
        assertEquals("Salut", t.getValue("Title", "fr"));
        // containsKey answers for language codes here: fr has text, de does not.
        assertTrue(t.containsKey("fr"));
        assertFalse(t.containsKey("de"));
    }

    @Test
    public void removeMapIgnoresCase() {
        StringTable t = table();
        TranslationMap other = t.addMap("Other");
        // Removal matches the key regardless of case and leaves the other map in place.
        t.removeMap("title");
        assertNull(t.findMap("Title"));
        assertSame(other, t.findMap("other"));
    }
}
