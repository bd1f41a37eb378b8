/*
 * Builds a ContentsDocument from SAX events: contents-items lists and their contents-item entries,
 * contents-screen entries that list item ids, and titles, subtitles, audio, links, layouts and
 * features attached to whichever item, screen or document is open. startElement records context
 * and attributes. endElement closes context and stores text values under the lang captured at the
 * matching start tag. Screens pick up existing items through findItem, so they hold the same item
 * objects as the document lists.
 */
package app.contents;

import app.config.Layout;
import app.layout.LayoutMode;
import app.util.StringUtils;
import app.xml.BaseXmlHandler;

import org.xml.sax.Attributes;

/**
 * SAX handler that fills the contents document. Item context is kept in a single parent level, so
 * items nest only one level deep. setContents must be called before parsing.
 */
public class ContentsParser extends BaseXmlHandler {
    private ContentsDocument contents;
    private ContentsItem currentItem;
    private ContentsScreen currentScreen;
    private ContentsItem parentItem;
    private ContentsItems items;
    private String lang;

    public void setContents(ContentsDocument contents) {
        this.contents = contents;
    }

    @Override
    protected void startElement(String elementName, Attributes attributes) {
        // Items are read only inside an open contents-items list and need an id. The type
        // attribute is applied after heading, so type wins when both are given.
        if (elementName.equals("contents-item") && (items != null)) {
            String id = attributes.getValue("id");
            if (id != null) {
                currentItem = items.add(id);
                String heading = attributes.getValue("heading");
                if ((heading != null) && StringUtils.toBoolean(heading, false)) {
                    currentItem.setType(ItemType.HEADING);
                }
                String itemType = attributes.getValue("type");
                if (itemType != null) {
                    ItemType type = ItemType.fromName(itemType);
                    if (type != null) {
                        currentItem.setType(type);
                    }
                }
            }
        } else if (elementName.equals("contents-items")) {
            // A list directly under contents fills the document's top-level items. A list inside
            // an open item fills that item's children and remembers the item as parent.
            if (getParentElement().equals("contents")) {
                parentItem = null;
                items = contents.getItems();
            } else if (currentItem != null) {
                parentItem = currentItem;
                items = parentItem.getChildren();
            }
        } else if (elementName.equals("contents-screen")) {
            String id = attributes.getValue("id");
            if (id != null) {
                currentScreen = contents.getScreens().add(id);
            }
        } else if (elementName.equals("title")) {
            // The lang attribute is kept until the matching end tag, where the text value is
            // stored under it.
            lang = attributes.getValue("lang");
        } else if (elementName.equals("subtitle")) {
            lang = attributes.getValue("lang");
        } else if (elementName.equals("audio")) {
            lang = attributes.getValue("lang");
        } else if (elementName.equals("item") && (currentScreen != null)) {
            String itemId = attributes.getValue("id");
            if (itemId != null) {
                // An id that findItem does not resolve is skipped.
                ContentsItem item = contents.findItem(itemId);
                if (item != null) {
                    currentScreen.getItems().add(item);
                }
            }
        } else if (elementName.equals("link")) {
            if (currentItem != null) {
                String typeStr = attributes.getValue("type");
                String target = attributes.getValue("target");
                String locationStr = attributes.getValue("location");
                // Only attributes that are present are applied. Because location is set last, a
                // location other than NONE overrides the link type from the type attribute.
                if (typeStr != null) {
                    currentItem.setLinkType(LinkType.fromName(typeStr));
                }
                if (target != null) {
                    currentItem.setTarget(target);
                }
                if (locationStr != null) {
                    currentItem.setLocation(ItemLocation.fromName(locationStr));
                }
            }
        } else if (elementName.equals("layout")) {
            if (currentItem != null) {
                String modeStr = attributes.getValue("mode");
                LayoutMode mode = LayoutMode.fromName(modeStr);
                if (mode != null) {
                    currentItem.setLayout(new Layout(mode));
                }
            }
        } else if (elementName.equals("layout-collection")) {
            if ((currentItem != null) && (currentItem.getLayout() != null)) {
                String collectionId = attributes.getValue("id");
                if (StringUtils.isNotEmpty(collectionId)) {
                    // Added to the layout of an earlier layout element on this item; without one
                    // the collection is skipped.
                    currentItem.getLayout().getCollections().add(collectionId);
                }
            }
        } else if (elementName.equals("feature")) {
            String name = attributes.getValue("name");
            String value = attributes.getValue("value");
            // A feature attaches to the open item first, else to the open screen, else to the
            // document.
            if ((name != null) && (value != null)) {
                if (currentItem != null) {
                    currentItem.getOptions().addEntry(name, value);
                } else if (currentScreen != null) {
                    currentScreen.getFeatures().addEntry(name, value);
                } else {
                    contents.getFeatures().addEntry(name, value);
                }
            }
        }
    }

    @Override
    protected void endElement(String elementName, String value) {
        if (elementName.equals("contents-item")) {
            // Ends item context. Inside a nested list, items still points at the parent's children
            // until that list closes.
            currentItem = null;
        } else if (elementName.equals("contents-items")) {
            // Closing a nested list restores the parent item as current and points items back at
            // the top-level list, so later elements of the parent attach to it and later siblings
            // go into the document. Closing the top-level list leaves items null.
            items = null;
            currentItem = parentItem;
            if (currentItem != null) {
                items = contents.getItems();
            }
            parentItem = null;
        } else if (elementName.equals("contents-screen")) {
            currentScreen = null;
        } else if (elementName.equals("title")) {
            // Titles go to the open item, else the open screen, else the document; subtitles and
            // audio are stored only for items.
            if (currentItem != null) {
                currentItem.getTitles().addItem(lang, value);
            } else if (currentScreen != null) {
                currentScreen.getTitles().addItem(lang, value);
            } else {
                contents.getTitles().addItem(lang, value);
            }
        } else if (elementName.equals("subtitle")) {
            if (currentItem != null) {
                currentItem.getSubtitles().addItem(lang, value);
            }
        } else if (elementName.equals("audio")) {
            if (currentItem != null) {
                currentItem.getAudios().addItem(lang, value);
            }
        } else if (elementName.equals("image-filename")) {
            if (currentItem != null) {
                currentItem.setImageFilename(value);
            }
        }
    }
}
