/*
 * Finds regex matches in the current book and reports them to a SearchListener as snippets marked
 * with bold-underline tags. search() compiles the pattern from the book's search state, builds
 * accent-folding rules from project settings, reports passages the TextSource finds for the
 * state's label, then walks every paragraph of every chapter. Plain paragraphs are searched verse
 * by verse and HTML paragraphs after their tags are removed; both paths end in highlightMatches,
 * which marks matches, counts them on the state and hands trimmed text to the listener. setBook
 * must be called before search().
 */
package app.model;

import app.settings.ItemState;

import util.ResourceStrings;
import app.util.StringUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import bible.Bible;
import bible.Book;
import bible.Chapter;
import bible.Paragraph;
import bible.Passage;
import bible.SearchResult;
import bible.Verse;

import style.ParagraphStyle;
import style.StyleLookup;

import text.TextSource;

/* ----------------------------------------------------------------------------
	This class is used by find operations.  It examines every paragraph in
	the current book, looking for certain phrases.
---------------------------------------------------------------------------- */
public class SearchHighlighter {

	/**
	 * Receives results and chapter and paragraph notices, and supplies the TextSource used for
	 * verse text.
	 */
	private final SearchListener listener;
	/**
	 * Set through setCancelled; checked between verses and between paragraphs, but not inside
	 * searchParagraphs.
	 */
	private boolean cancelled = false;
	/**
	 * Texts longer than this are cut to the sentences around the marks; search() sets it to 100.
	 */
	private int snippetLength;
	/**
	 * Characters that end a sentence for trimToMatch; search() sets them before any trimming
	 * happens.
	 */
	private String sentenceEnders;
	private Pattern searchPattern = null;
	/**
	 * Character class of unpaired accents to delete; null when the setting lists none, so
	 * stripAccents skips it.
	 */
	private Pattern accentPattern = null;
	/**
	 * ReplacementPair entries from the setting, applied in list order after accentPattern.
	 */
	private List accentReplacements;
	private String searchingText;
	private String foundText;
	private Bible bible;

  /**
   * One literal substitution: String.replace turns every occurrence of find into replacement, with
   * no regex involved.
   */
  protected class ReplacementPair {
    String find;
    String replacement;

    ReplacementPair(String inFind, String inReplacement) {
      find = inFind;
      replacement = inReplacement;
    }
  }

	public SearchHighlighter(SearchListener listener) {
    this.listener = listener;
	}

	/**
	 * Cuts a long marked text to whole sentences around the marks, from just after the sentence
	 * ender before the first <b><u> to the first ender after the last </u></b>, inclusive. With
	 * enders '.?!', 'Aa. Bb <b><u>x</u></b> cc. Dd' (if over snippetLength) becomes ' Bb
	 * <b><u>x</u></b> cc.', keeping the leading space.
	 */
	private String trimToMatch(String pTextInput) {
		String trimmedText;
    int start;
    int end;
    if (pTextInput.length() > snippetLength) {
      start = pTextInput.indexOf("<b><u>");
      // Adding the two four-character halves of '</u></b>' puts end just past the closing tag.
      end = pTextInput.lastIndexOf("</u></b>") + 4 + 4;
      int i = start - 1;
      while (true) {
        // Reaching index 0 keeps the whole beginning; the character at index 0 is never tested as
        // an ender.
        if (i <= 0) {
          start = 0;
          break;
        }
        if (sentenceEnders.indexOf(pTextInput.charAt(i)) >= 0) {
          start = i + 1;
          break;
        }
        i--;
      }
      i = end;
      // With no ender after the last mark, the snippet runs to the end of the text.
      end = pTextInput.length();
      while (i < pTextInput.length()) {
        if (sentenceEnders.indexOf(pTextInput.charAt(i)) >= 0) {
          end = i + 1;
          break;
        }
        i++;
      }
      trimmedText = pTextInput.substring(start, end);
    } else {
      trimmedText = pTextInput;
    }

	return trimmedText;
	}

  /**
   * Parses the 'search-accents-to-remove' setting into both accent rules, replacing any built by
   * an earlier search.
   */
  private void buildAccentPatterns() {
    String startAccent;
    String endAccent;
    String accentsToRemove;
    Matcher matcher;
		
    // fill in a list of accents1-accents2 paired replacements
    accentsToRemove = bible.getProject().getSettings().getString("search-accents-to-remove");
    // A side is one non-space character or a backslash-u escape with four hex digits; 'a>b' maps a
    // to b.
    Pattern paired = Pattern.compile("(\\S|(?:\\\\u[0-9a-fA-F]{4}))>(\\S|(?:\\\\u[0-9a-fA-F]{4}))");
    matcher = paired.matcher(accentsToRemove);
    accentReplacements = new ArrayList();
    while (matcher.find()) {
      startAccent = toAccent(matcher.group(1));
      endAccent = toAccent(matcher.group(2));
      accentReplacements.add(new ReplacementPair(startAccent, endAccent));
    }

    // fill in a list of unpaired accents to remove with ""
    Pattern unpaired = Pattern.compile("(?<!>)\\\\u[0-9a-fA-F]{4}(?!>)");
    matcher = unpaired.matcher(accentsToRemove);
    StringBuilder charsOnlyAccentsBuilder = new StringBuilder();
    while (matcher.find()) {
      // The escape is kept as written; inside the character class the regex engine reads it as its
      // character.
      charsOnlyAccentsBuilder.append(matcher.group(0));
    }
    String charsOnlyAccents=charsOnlyAccentsBuilder.toString();
    accentPattern = null;
    // Leaving the pattern null avoids compiling an empty class '[]', which the regex engine
    // rejects.
    if (StringUtils.isNotEmpty(charsOnlyAccents)) {
      accentPattern = Pattern.compile("[" + charsOnlyAccents + "]");
    }
	}

  /** A pair side written as a four-digit escape such as \u00e9 stands for that character. */
  private static String toAccent(String side) {
    // Length 6 means the escape form, whose four hex digits become one char; a one-character side
    // is returned unchanged.
    return side.length() == 6 ? String.valueOf((char) Integer.parseInt(side.substring(2), 16)) : side;
  }

  /**
   * Loads the progress strings and compiles the state's value text with its level as regex flags;
   * returns false on a syntax error, and search() then does nothing.
   */
  private boolean prepareSearch(ItemState pSearchState) {
		boolean goodSearchPattern = false;
    ResourceStrings res;
		res = ResourceStrings.INSTANCE;
		searchingText = res.getString("Search_Searching");
		foundText = res.getString("Search_Number_Found");
		try {
			searchPattern = Pattern.compile(pSearchState.getValueText(), pSearchState.getLevel());
			goodSearchPattern = true;
		} catch (PatternSyntaxException e) {
		} finally {
			// Accent rules are rebuilt only when the pattern compiled, so a failed search leaves
			// the previous rules in place.
			if (goodSearchPattern) buildAccentPatterns();
		}
		return goodSearchPattern;
	}

  private boolean isCancelled() {
    return cancelled;
	}

  /**
   * Deletes unpaired accents first, then applies each pair in setting order, so a later pair sees
   * the output of earlier ones.
   */
  private String stripAccents(String input) {
    String result = input;
    if (accentPattern != null) {
      result = accentPattern.matcher(result).replaceAll("");
    }
    if (accentReplacements != null) {
      for (Object accentReplacement : accentReplacements) {
        ReplacementPair pair = (ReplacementPair) accentReplacement;
        result = result.replace(pair.find, pair.replacement);
      }
    }
    return result;
	}

  private String getVerseText(Verse verse, TextSource textSource) {
    return textSource.getText(verse.getContent());
	}

  /**
   * Reports passages that findPassages returns for the state's label text, before the paragraph
   * walk. Each hit paragraph containing the passage's verse yields one result built from that
   * verse id and adds one click to the state.
   */
  private void searchParagraphs(ItemState pSearchState, TextSource pTextSource) {
		Passage passage;
		Paragraph paragraph;
		Chapter chapter;
		Book book;
		SearchResult searchResult;
    StringBuilder paragraphContents;
    String text;

    List passages = pTextSource.findPassages(pSearchState.getLabelText(), bible.getBook(), true);
		for (Object item : passages) {
			passage = (Passage) item;
			book = bible.getBook();
			chapter = book.getChapter(passage.getChapterKey());
			this.listener.onChapterStart(book, chapter);
			paragraph = chapter.getParagraph(passage.getParagraphIndex());
			if (paragraph != null) {
				this.listener.onParagraphStart(book, chapter, paragraph);
				// A passage without a verse number is taken to start at the paragraph's first
				// verse.
				if (!passage.hasVerseNumber()) {
					passage.setVerseNumber(paragraph.getFirstVerseNumber());
				}
				if (paragraph.containsVerse(passage.getVerseNumber())) {
					AbstractCollection<Verse> verses = bible.getVerseRange(paragraph, passage.getVerseId(), passage.getVerseId());
					StyleLookup styleLookup = bible.getProject().getStyleLookup();
					paragraphContents = new StringBuilder();
					for (Verse verse : verses) {
						AbstractCollection styles = styleLookup.getStyles(verse.getStyleKey());
						// Section headings and comments are left out of the searched text, as in
						// searchVerses.
						if (!styles.contains(ParagraphStyle.SECTION_HEADING) && !styles.contains(ParagraphStyle.COMMENT)) {
							if (verse.isIncluded()) {
                text = pTextSource.convertText(this.getVerseText(verse, pTextSource));
                paragraphContents.append(text);
							}
						}
					}
					searchResult = new SearchResult(passage, trimToMatch(paragraphContents.toString()));
					this.listener.onResult(searchResult);
					pSearchState.incrementClicks();
				}
			}
		}
	}

  /**
   * Searches each included verse of a plain paragraph on its own, so one paragraph can yield
   * several results.
   */
  private void searchVerses(
		       ItemState pSearchState,
		       TextSource pTextSource,
		       Chapter pChapter,
		       Paragraph pParagraph) {
		StyleLookup styleLookup;
		styleLookup = bible.getProject().getStyleLookup();
    String verseNumString = "";

		for (Verse verse : pParagraph.getVerses()) {
			AbstractCollection styles = styleLookup.getStyles(verse.getStyleKey());
			// Text verses are reported under the number of the latest verse-number entry before
			// them; before any, the number is empty.
			if (styles.contains(ParagraphStyle.VERSE_NUMBER)) verseNumString = verse.getNumber();
			if (!styles.contains(ParagraphStyle.SECTION_HEADING) && !styles.contains(ParagraphStyle.COMMENT)) {
				if (verse.isIncluded()) highlightMatches(this.getVerseText(verse, pTextSource), pSearchState, pTextSource, pChapter, pParagraph, verseNumString);
			}
			// Cancellation is checked after each verse, so the current verse always finishes.
			if (isCancelled()) break;
		}
	}

  /**
   * Removes every tag from the paragraph's HTML and searches what is left as one text with an
   * empty verse number.
   */
  private void searchHtmlParagraph(ItemState pSearchState, Chapter pChapter, Paragraph pParagraph) {
    String html;
    String text;
		Pattern tagPattern;
    String tag;
    StringBuffer runningText;
		// search HTML paragraphs
		html = pParagraph.getHtml();
		// Matches an opening or closing tag with a letter name and optional name="value"
		// attributes, values matched lazily.
		tagPattern = Pattern.compile("</?([A-Za-z]*(\\s+[-a-z]+=\".*?\")*)>");
		Matcher tagMatcher = tagPattern.matcher(html);
		text = "";
		runningText = new StringBuffer(html.length());
		while (tagMatcher.find()) {
			tag = tagMatcher.group(0);
			// On </head> the text gathered so far, the head content, is dropped, so only the body
			// is searched.
			if (tag.equals("</head>")) {
				// discard everything in the head
				runningText.setLength(0);
			}
			// text is still empty here, so each tag is replaced by nothing.
			tagMatcher.appendReplacement(runningText, text);
		}
		// copy the text remaining at the end
		tagMatcher.appendTail(runningText);
		text = runningText.toString();
		// A null TextSource makes highlightMatches skip conversion and markup stripping.
		highlightMatches(text, pSearchState, null, pChapter, pParagraph, "");
	}

  /**
   * Marks every match in one text, counts each on the state, and reports the text once if anything
   * matched.
   */
  private void highlightMatches(String verseText, ItemState pSearchState, TextSource pTextSource,
                                 Chapter pChapter, Paragraph pParagraph, String pVerseNumberString) {
		StringBuffer runningText = null;
		Matcher matchRegex;
		Passage origin;
		SearchResult searchResult;
    boolean ignoreDiacritics;
    String textItem;
    // When the state's hidden flag is off, accents are stripped before matching, so snippets show
    // the stripped text.
    ignoreDiacritics = !pSearchState.isHidden();
		if (ignoreDiacritics) verseText = stripAccents(verseText);
		matchRegex = searchPattern.matcher(verseText);
		while (matchRegex.find()) {
			// The buffer is created on the first match, so a null buffer afterwards means nothing
			// to report.
			if (runningText == null) runningText = new StringBuffer(verseText.length());
			// With the visible flag the pattern needs three groups: group 2 is marked between
			// groups 1 and 3; otherwise only group 1 is kept and marked. Matched text outside
			// these groups is dropped.
			if (pSearchState.isVisible()) {
				textItem = matchRegex.group(1) + "<b><u>" + matchRegex.group(2) + "</u></b>" + matchRegex.group(3);
			} else {
				textItem = "<b><u>" + matchRegex.group(1) + "</u></b>";
			}
			// quoteReplacement keeps '$' and backslashes in the text literal instead of group
			// references.
			matchRegex.appendReplacement(runningText, Matcher.quoteReplacement(textItem));
			pSearchState.incrementClicks();
		}
		if (runningText != null) {
			matchRegex.appendTail(runningText);
			verseText = runningText.toString();
			// Trimming comes after conversion, so snippetLength applies to the converted text.
			verseText = trimToMatch((pTextSource != null) ? pTextSource.stripMarkup(pTextSource.convertText(verseText)) : verseText);
			origin = new Passage(pChapter.getKey(), pParagraph.getIndex(), pVerseNumberString);
			searchResult = new SearchResult(origin, verseText);
			this.listener.onResult(searchResult);
		}
	}

  /* ----------------------------------------------------------------------------
	Runs a Find operation over the current book, reporting each match to
	the listener.
---------------------------------------------------------------------------- */
	public void search() {
		TextSource textSource;
        Book book;
		ItemState searchState;
		Chapter chapterToUnload;
		Paragraph paragraph;
    // bible must already be set through setBook.
    searchState = bible.getSearchState();
		if (prepareSearch(searchState)) {
			textSource = listener.getTextSource();
			// Both trimming values must be set before searchParagraphs, whose results are trimmed
			// too.
			snippetLength = 100;
			// set up sentence ending characters
			sentenceEnders = ".?!";
			searchParagraphs(searchState, textSource);
			book = bible.getBook();
			for (Chapter chapter : book.getChapters()) {
				// A null result marks the start of every chapter, even after cancellation.
				this.listener.onResult(null);
				// A chapter not loaded when reached is announced and unloaded after its
				// paragraphs, so loaded chapters stay loaded.
				if (!chapter.isLoaded()) {
					this.listener.onChapterStart(book, chapter);
					chapterToUnload = chapter;
				} else {
					chapterToUnload = null;
				}

				// Cancellation stops only this chapter's paragraphs; later chapters still get the
				// null result and unload step.
				for (int t = 0; t < chapter.getParagraphs().size(); t++) {
					if (!this.isCancelled()) {
						paragraph = chapter.getParagraphs().get(t);
						this.listener.onParagraphStart(book, chapter, paragraph);
						// HTML paragraphs bypass verse styles and the TextSource.
						if (paragraph.isHtml()) {
							searchHtmlParagraph(searchState, chapter, paragraph);
						} else {
							searchVerses(searchState, textSource, chapter, paragraph);
						}
					} else {
						break;
					}
				}
				if (chapterToUnload != null) chapterToUnload.unload();
			}
    }
	}

	public void setBook(Bible newBook) {
		this.bible = newBook;
	}

	public void setCancelled(boolean cancelNow) {
		this.cancelled = cancelNow;
	}

}
