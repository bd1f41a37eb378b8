package app.styles;

import java.util.ArrayList;

/**
 * A style sheet: styles and categories in order.
 */
public class StyleSet extends ArrayList<StyleDefinition> {

    /** The style with this selector, or null. */
    public StyleDefinition findStyle(String id) {
        // The first style with this selector wins when selectors repeat. id must not be null,
        // since equals is called on it; a style with a null id never matches.
        for (StyleDefinition style : this) {
            if (id.equals(style.getId())) {
                return style;
            }
        }
        return null;
    }

    /**
     * Appends without looking for an existing selector, so duplicates are possible and findStyle
     * then returns the earlier one.
     */
    public StyleDefinition addStyle(String id, String name, String attributes, String type) {
        StyleDefinition style = new StyleDefinition(id, name, attributes, type);
        add(style);
        return style;
    }

    /** Appends a style given by its selector and CSS declarations. */
    public StyleDefinition addStyle(String selector, String declarations) {
        return addStyle(selector, selector, declarations, "");
    }

    /** The style with this selector; a new one when there is none yet. */
    public StyleDefinition addStyle(String name) {
        StyleDefinition style = findStyle(name);
        return (style != null) ? style : addStyle(name, name, "", "");
    }

    public void removeStyle(StyleDefinition style) {
        remove(style);
    }

    /**
     * A category is a style with an empty selector, so findStyle("") returns the first category.
     */
    public StyleDefinition addCategory(String name) {
        return addStyle("", name, "", "");
    }
}
