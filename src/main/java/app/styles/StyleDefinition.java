package app.styles;

import app.colors.ColorScheme;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One CSS rule: a selector (the id), a display name and the declarations. A category is an entry
 * with no id that only groups the styles after it.
 */
public class StyleDefinition {
    private final String id;
    private final String name;
    private final List<StyleDeclaration> declarations = new ArrayList<>();
    private String type;
    /**
     * The level set starts empty, so a style has no level until setLevels.
     */
    private EnumSet<StyleLevel> levels = EnumSet.noneOf(StyleLevel.class);
    private boolean predefined;
    private boolean modified;
    private String category;
    private String description;

    public StyleDefinition(String id, String name, String attributes, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
        // attributes must not be null; it is parsed at once, so declarations exist from
        // construction.
        setAttributes(attributes);
    }

    public String getId() {
        return id;
    }

    /** Replaces the declarations with those of the CSS text, e.g. "color: red; margin: 0". */
    public void setAttributes(String attributes) {
        declarations.clear();
        // Example: "color: red; margin: 0" gives two declarations, color=red and margin=0, in that
        // order.
        for (String part : attributes.split(";")) {
            int colon = part.indexOf(':');
            // colon > 0 drops parts with no colon or an empty name, such as the empty part after a
            // trailing ';'.
            if (colon > 0) {
                declarations.add(new StyleDeclaration(part.substring(0, colon).trim(),
                        part.substring(colon + 1).trim()));
            }
        }
    }

    public List<StyleDeclaration> getDeclarations() {
        return declarations;
    }

    /** Sets the property, replacing its earlier value; the style counts as modified. */
    public void addDeclaration(String property, String value) {
        // The style counts as modified even when the value is unchanged.
        modified = true;
        for (StyleDeclaration declaration : declarations) {
            // Only the first declaration of the property is updated, and property names compare
            // case-sensitively.
            if (declaration.getProperty().equals(property)) {
                declaration.setValue(value);
                return;
            }
        }
        declarations.add(new StyleDeclaration(property, value));
    }

    /** The value of the property, or null when the style does not set it. */
    public String getAttribute(String property) {
        for (StyleDeclaration declaration : declarations) {
            if (declaration.getProperty().equals(property)) {
                return declaration.getValue();
            }
        }
        return null;
    }

    /** The number the property's value starts with; 0 when the style does not set it. */
    public int getIntAttribute(String property) {
        return StringUtils.toInt(getAttribute(property));
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(StyleType type) {
        // A null type is stored as "", not null.
        this.type = (type != null) ? type.getValue() : "";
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

    /**
     * The CSS rule of this style. Colour names in the values (e.g. "PrimaryColor") become the
     * scheme's colour for the theme; the builder is scratch space, emptied first.
     */
    public String toCss(ColorScheme colors, String theme, StyleLayout layout, StringBuilder builder) {
        // Example for id "p" with color red: "p { color: red; }" on one line, or "p {\n  color:
        // red;\n}" for MULTI_LINE.
        String separator = (layout == StyleLayout.MULTI_LINE) ? "\n  " : " ";
        // Whatever the builder held before is dropped.
        builder.setLength(0);
        builder.append(id).append(" {");
        for (StyleDeclaration declaration : declarations) {
            builder.append(separator).append(declaration.getProperty()).append(": ")
                    .append(resolveColors(declaration.getValue(), colors, theme)).append(';');
        }
        builder.append(layout == StyleLayout.MULTI_LINE ? "\n}" : " }");
        return builder.toString();
    }

    private static String resolveColors(String value, ColorScheme colors, String theme) {
        // Each whole word of letters is looked up; in "1px solid PrimaryColor" only "solid" and
        // "PrimaryColor" are, as "1px" has no word boundary before "px".
        Matcher matcher = Pattern.compile("\\b[A-Za-z]+\\b").matcher(value);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // A word the scheme has no colour for is kept as it was.
            String color = colors.getColor(matcher.group(), theme);
            // quoteReplacement keeps a '$' or '\' in a colour from being read as a group
            // reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(color != null ? color : matcher.group()));
        }
        // Adds the text after the last match; without it the rest of the value would be lost.
        matcher.appendTail(result);
        return result.toString();
    }
}
