package style;

import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The paragraph styles of each style key used by the text. An unknown key has no styles.
 */
public class StyleLookup {
    private final Map<String, EnumSet<ParagraphStyle>> styles = new HashMap<>();

    public void put(String styleKey, ParagraphStyle first, ParagraphStyle... rest) {
        // Replaces any earlier styles of the key; the signature requires at least one.
        styles.put(styleKey, EnumSet.of(first, rest));
    }

    public AbstractCollection<ParagraphStyle> getStyles(String styleKey) {
        EnumSet<ParagraphStyle> set = styles.get(styleKey);
        // Returns a copy, so a caller changing the result leaves the lookup unchanged.
        return set != null ? EnumSet.copyOf(set) : EnumSet.noneOf(ParagraphStyle.class);
    }
}
