package app.contents;

import app.settings.NamedValueList;
import app.settings.SettingsList;

/**
 * One contents page: its titles, the items it shows and its features.
 */
public class ContentsScreen {
    private final String id;
    private final NamedValueList titles = new NamedValueList();
    private final ContentsItems items = new ContentsItems();
    private final SettingsList features = new SettingsList();

    public ContentsScreen(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public NamedValueList getTitles() {
        return titles;
    }

    public ContentsItems getItems() {
        return items;
    }

    public SettingsList getFeatures() {
        return features;
    }
}
