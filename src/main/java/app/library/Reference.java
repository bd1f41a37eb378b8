package app.library;

/**
 * A place in a book collection, written "[collection:]book[.chapter[.verse]]", e.g. "C01:JHN.3.16"
 * or "JHN.3". A null or empty text gives a reference with no parts.
 */
public class Reference {
    private String collectionId;
    private String bookId;
    private String chapter;
    private String verse;

    public Reference(String text) {
        if (text == null) {
            return;
        }
        String rest = text.trim();
        // Only the first colon splits: "C01:JHN.3" gives collection "C01" and rest "JHN.3".
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            collectionId = rest.substring(0, colon);
            rest = rest.substring(colon + 1);
        }
        // An empty text gives bookId "", not null; split drops trailing empty parts, so "JHN.3."
        // has no verse, and parts past the third are ignored.
        String[] parts = rest.split("\\.");
        bookId = parts[0];
        chapter = parts.length > 1 ? parts[1] : null;
        verse = parts.length > 2 ? parts[2] : null;
    }

    public boolean hasCollectionId() {
        // ":JHN" leaves an empty collection id, which counts as none.
        return collectionId != null && !collectionId.isEmpty();
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapter() {
        return chapter;
    }

    public String getVerse() {
        return verse;
    }
}
