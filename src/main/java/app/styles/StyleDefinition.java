package app.styles;

import java.util.EnumSet;

/**
 * One CSS rule: a selector (the id), a display name and the declarations. A category is an entry
 * with no id that only groups the styles after it.
 */
public class StyleDefinition {
    private final String id;
    private final String name;
    private String attributes;
    private String type;
    private EnumSet<StyleLevel> levels = EnumSet.noneOf(StyleLevel.class);
    private boolean predefined;

    public StyleDefinition(String id, String name, String attributes, String type) {
        this.id = id;
        this.name = name;
        this.attributes = attributes;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevels(EnumSet<StyleLevel> levels) {
        this.levels = levels;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }
}
