/*
 * Callback that SearchHighlighter drives: chapter and paragraph notices, each result or a null
 * chapter marker, and the TextSource for verse text.
 */
package app.model;

import bible.Book;
import bible.Chapter;
import bible.Paragraph;
import bible.SearchResult;

import text.TextSource;

public interface SearchListener {

	public void onResult(SearchResult searchResult);
	public void onChapterStart(Book book, Chapter chapter);
	public void onParagraphStart(Book book, Chapter chapter, Paragraph paragraph);
  TextSource getTextSource();
}
