/*
 * A paragraph is an HTML page when it is built with html text; otherwise its verses hold the
 * content. The one-argument constructor passes null html, so isHtml is false for it.
 */
package bible;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of a chapter: its verses, or an HTML page.
 */
public class Paragraph {
    private final int index;
    private final String html;
    private final List<Verse> verses = new ArrayList<>();

    public Paragraph(int index) {
        this(index, null);
    }

    public Paragraph(int index, String html) {
        this.index = index;
        this.html = html;
    }

    public int getIndex() {
        return index;
    }

    public boolean isHtml() {
        return html != null;
    }

    public String getHtml() {
        return html;
    }

    public void addVerse(Verse verse) {
        verses.add(verse);
    }

    public List<Verse> getVerses() {
        return verses;
    }

    /** The number of the first verse that has one, or "". */
    public String getFirstVerseNumber() {
        // Skips runs whose number is null or empty, and returns "" when no run has a number.
        for (Verse verse : verses) {
            if (verse.getNumber() != null && !verse.getNumber().isEmpty()) return verse.getNumber();
        }
        return "";
    }

    public boolean containsVerse(String number) {
        for (Verse verse : verses) {
            // Compares with equals, so numbers match only as exact text, and a null argument finds
            // nothing.
            if (verse.getNumber() != null && verse.getNumber().equals(number)) return true;
        }
        return false;
    }
}
