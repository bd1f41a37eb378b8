package bible;

/**
 * A search match: the passage where it is and its text, the match marked with <b><u>...</u></b>.
 */
public class SearchResult {
    private final Passage passage;
    private final String text;

    /**
     * The text is kept as given, with the <b><u> marking of the match already in it.
     */
    public SearchResult(Passage passage, String text) {
        this.passage = passage;
        this.text = text;
    }

    public Passage getPassage() {
        return passage;
    }

    public String getText() {
        return text;
    }
}
