package style;

/**
 * The roles a text style can give a verse: the search skips headings and comments and takes the
 * verse number from verse-number verses.
 */
public enum ParagraphStyle {
    /**
     * A style key may carry several of these at once; see StyleLookup.
     */
    SECTION_HEADING,
    COMMENT,
    VERSE_NUMBER
}
