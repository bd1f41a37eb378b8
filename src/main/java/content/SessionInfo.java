package content;

/**
 * The place the user is at in a collection: the chapter whose media goes with the text.
 */
public class SessionInfo {
	private final int chapterNumber;

	/**
	 * The chapter number is stored as given; no range is checked.
	 */
	public SessionInfo(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}
}
