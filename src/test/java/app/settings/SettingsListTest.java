/*
 * Checks AccessSettings defaults and mode styles, SettingsList typed reads from a query string,
 * and how puts replace and removes forget entries. Changing the access mode swaps the styles kept
 * in the settings store, so only the current mode's styles can be found.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsListTest {
    @Test
    public void accessSettingsReadTheirStoredDefaults() {
        AccessSettings access = new AccessSettings();
        // A fresh AccessSettings already reads these values, with no setters called.
        assertEquals(8, access.getAccessCodeLength());
        assertEquals("", access.getCalcCode());
        assertEquals(DatabaseScope.APP_SPECIFIC, access.getDatabaseScope());
        assertFalse(access.getPreferences().getBoolean("require-internet"));
    }

    @Test
    public void accessModeBringsItsStyles() {
        AccessSettings access = new AccessSettings();
        assertNull(access.getSettingsStore().findStyle("#submit-button"));
        // CODE_REQUIRED adds the access-code style but not the skip button's.
        access.setMode(DeviceMode.CODE_REQUIRED);
        assertNotNull(access.getSettingsStore().findStyle("span.access-code"));
        assertNull(access.getSettingsStore().findStyle("#skip-button"));
        // Switching to REGISTER removes the previous mode's style as it adds its own.
        access.setMode(DeviceMode.REGISTER);
        assertNull(access.getSettingsStore().findStyle("span.access-code"));
        assertNotNull(access.getSettingsStore().findStyle("#skip-button"));
    }

    @Test
    public void typedReads() {
        SettingsList list = new SettingsList();
        // Pairs split on & and each pair splits at its first =, so "a=b=c" gives a the value
        // "b=c".
        list.parseQuery("size=12&ratio=1.5&on=yes&bad=x&a=b=c");
        assertEquals(12, list.getInt("size"));
        assertEquals(1.5f, list.getFloat("ratio"), 0f);
        assertTrue(list.isTrue("on"));
        // A key present with a non-number value reads as 0; the default 7 is used only when the
        // key is missing.
        assertEquals(0, list.getIntOrDefault("bad", 7));
        assertEquals(7, list.getIntOrDefault("missing", 7));
        assertEquals("b=c", list.getString("a"));
        assertEquals("-", list.getStringOrDefault("missing", "-"));
    }

    @Test
    public void putReplacesAndRemoveForgets() {
        SettingsList list = new SettingsList();
        list.putInt("n", 1);
        list.putInt("n", 2);
        list.setBoolean("flag", true);
        list.setBoolean("flag", false);
        // Putting an existing key replaces its value, so two keys give two entries.
        assertEquals(2, list.size());
        assertEquals(2, list.getInt("n"));
        assertFalse(list.getBoolean("flag"));
        list.removeEntry("n");
        assertFalse(list.containsKey("n"));
    }
}
