package bible;

/**
 * One run of a paragraph's text with one style: a verse number, a heading or verse text. Every run
 * carries the number of the verse it belongs to.
 */
public class Verse {
    private final String number;
    private final String styleKey;
    private final String content;

    public Verse(String number, String styleKey, String content) {
        this.number = number;
        this.styleKey = styleKey;
        this.content = content;
    }

    public String getNumber() {
        return number;
    }

    public String getStyleKey() {
        return styleKey;
    }

    public String getContent() {
        return content;
    }

    /** Every run takes part in the search. */
    public boolean isIncluded() {
        // The style key is not checked, so headings and verse numbers are searched like verse
        // text.
        return true;
    }
}
