package bible;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of chapters.
 */
public class Book {
    private final List<Chapter> chapters = new ArrayList<>();

    public void addChapter(Chapter chapter) {
        chapters.add(chapter);
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    /** The chapter with this key, or null. */
    public Chapter getChapter(String key) {
        for (Chapter chapter : chapters) {
            // The first match wins; chapter keys must not be null, and a null key finds nothing.
            if (chapter.getKey().equals(key)) return chapter;
        }
        return null;
    }
}
