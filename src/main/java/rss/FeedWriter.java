/*
 * A SAX handler that turns an RSS document into FeedItem titles and stores them in the FeedEntry
 * given by setEntry, which must be called before write. The write method clears the collected list
 * and parses. The parser then calls startElement, characters and endElement, which share the text
 * buffer and the item being built. When parsing finishes, the items are copied into the entry as a
 * new list.
 */
package rss;

import app.feeds.FeedEntry;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a downloaded RSS document and writes its items into the feed entry.
 */
public class FeedWriter extends DefaultHandler {
    private FeedEntry entry;
    private final List<FeedItem> items = new ArrayList<>();
    private FeedItem item;
    private final StringBuilder text = new StringBuilder();

    public void setEntry(FeedEntry entry) {
        this.entry = entry;
    }

    /** Parses the RSS text; the entry's items are replaced only when the whole text parses. */
    public void write(String feedXml) throws Exception {
        items.clear();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(feedXml)), this);
        entry.setItems(new ArrayList<>(items));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Characters may arrive in several chunks, so the buffer is reset at each start tag and
        // appended to until the matching end tag.
        text.setLength(0);
        if (qName.equals("item")) {
            item = new FeedItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        // Elements outside an item, such as the channel's own title, are dropped. For example,
        // <item><title> Hi </title></item> gives an item titled "Hi".
        if (item == null) {
            return;
        }
        switch (qName) {
            case "item":
                items.add(item);
                item = null;
                break;
            case "title":
                item.setTitle(value);
                break;
            default:
                break;
        }
    }
}
