package app.library;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of books, such as one translation.
 */
public class BookCollection {
    private final String id;
    private final List<Book> books = new ArrayList<>();

    public BookCollection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Book addBook(String bookId) {
        Book book = new Book(bookId);
        // Appends without checking ids, so with duplicates getBook returns the first.
        books.add(book);
        return book;
    }

    /** The book with this id, or null. */
    public Book getBook(String bookId) {
        for (Book book : books) {
            if (book.getId().equals(bookId)) {
                return book;
            }
        }
        return null;
    }
}
