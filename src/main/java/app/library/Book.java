package app.library;

/**
 * One book of a collection: its id, display name and whether it can be locked.
 */
public class Book {
    private final String id;
    private String name;
    private boolean lockable;
    /**
     * Read through isExcludedFromReferences, which treats a null book as not excluded.
     */
    private boolean excludedFromReferences;
    private boolean bookFolder;

    public Book(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The display name, else the id. */
    public String getName() {
        return name != null ? name : id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLockable(boolean lockable) {
        this.lockable = lockable;
    }

    public void setExcludedFromReferences(boolean excluded) {
        this.excludedFromReferences = excluded;
    }

    /** True when the book's files are in a folder of its own (books/collection/book/). */
    public boolean hasBookFolder() {
        return bookFolder;
    }

    public void setBookFolder(boolean bookFolder) {
        this.bookFolder = bookFolder;
    }

    /**
     * Static so a null book can be tested; null is never lockable.
     */
    public static boolean isLockable(Book book) {
        return book != null && book.lockable;
    }

    public static boolean isExcludedFromReferences(Book book) {
        return book != null && book.excludedFromReferences;
    }
}
