package bible;

import app.settings.ItemState;

import java.util.AbstractCollection;
import java.util.ArrayList;

/**
 * The open text: its project, the current book and the state of the search over it (pattern,
 * flags, label and match count).
 */
public class Bible {
    private final TextProject project;
    private final ItemState searchState = new ItemState();
    private Book book;

    public Bible(TextProject project) {
        this.project = project;
    }

    public TextProject getProject() {
        return project;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public ItemState getSearchState() {
        return searchState;
    }

    /** The paragraph's verses from the first one of verse fromId to the last one of verse toId. */
    public AbstractCollection<Verse> getVerseRange(Paragraph paragraph, String fromId, String toId) {
        ArrayList<Verse> range = new ArrayList<>();
        boolean inRange = false;
        for (Verse verse : paragraph.getVerses()) {
            // The range starts at the first verse numbered fromId; when there is none the result
            // is empty. Both ids must not be null.
            if (!inRange && fromId.equals(verse.getNumber())) inRange = true;
            if (inRange) {
                // Stops at the first verse after the verses numbered toId, so all consecutive
                // verses with that number are included. When toId never comes, the range runs to
                // the paragraph's end.
                if (!toId.equals(verse.getNumber()) && range.size() > 0
                        && toId.equals(range.get(range.size() - 1).getNumber())) break;
                range.add(verse);
            }
        }
        return range;
    }
}
