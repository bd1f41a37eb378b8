package bible;

/**
 * A place in a book: a chapter, a paragraph in it and a verse number ("" when none).
 */
public class Passage {
    private final String chapterKey;
    private final int paragraphIndex;
    /**
     * Not final, since setVerseNumber can change it later.
     */
    private String verseNumber;

    public Passage(String chapterKey, int paragraphIndex, String verseNumber) {
        this.chapterKey = chapterKey;
        this.paragraphIndex = paragraphIndex;
        this.verseNumber = verseNumber;
    }

    public String getChapterKey() {
        return chapterKey;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public boolean hasVerseNumber() {
        // Null and "" both count as no verse.
        return verseNumber != null && !verseNumber.isEmpty();
    }

    public String getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }

    /** The verse within its paragraph, as Bible.getVerseRange takes it. */
    public String getVerseId() {
        // The same text as getVerseNumber, so it may be null; getVerseRange calls equals on its
        // ids and cannot take null.
        return verseNumber;
    }
}
