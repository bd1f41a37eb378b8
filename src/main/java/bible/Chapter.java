package bible;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a book. Its paragraphs are held while it is loaded; unload() lets them go, and
 * adding paragraphs loads it again.
 */
public class Chapter {
    private final String key;
    private final List<Paragraph> paragraphs = new ArrayList<>();
    private boolean loaded;

    public Chapter(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addParagraph(Paragraph paragraph) {
        paragraphs.add(paragraph);
        // Adding any paragraph marks the chapter loaded, so a chapter without paragraphs is never
        // loaded.
        loaded = true;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    /** The paragraph with this index, or null. */
    public Paragraph getParagraph(int index) {
        // Matches the stored index, which need not equal the position in the list.
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.getIndex() == index) return paragraph;
        }
        return null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void unload() {
        // Clears the list in place, so a list got earlier from getParagraphs empties too.
        paragraphs.clear();
        loaded = false;
    }
}
