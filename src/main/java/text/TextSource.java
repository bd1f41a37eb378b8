package text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bible.Book;
import bible.Chapter;
import bible.Paragraph;
import bible.Passage;

/**
 * Reads the text of a book's verses. Verse content is held as marked-up text: character markers
 * such as "\add " and "\add*".
 */
public class TextSource {
    /**
     * Matches a backslash, an optional "+", a lower-case name and an optional "*" or space, as in
     * "\add ", "\add*" and "\+nd ". A marker at the very end of the text needs neither.
     */
    private static final Pattern MARKER = Pattern.compile("\\\\\\+?[a-z][a-z0-9]*(?:\\*| )?");
    /**
     * The whole label, trimmed: "3" or "3:16". The verse part is the text after the first colon.
     * "3:" does not match because the verse needs at least one character.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\s*([^\\s:]+)(?::(\\S+))?\\s*");

    /** The text of a verse's content; a verse without content has "". */
    public String getText(String content) {
        return content != null ? content : "";
    }

    /** The display text of a verse's text; the source replaces nothing in it. */
    public String convertText(String text) {
        return text;
    }

    /** Removes the character markers; HTML tags, such as the match marks, stay. */
    public String stripMarkup(String text) {
        return MARKER.matcher(text).replaceAll("");
    }

    /**
     * The passages a reference label names in the book: "chapter" or "chapter:verse". A chapter
     * gives its first paragraph, without a verse number; a verse gives each paragraph holding it,
     * or only the first when firstOnly. An empty or unknown label finds nothing.
     */
    public List findPassages(String label, Book book, boolean firstOnly) {
        List<Passage> passages = new ArrayList<>();
        // A null label is treated as "", which does not match, so nothing is found.
        Matcher reference = REFERENCE.matcher(label != null ? label : "");
        Chapter chapter = reference.matches() ? book.getChapter(reference.group(1)) : null;
        if (chapter == null || chapter.getParagraphs().isEmpty()) return passages;
        String verse = reference.group(2);
        for (Paragraph paragraph : chapter.getParagraphs()) {
            if (verse == null || paragraph.containsVerse(verse)) {
                // A chapter reference gets "" as its verse.
                passages.add(new Passage(chapter.getKey(), paragraph.getIndex(), verse != null ? verse : ""));
                // A verse that spans several paragraphs gives one passage for each, unless
                // firstOnly.
                if (firstOnly || verse == null) break;
            }
        }
        return passages;
    }
}
