package app.contents;

import app.settings.NamedValueList;
import app.settings.SettingsList;

/**
 * A whole contents file: titles, features, the items and the screens that list them.
 */
public class ContentsDocument {
    private final NamedValueList titles = new NamedValueList();
    private final SettingsList features = new SettingsList();
    private final ContentsItems items = new ContentsItems();
    private final ContentsScreens screens = new ContentsScreens();

    public NamedValueList getTitles() {
        return titles;
    }

    public SettingsList getFeatures() {
        return features;
    }

    public ContentsItems getItems() {
        return items;
    }

    public ContentsScreens getScreens() {
        return screens;
    }

    /** The item with this id among the items and their children, or null. */
    public ContentsItem findItem(String id) {
        for (ContentsItem item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
            for (ContentsItem child : item.getChildren()) {
                if (id.equals(child.getId())) {
                    return child;
                }
            }
        }
        return null;
    }
}
