package content;

/**
 * A place in a book collection: collection, entry (book) and chapter, kept in a string as
 * "collection|entry|chapter". A null or empty string gives an empty reference.
 */
public class BookReference {
	private String collectionId;
	private String entryId;
	private int chapterNumber;

	public BookReference(String serialized) {
		// Limit -1 keeps empty parts, so "c||" still splits into three.
		String[] parts = serialized != null ? serialized.split("\\|", -1) : new String[0];
		collectionId = parts.length > 0 ? parts[0] : null;
		entryId = parts.length > 1 ? parts[1] : null;
		// A missing or empty chapter gives 0; a chapter that is not a number throws
		// NumberFormatException.
		chapterNumber = parts.length > 2 && !parts[2].isEmpty() ? Integer.parseInt(parts[2]) : 0;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public String getEntryId() {
		return entryId;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public String serialize() {
		// Null ids are written as empty strings, so they read back as "" and not as null.
		return (collectionId != null ? collectionId : "") + "|" + (entryId != null ? entryId : "") + "|" + chapterNumber;
	}
}
