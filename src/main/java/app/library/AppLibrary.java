package app.library;

import app.contents.ContentsDocument;
import app.contents.ContentsParser;
import app.settings2.AppConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * What the app holds: its configuration, its contents page and its book collections (the first
 * is the main one).
 */
public class AppLibrary {
    private final AppConfig config;
    private final ContentsDocument contents = new ContentsDocument();
    private final List<BookCollection> collections = new ArrayList<>();

    public AppLibrary(AppConfig config) {
        this.config = config;
        // The main collection is added first and nothing removes it, so index 0 always exists.
        collections.add(new BookCollection("main"));
    }

    public AppConfig getConfig() {
        return config;
    }

    public ContentsDocument getContents() {
        return contents;
    }

    /** Reads a contents XML file into the contents document. */
    public void loadContents(InputStream in) throws Exception {
        ContentsParser parser = new ContentsParser();
        // The parser fills this library's own contents document.
        parser.setContents(contents);
        // A new factory per call; parse and I/O failures go to the caller.
        SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
    }

    public BookCollection getMainBookCollection() {
        return collections.get(0);
    }

    /** The collection with this id, or null. */
    public BookCollection getBookCollection(String id) {
        for (BookCollection collection : collections) {
            // Ids compare case-sensitively; a null id finds nothing.
            if (collection.getId().equals(id)) {
                return collection;
            }
        }
        return null;
    }

    /**
     * The app has no purchase or unlock path, so a lockable book stays locked.
     */
    public boolean isBookUnlocked(BookCollection collection, Book book) {
        // A null book counts as unlocked; the collection plays no part.
        return !Book.isLockable(book);
    }

    /** The reference as shown to the reader, e.g. "John 3:16"; "" when the book is unknown. */
    public String getReferenceText(BookCollection collection, Reference reference) {
        Book book = collection != null ? collection.getBook(reference.getBookId()) : null;
        if (book == null) {
            return "";
        }
        String text = book.getName();
        // A verse is shown only with a chapter: for a book named John, "JHN.3" gives "John 3",
        // "JHN.3.16" gives "John 3:16".
        if (reference.getChapter() != null) {
            text += " " + reference.getChapter();
            if (reference.getVerse() != null) {
                text += ":" + reference.getVerse();
            }
        }
        return text;
    }

    /** The prefix of image files that belong to one book, e.g. "main-JHN-". */
    public static String getImagePrefix(BookCollection collection, Book book) {
        // Both collection and book must be non-null.
        return collection.getId() + "-" + book.getId() + "-";
    }
}
