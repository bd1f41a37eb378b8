/*
 * Renders one contents screen of the library as a complete HTML page: a head with title and CSS, a
 * content div holding each screen item, and an inline script that wires up clicks. render drives
 * the whole pass, and writeItem sends each item by type to the text, carousel, grid or video
 * writer. Items that link to a book are first resolved to a collection and book. That pair then
 * steers the lock state, the reference text and the image lookup. The itemCounter field is shared
 * by all item writers, so element ids stay unique across one page, and it is reset for each
 * render.
 */
package app.contents;

import app.colors.ColorScheme;
import app.html.HtmlWriterBase;
import app.html.OutputFormat;
import app.library.AppLibrary;
import app.library.Book;
import app.library.BookCollection;
import app.library.BookLocation;
import app.library.Reference;
import app.settings.NamedValueList;
import app.settings.SettingsList;
import app.settings.UiKeys;
import app.settings2.AppConfig;
import app.styles.StyleDefinition;
import app.styles.StyleLayout;
import app.styles.StyleSet;
import app.util.StringUtils;

public class ContentsHtmlWriter extends HtmlWriterBase {
    /**
     * Answers whether a resource path exists in the output. getImageUrl uses it to choose among
     * candidate image locations; when none is set, image filenames pass through unchecked.
     */
    public interface ResourceChecker {
        boolean isAvailable(String path);
    }

    private final AppLibrary library;
    /**
     * Running number behind the I-n and A-n element ids. The text, carousel and grid writers all
     * advance it, so ids do not repeat within one page.
     */
    private int itemCounter;
    /**
     * Display flags filled by loadDisplayOptions from the contents document's features. They gate
     * titles, subtitles and reference text in text items only, not in carousels or grids.
     */
    private boolean showTitles;
    private boolean showSubtitles;
    private boolean showReferences;
    /**
     * Optional; stays null until setResourceChecker is called.
     */
    private ResourceChecker resourceChecker;

    public ContentsHtmlWriter(AppLibrary library, OutputFormat output) {
        super(output);
        this.library = library;
    }

    public void setResourceChecker(ResourceChecker checker) {
        resourceChecker = checker;
    }

    private void writeHead(ContentsScreen screen) {
        writeDocType();
        writeHtmlStart();
        writeHeadStart();
        // The page title takes the screen's first non-empty title value.
        writeLine("<title>Contents - " + screen.getTitles().getFirstNonEmptyValue() + "</title>");
        writeStyleSection();
        writeHeadEnd();
        writeLine("");
    }

    private void writeStyleSection() {
        writeLine("<style type=\"text/css\">");
        writeStyles();
        writeLine("</style>");
    }

    /**
     * A click walks up from the clicked node to the first ancestor with an id and uses that id as
     * the link target. For example, a tap on a title inside block I-4 navigates to I-4.
     */
    private void writeScripts() {
        String theme = library.getConfig().getThemeName();
        String touchColor = library.getConfig().getColorScheme().getColor("ContentsItemTouchColor", theme);
        writeLine("function onClickItem(e) {");
        writeLine("    e.stopPropagation();");
        writeLine("    var target = e.target;");
        writeLine("    while (target.id == '') { target = target.parentNode; }");
        // Tinting the block with the theme's touch color and delaying navigation by 100 ms lets
        // the highlight show before the page changes.
        writeLine("    target.style.background='" + touchColor + "';");
        writeLine("    setTimeout(function() {");
        writeLine("        window.location.href = target.id;");
        writeLine("    }, 100);");
        writeLine("    return false;");
        writeLine("}");
        writeLine("");
        writeLine("function onClickAudioItem(e) {");
        // stopPropagation keeps a click on the audio icon, which sits inside an item block, from
        // also firing that block's onClickItem. The icon img's own id A-n becomes the target.
        writeLine("    e.stopPropagation();");
        writeLine("    var target = e.target;");
        writeLine("    while (target.id == '') { target = target.parentNode; }");
        writeLine("    window.location.href = target.id;");
        writeLine("    return false;");
        writeLine("}");
        writeLine("");
        writeLine("els = document.getElementsByTagName('div');");
        writeLine("");
        writeLine("for (var i = 0; i < els.length; i++) {");
        writeLine("    if (els[i].className.indexOf('contents-item-audio-image') >= 0) {");
        writeLine("        els[i].addEventListener('click', onClickAudioItem, false);");
        writeLine("    }");
        writeLine("}");
        writeLine("els = document.getElementsByTagName('div');");
        writeLine("");
        writeLine("for (var i = 0; i < els.length; i++) {");
        // Headings use contents-heading-block, which matches none of these class names, so they
        // get no click handler.
        writeLine("    if ((els[i].className.indexOf('contents-item-block') >= 0) ||");
        writeLine("        (els[i].className.indexOf('contents-grid-item-block') >= 0) ||");
        writeLine("        (els[i].className.indexOf('contents-carousel-item-block') >= 0)) {");
        writeLine("        els[i].addEventListener('click', onClickItem, false);");
        writeLine("    }");
        writeLine("}");
    }

    private void writeStyles() {
        AppConfig config = library.getConfig();
        writeFontFaces(config.getFonts(), getFontFolder(), fontFormat);
        // A positive configured text size is added as a font-size declaration on the body.contents
        // style before the styles are written, so it reaches the output CSS. Zero or a negative
        // size leaves the style as configured.
        if (config.getTextSize() > 0) {
            config.getStyles().findStyle("body.contents").addDeclaration("font-size", config.getTextSize() + "px");
        }
        ColorScheme colorScheme = config.getColorScheme();
        String theme = config.getThemeName();
        // Plain HTML output gets multi-line CSS rules; every other format gets single-line rules.
        StyleLayout styleOutputType = outputFormat == OutputFormat.HTML ? StyleLayout.MULTI_LINE : StyleLayout.SINGLE_LINE;
        // Configured styles are written first and the built-in rules from buildCss last. Where
        // selectors are equally specific, the later built-in rules take precedence in the cascade.
        for (StyleDefinition style : config.getStyles()) {
            if (isStyleRelevant(style)) {
                writeLine(style.toCss(colorScheme, theme, styleOutputType, getCssOptions()));
            }
        }
        writeLine("#content {");
        // Plain HTML caps the content width at 500px; other formats instead clear the WebKit tap
        // highlight color.
        if (getOutputFormat() == OutputFormat.HTML) {
            writeLine("    max-width: 500px;");
        } else {
            writeLine("    -webkit-tap-highlight-color: rgba(0,0,0,0);");
            writeLine("    -webkit-tap-highlight-color: transparent;");
        }
        writeLine("}");
        writeLine("");
        StyleSet internalCss = buildCss();
        for (StyleDefinition style : internalCss) {
            writeLine(style.toCss(colorScheme, theme, styleOutputType, getCssOptions()));
        }
    }

    /**
     * Keeps only styles meant for this page. An empty selector or a UI key is dropped, and the
     * selector must then be body (in any case) or contain contents. For example,
     * div.contents-title is kept and p.footer is dropped.
     */
    private static boolean isStyleRelevant(StyleDefinition style) {
        String selector = style.getId();
        if (!StringUtils.isNotEmpty(selector)) {
            return false;
        }
        if (UiKeys.isUiKey(selector)) {
            return false;
        }
        return selector.equalsIgnoreCase("body") || selector.contains("contents");
    }

    private ContentsDocument getContents() {
        return library.getContents();
    }

    /**
     * Reads the document-wide features, not the screen's own features. It must run before items
     * are written, because writeTextItem reads these flags.
     */
    private void loadDisplayOptions() {
        SettingsList options = getContents().getFeatures();
        showTitles = options.getBoolean("show-titles");
        showSubtitles = options.getBoolean("show-subtitles");
        showReferences = options.getBoolean("show-references");
    }

    private void writeItem(ContentsItem item) {
        // DEFAULT and HEADING share the text writer, and each other type has its own writer.
        switch (item.getType()) {
            case DEFAULT:
            case HEADING:
                writeTextItem(item);
                break;
            case CAROUSEL:
                writeCarousel(item);
                break;
            case GRID:
                writeGrid(item);
                break;
            case VIDEO:
                writeVideoItem(item);
                break;
        }
    }

    /**
     * Writes one item as an outer block (heading or clickable item), optional lock and audio
     * icons, an optional image, then a text block with title, subtitle and reference text. It
     * closes both blocks at the end. The reference is resolved once up front and reused for the
     * lock check, the image lookup and the reference text. Headings also advance itemCounter even
     * though they get no id.
     */
    private void writeTextItem(ContentsItem item) {
        BookLocation location = resolveReference(item);
        BookCollection referencedCollection = location.getBookCollection();
        Book referencedBook = location.getBook();
        if (item.getType() == ItemType.HEADING) {
            writeLine("<div class=\"contents-heading-block contents-heading-block-base\">");
        } else {
            // The id doubles as the navigation target read by the page script.
            String id = "I-" + itemCounter;
            String cssClassName = "contents-item-block contents-item-block-base ";
            // contents-link-ref marks a link to a book reference. Every other item, including one
            // with no link at all, gets contents-link-screen.
            if (item.isLinkToReference()) {
                cssClassName += "contents-link-ref";
            } else {
                cssClassName += "contents-link-screen";
            }
            boolean locked = false;
            // Only reference links to lockable books are checked. When the library reports the
            // book still locked, the block gets the contents-item-locked class, which draws the
            // corner triangle from buildCss, plus a lock icon.
            if (item.isLinkToReference() && Book.isLockable(referencedBook)) {
                boolean hasAccess = library.isBookUnlocked(referencedCollection, referencedBook);
                locked = !hasAccess;
                if (!hasAccess) {
                    cssClassName += " contents-item-locked";
                }
            }
            writeLine("<div class=\"" + cssClassName + "\" id=\"" + id + "\" tabindex=\"0\">");
            if (locked) {
                writeLine("<div class=\"contents-item-locked-image\"><img src=\"" + getImagePath("ic_lock_black_24.png") + "\"/></div>");
            }
        }
        if (item.hasAudios()) {
            String imageSrc = getImagePath("ic_volume_up_black_24.png");
            // Shares the item's counter, so block I-2 carries audio icon A-2.
            String id = "A-" + itemCounter;
            writeLine("<div class=\"contents-item-audio-image\"><img id=\"" + id + "\" src=\"" + imageSrc + "\"/></div>");
        }
        if (item.hasImage()) {
            String src = getImageUrl(item.getImageFilename(), referencedCollection, referencedBook);
            // image-width is used verbatim as a CSS width; for example, 40% gives
            // style="width:40%;". hasOptions is checked first, so reading the width never creates
            // an empty options list.
            String width = item.hasOptions() ? item.getOptions().getStringOrDefault("image-width", null) : null;
            writeLine("<div class=\"contents-image-block\"" + (StringUtils.isNotEmpty(width) ? " style=\"width:" + width + ";\"" : "") + ">");
            writeLine("<img class=\"contents-image\" src=\"" + src + "\"/>");
            writeLine(divEnd());
        }
        writeLine("<div class=\"contents-text-block\">");
        // Titles and subtitles appear only when the item has them and the document-wide flag
        // allows them. Headings use heading-specific classes.
        if (item.hasTitles() && showTitles) {
            String title = getItemText(item.getTitles());
            String titleClass = item.isHeading() ? "contents-heading-title" : "contents-title";
            writeLine("<div class=\"" + titleClass + "\">" + replaceTildes(title) + "</div>");
        }
        if (item.hasSubtitles() && showSubtitles) {
            String subtitle = getItemText(item.getSubtitles());
            String subtitleClass = item.isHeading() ? "contents-heading-subtitle" : "contents-subtitle";
            writeLine("<div class=\"" + subtitleClass + "\">" + replaceTildes(subtitle) + "</div>");
        }
        // Reference text is shown only for non-heading reference links, and not when the book is
        // excluded from references or lockable. An empty text from the library writes nothing.
        if (!item.isHeading() && item.isLinkToReference() && showReferences) {
            Reference linkedReference = item.getReference();
            if (linkedReference != null && !Book.isExcludedFromReferences(referencedBook) && !Book.isLockable(referencedBook)) {
                String linkText = library.getReferenceText(referencedCollection, linkedReference);
                if (StringUtils.isNotEmpty(linkText)) {
                    writeLine("<div class=\"contents-ref\">" + linkText + "</div>");
                }
            }
        }
        // Closes the text block, then the outer item or heading block.
        writeLine(divEnd());
        writeLine(divEnd());
        itemCounter++;
    }

    /**
     * Writes a horizontally scrolling row of the container's children, each a clickable block with
     * an optional image, title and subtitle. visible-items becomes class nN, and the nN width
     * rules in buildCss size each child. For example, n3 gives (100% - 20px) / 3.25 per child.
     * Only n1 to n5 have width rules. Unlike text items, titles and subtitles here ignore the
     * display flags.
     */
    private void writeCarousel(ContentsItem container) {
        writeLine("<div class=\"contents-carousel\">");
        // getOptions creates an empty options list when the item has none, so the default of 3
        // applies.
        int visibleCount = container.getOptions().getIntOrDefault("visible-items", 3);
        String carouselClass = "contents-carousel-inner n" + visibleCount;
        writeLine("<div class=\"" + carouselClass + "\">");
        for (ContentsItem item : container.getChildren()) {
            BookLocation location = resolveReference(item);
            String id = " id=\"I-" + itemCounter + "\"";
            writeLine("<div class=\"contents-carousel-item-block contents-carousel-item-block-base\"" + id + " tabindex=\"0\">");
            if (item.hasImage()) {
                String src = getImageUrl(item.getImageFilename(), location.getBookCollection(), location.getBook());
                // The alt text uses the same title lookup as the caption, but without tilde
                // replacement.
                writeLine("<img src=\"" + src + "\" alt=\"" + getItemText(item.getTitles()) + "\"/>");
            }
            if (item.hasTitles()) {
                String title = getItemText(item.getTitles());
                writeLine("<div class=\"contents-carousel-item-title-block contents-carousel-item-title\">" + replaceTildes(title) + "</div>");
            }
            if (item.hasSubtitles()) {
                String subtitle = getItemText(item.getSubtitles());
                writeLine("<div class=\"contents-carousel-item-subtitle-block contents-carousel-item-subtitle\">" + replaceTildes(subtitle) + "</div>");
            }
            writeLine(divEnd());
            itemCounter++;
        }
        writeLine(divEnd());
        writeLine(divEnd());
    }

    /**
     * Lays the container's children out in a wrapping flex grid, with the column class taken from
     * the child count. For example, three children give contents-grid-cols-3. buildCss defines
     * widths only for two and three columns. Each child gets the same clickable block, image,
     * title and subtitle markup as a carousel child.
     */
    private void writeGrid(ContentsItem container) {
        int columns = container.getChildren().size();
        writeLine("<div class=\"contents-grid contents-grid-cols-" + columns + "\">");
        for (ContentsItem item : container.getChildren()) {
            BookLocation location = resolveReference(item);
            String id = " id=\"I-" + itemCounter + "\"";
            writeLine("<div class=\"contents-grid-item-block contents-grid-item-block-base\"" + id + " tabindex=\"0\">");
            if (item.hasImage()) {
                String src = getImageUrl(item.getImageFilename(), location.getBookCollection(), location.getBook());
                writeLine("<img src=\"" + src + "\" alt=\"" + getItemText(item.getTitles()) + "\"/>");
            }
            if (item.hasTitles()) {
                String title = getItemText(item.getTitles());
                writeLine("<div class=\"contents-grid-item-title-block contents-grid-item-title\">" + replaceTildes(title) + "</div>");
            }
            if (item.hasSubtitles()) {
                String subtitle = getItemText(item.getSubtitles());
                writeLine("<div class=\"contents-grid-item-subtitle-block contents-grid-item-subtitle\">" + replaceTildes(subtitle) + "</div>");
            }
            writeLine(divEnd());
            itemCounter++;
        }
        writeLine(divEnd());
    }

    private void writeVideoItem(ContentsItem item) {
    }

    /**
     * For items that do not link to a reference, returns a location with both parts null. A
     * collection id picks that collection (both parts null when the library has no such
     * collection); without one the main collection is used.
     */
    private BookLocation resolveReference(ContentsItem item) {
        BookCollection referencedCollection = null;
        Book referencedBook = null;
        if (item.isLinkToReference()) {
            Reference reference = item.getReference();
            if (reference.hasCollectionId()) {
                referencedCollection = library.getBookCollection(reference.getCollectionId());
            } else {
                referencedCollection = library.getMainBookCollection();
            }
            // When the collection is found but has no such book, the collection stays set and the
            // book is null.
            referencedBook = (referencedCollection != null) ? referencedCollection.getBook(reference.getBookId()) : null;
        }
        return new BookLocation(referencedCollection, referencedBook);
    }

    /**
     * Picks text in three steps: the interface language's value, then the list's default key, then
     * the first non-empty value under any key. For example, with interface language fr and no fr
     * or default value, a value stored under en is returned.
     */
    private String getItemText(NamedValueList values) {
        String languageKey = library.getConfig().getInterfaceLanguage().getCode();
        String value = values.getValue(languageKey);
        if (StringUtils.isEmpty(value)) {
            value = values.getValue(NamedValueList.defaultKey);
        }
        if (StringUtils.isEmpty(value)) {
            return values.getFirstNonEmptyValue();
        }
        return value;
    }

    /**
     * Without a checker, the filename goes to formatUrl unchanged. With a checker but no resolved
     * collection and book, it goes through the image folder path without any availability check.
     */
    private String getImageUrl(String filename, BookCollection referencedCollection, Book referencedBook) {
        String path = filename;
        if (resourceChecker != null) {
            if (referencedCollection == null || referencedBook == null) {
                path = getImageFolderPath(path);
            } else {
                // Try the prefixed image first, then the plain one, then the book's own folder
                String imagePrefix = AppLibrary.getImagePrefix(referencedCollection, referencedBook);
                String prefixedPath = getImageFolderPath(imagePrefix + path);
                String plainPath = getImageFolderPath(path);
                if (resourceChecker.isAvailable(prefixedPath)) {
                    path = prefixedPath;
                } else if (resourceChecker.isAvailable(plainPath)) {
                    path = plainPath;
                } else if (referencedBook.hasBookFolder()) {
                    String fallbackPath = "books/" + referencedCollection.getId() + "/" + referencedBook.getId() + "/" + path;
                    if (resourceChecker.isAvailable(fallbackPath)) {
                        path = fallbackPath;
                    } else {
                        String prefixedFallback = "books/" + referencedCollection.getId() + "/" + referencedBook.getId() + "/" + imagePrefix + path;
                        if (resourceChecker.isAvailable(prefixedFallback)) {
                            path = prefixedFallback;
                        }
                    }
                }
            }
        }
        return formatUrl(path);
    }

    /**
     * Built-in icons live under images/ for plain HTML; other formats use the bare filename before
     * formatUrl.
     */
    protected String getImagePath(String filename) {
        String path = filename;
        if (outputFormat == OutputFormat.HTML) {
            path = "images/" + filename;
        }
        return formatUrl(path);
    }

    /**
     * Fixed layout rules for the blocks the item writers emit. ContentsItemTouchColor in the hover
     * rules names the scheme color that writeScripts also looks up, and these rules are written
     * through toCss with the color scheme.
     */
    private static StyleSet buildCss() {
        StyleSet css = new StyleSet();
        css.addStyle("div.contents-item-block-base", "position: relative; clear: both; overflow: hidden; cursor: pointer;");
        css.addStyle("div.contents-item-block-base:hover", "background-color: ContentsItemTouchColor;");
        css.addStyle("div.contents-heading-block-base", "position: relative; clear: both; overflow: hidden;");
        css.addStyle("div.contents-text-block", "overflow: hidden;");
        css.addStyle("div.contents-item-locked", "position: relative;");
        css.addStyle("div.contents-item-locked::after", "content: ''; position: absolute; top: 0; right: 0; width: 0; height: 0; border-left: 50px solid transparent; border-top: 50px solid yellow; background-size: cover; border-width: 70px;");
        css.addStyle("div.contents-item-locked-image", "position:absolute; top:8px; right:8px; z-index:10;");
        css.addStyle("div.contents-item-audio-image", "position:absolute; bottom:8px; right:8px; width:24px; height:24px; z-index:10;");
        css.addStyle("div.contents-carousel", "overflow-x: auto; overflow-y: hidden; -webkit-overflow-scrolling: touch; white-space: nowrap; padding: 8px 0;");
        css.addStyle("div.contents-carousel-inner", "display: -webkit-flex; display: flex; -webkit-flex-direction: row; flex-direction: row; -webkit-flex-wrap: nowrap; flex-wrap: nowrap; -webkit-align-items: stretch; align-items: stretch; padding-right: 1px;");
        css.addStyle("div.contents-carousel-item-block-base", "flex: 0 0 auto; margin-right:10px; vertical-align: top; box-sizing: border-box; white-space: normal; cursor: pointer;");
        css.addStyle("div.contents-carousel-item-block-base:hover", "background-color: ContentsItemTouchColor;");
        css.addStyle("div.contents-carousel-inner > .contents-carousel-item-block-base:last-child", "margin-right: 0;");
        // Each nN width subtracts the N-1 gaps of 10px and divides by slightly more than N, so
        // part of the next child stays in view. For example, n2 gives (100% - 10px) / 2.20.
        css.addStyle(".contents-carousel-inner.n1 .contents-carousel-item-block-base", "width: calc((100% - (0 * 10px)) / 1.20);");
        css.addStyle(".contents-carousel-inner.n2 .contents-carousel-item-block-base", "width: calc((100% - (1 * 10px)) / 2.20);");
        css.addStyle(".contents-carousel-inner.n3 .contents-carousel-item-block-base", "width: calc((100% - (2 * 10px)) / 3.25);");
        css.addStyle(".contents-carousel-inner.n4 .contents-carousel-item-block-base", "width: calc((100% - (3 * 10px)) / 4.30);");
        css.addStyle(".contents-carousel-inner.n5 .contents-carousel-item-block-base", "width: calc((100% - (4 * 10px)) / 5.30);");
        css.addStyle("div.contents-carousel-item-block img", "width: 100%;");
        css.addStyle("div.contents-carousel-item-title-block", "margin-top: 4px; display: block; width: 100%; white-space: normal; overflow-wrap: break-word; word-wrap: break-word;");
        css.addStyle("div.contents-carousel-item-subtitle-block", "margin-top: 4px; display: block; width: 100%; white-space: normal; overflow-wrap: break-word; word-wrap: break-word;");
        css.addStyle("div.contents-grid", "display: -webkit-box; display: -webkit-flex; display: flex; -webkit-flex-wrap: wrap; flex-wrap: wrap; justify-content: space-between; padding: 8px 0;");
        css.addStyle("div.contents-grid-cols-2 .contents-grid-item-block", "width: calc((100% - 10px) / 2);");
        css.addStyle("div.contents-grid-cols-3 .contents-grid-item-block", "width: calc((100% - (2 * 10px)) / 3);");
        css.addStyle("div.contents-grid-item-block-base", "flex: 0 0 auto; box-sizing: border-box; cursor: pointer;");
        css.addStyle("div.contents-grid-item-block-base:hover", "background-color: ContentsItemTouchColor;");
        css.addStyle("div.contents-grid-item-block-base img", "width: 100%;");
        css.addStyle("div.contents-grid-item-title-block", "margin-top: 4px; display: block; width: 100%; white-space: normal; overflow-wrap: break-word; word-wrap: break-word;");
        css.addStyle("div.contents-grid-item-subtitle-block", "margin-top: 4px; display: block; width: 100%; white-space: normal; overflow-wrap: break-word; word-wrap: break-word;");
        return css;
    }

    /**
     * Replaces every ~ with tildeReplacement from the base class; text without a tilde is returned
     * as is.
     */
    private String replaceTildes(String text) {
        if (text.contains("~")) {
            return text.replaceAll("~", tildeReplacement);
        }
        return text;
    }

    /**
     * Builds the page in a fixed order: output reset, head, display flags, body, items, then the
     * script after the content div, so the item divs already exist when it queries them.
     * itemCounter restarts at zero, so each page numbers its ids from I-0.
     */
    public String render(ContentsScreen screen) {
        resetOutput();
        writeHead(screen);
        loadDisplayOptions();
        writeBodyStart("contents");
        writeLine("<div id=\"content\">");
        itemCounter = 0;
        for (ContentsItem item : screen.getItems()) {
            writeItem(item);
        }
        writeLine(divEnd());
        writeLine("<script>");
        writeScripts();
        writeLine("</script>");
        writeBodyEnd();
        writeHtmlEnd();
        return getHtml();
    }
}
