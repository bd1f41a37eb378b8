package app.library;

/**
 * A book and the collection it is in; either may be null.
 */
public class BookLocation {
    /**
     * Either field may be null, so callers must check both.
     */
    private final BookCollection bookCollection;
    private final Book book;

    public BookLocation(BookCollection bookCollection, Book book) {
        this.bookCollection = bookCollection;
        this.book = book;
    }

    public BookCollection getBookCollection() {
        return bookCollection;
    }

    public Book getBook() {
        return book;
    }
}
