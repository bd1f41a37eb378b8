/*
 * Checks SearchHighlighter against a small in-memory book. Chapter 1 holds verses with style
 * markers, and chapter 2 starts empty and is filled by the listener when its start is announced.
 * The listener records calls in order: a null result marks a new chapter, and each other result is
 * written as chapter.paragraph:verse followed by the highlighted text. search() rebuilds the book
 * and search state on each call before running the highlighter, so every test starts from the same
 * data.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

import bible.Bible;
import bible.Book;
import bible.Chapter;
import bible.Paragraph;
import bible.SearchResult;
import bible.TextProject;
import bible.Verse;
import style.ParagraphStyle;
import text.TextSource;

public class SearchHighlighterTest {
    private final TextProject project = new TextProject();
    private final Bible bible = new Bible(project);
    private final List<String> events = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    private final SearchHighlighter highlighter = new SearchHighlighter(new SearchListener() {
        public void onResult(SearchResult result) {
            // The key.index:verse form makes the order and origin of each match visible in one
            // string.
            if (result == null) events.add("chapter");
            else results.add(result.getPassage().getChapterKey() + "." + result.getPassage().getParagraphIndex()
                    + ":" + result.getPassage().getVerseNumber() + " " + result.getText());
        }

        public void onChapterStart(Book book, Chapter chapter) {
            events.add("start " + chapter.getKey());
            // Chapter 2 is filled only on its first announcement. Its second paragraph is an HTML
            // page, and matches are taken from its body text.
            if (chapter.getKey().equals("2") && !chapter.isLoaded()) {
                chapter.addParagraph(paragraph(0, new Verse("1", "p", "No match here.")));
                chapter.addParagraph(new Paragraph(1,
                        "<html><head><title>light</title></head><body><p class=\"x\">A light page</p></body></html>"));
            }
        }

        public void onParagraphStart(Book book, Chapter chapter, Paragraph paragraph) {
            events.add("paragraph " + chapter.getKey() + "." + paragraph.getIndex());
        }

        public TextSource getTextSource() {
            events.add("source");
            return new TextSource();
        }
    });

    private static Paragraph paragraph(int index, Verse... verses) {
        Paragraph paragraph = new Paragraph(index);
        for (Verse verse : verses) paragraph.addVerse(verse);
        return paragraph;
    }

    private void search(String pattern, Verse... verses) {
        // "s" marks a section heading and "v" a verse number. Neither is reported as a match, so
        // the "Light" heading is not in the results.
        project.getStyleLookup().put("s", ParagraphStyle.SECTION_HEADING);
        project.getStyleLookup().put("v", ParagraphStyle.VERSE_NUMBER);
        Chapter chapter = new Chapter("1");
        chapter.addParagraph(paragraph(0, verses));
        Book book = new Book();
        book.addChapter(chapter);
        book.addChapter(new Chapter("2"));
        bible.setBook(book);
        bible.getSearchState().setValueText(pattern);
        bible.getSearchState().setLevel(Pattern.CASE_INSENSITIVE);
        highlighter.setBook(bible);
        highlighter.search();
    }

    @Test
    public void marksEachMatchingVerseAndAnnouncesChaptersAndParagraphs() {
        // The pattern has three groups. Only the middle group is wrapped in bold and underline,
        // and the case-insensitive level lets "light" match.
        search("(\\b)(light)(\\b)",
                new Verse("", "s", "Light"),
                new Verse("1", "v", "1 "),
                new Verse("1", "p", "In the beginning was the light. "),
                new Verse("2", "v", "2 "),
                new Verse("2", "p", "The \\add light\\add* shines."));

        // The \add markers are stripped before matching. The HTML paragraph is reported with an
        // empty verse number.
        assertEquals(List.of(
                "1.0:1 In the beginning was the <b><u>light</u></b>. ",
                "1.0:2 The <b><u>light</u></b> shines.",
                "2.1: A <b><u>light</u></b> page"), results);
        // The text source is requested once before anything else. Each chapter is announced as
        // null before its paragraphs, and chapter 2 is announced after that null.
        assertEquals(List.of("source", "chapter", "paragraph 1.0",
                "chapter", "start 2", "paragraph 2.0", "paragraph 2.1"), events);
        // The count of 3 equals the number of matches reported.
        assertEquals(3, bible.getSearchState().getClicks());
        assertTrue(bible.getBook().getChapter("1").isLoaded());
        // Only chapter 1 is marked loaded; chapter 2, filled by the listener, is not.
        assertFalse(bible.getBook().getChapter("2").isLoaded());
    }

    @Test
    public void stripsAccentsFromTheSettingsUnlessTheSearchIsHidden() {
        project.getSettings().put("search-accents-to-remove", "é>e \\u00e8>e");
        search("(\\b)(cafe creme)(\\b)", new Verse("1", "p", "Un café crème."));
        assertEquals(List.of("1.0: Un <b><u>cafe creme</u></b>."), results);

        results.clear();
        // A hidden search reports nothing.
        bible.getSearchState().setHidden(true);
        highlighter.search();
        assertEquals(List.of(), results);
    }

    @Test
    public void invalidPatternDoesNothing() {
        // An unclosed group makes the pattern invalid. Nothing is announced, not even the text
        // source request.
        search("(light", new Verse("1", "p", "light"));
        assertEquals(List.of(), events);
        assertEquals(List.of(), results);
    }
}
