package bible;

import app.settings.SettingsList;

import style.StyleLookup;

/**
 * The project a text belongs to, as its text needs it: the project settings and the paragraph
 * styles of its style keys.
 */
public class TextProject {
    /**
     * Both are created once per project, and the getters return these same objects, so changes
     * made through them stay.
     */
    private final SettingsList settings = new SettingsList();
    private final StyleLookup styleLookup = new StyleLookup();

    public SettingsList getSettings() {
        return settings;
    }

    public StyleLookup getStyleLookup() {
        return styleLookup;
    }
}
