/*
 * Holds one contents entry: per-language titles, subtitles and audio, an image filename, a link
 * (type, target and location), a display type, a layout, options, and child items for containers.
 * The parser fills it through setters and getters, and the HTML writer reads it through the has
 * and is checks. Options and children are created lazily on first get, while the three text lists
 * exist from construction onward.
 */
package app.contents;

import app.config.Layout;
import app.library.Reference;
import app.settings.NamedValueList;
import app.settings.SettingsList;
import app.util.StringUtils;

import java.util.Objects;

public class ContentsItem {
    private String id;
    private final NamedValueList titles;
    private final NamedValueList subtitles;
    private final NamedValueList audios;
    private String imageFilename;
    private LinkType linkType;
    private String target;
    private ContentsItems children;
    private SettingsList options;
    private Layout layout;
    private ItemLocation location;
    private ItemType type;


    /**
     * A new item is a DEFAULT item with no link, no location and no options.
     */
    public ContentsItem(String id) {
        setId(id);
        this.type = ItemType.DEFAULT;
        titles = new NamedValueList();
        subtitles = new NamedValueList();
        audios = new NamedValueList();
        linkType = LinkType.NONE;
        location = ItemLocation.NONE;
        options = null;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public NamedValueList getAudios() {
        return audios;
    }

    /**
     * Creates an empty list on the first call. hasOptions reads the field instead, so checking
     * never creates one.
     */
    public SettingsList getOptions() {
        if (options == null) {
            options = new SettingsList();
        }
        return options;
    }

    public String getId() {
        return id;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public ItemType getType() {
        return type;
    }

    public ItemLocation getLocation() {
        return location;
    }

    public String getTarget() {
        return target;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    /**
     * Builds a new Reference from the raw target on each call; the target is null until setTarget
     * runs.
     */
    public Reference getReference() {
        return new Reference(target);
    }

    /**
     * Created empty on first access, so a non-container item gets a list only when something asks
     * for it.
     */
    public ContentsItems getChildren() {
        if (children == null) {
            children = new ContentsItems();
        }
        return children;
    }

    public NamedValueList getSubtitles() {
        return subtitles;
    }
    public Layout getLayout() {
        return layout;
    }

    public NamedValueList getTitles() {
        return titles;
    }

    public boolean hasAudios() {
        return !audios.isEmpty();
    }

    public boolean hasOptions() {
        return (options != null) && !options.isEmpty();
    }

    public boolean hasId() {
        return StringUtils.isNotEmpty(id);
    }

    public boolean hasImage() {
        return StringUtils.isNotEmpty(imageFilename);
    }

    /**
     * Subtitles need a non-empty value, while hasTitles only needs a non-empty list.
     */
    public boolean hasSubtitles() {
        return (subtitles != null) && subtitles.hasNonEmptyValue();
    }

    public boolean hasLayout() {
        return (layout != null);
    }

    public boolean hasTitles() {
        return !titles.isEmpty();
    }

    public boolean isHeading() {
        return type == ItemType.HEADING;
    }

    public boolean isLinkToReference() {
        return linkType == LinkType.LINK_TO_REFERENCE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * Any location other than NONE switches the link type to LINK_TO_OTHER, replacing an earlier
     * setLinkType. A later setLinkType call changes it again.
     */
    public void setLocation(ItemLocation location) {
        if (location != ItemLocation.NONE) {
            linkType = LinkType.LINK_TO_OTHER;
        }
        this.location = location;
    }

    /**
     * Compares every field, with the id ignoring case. Options and children are compared by field
     * rather than through their lazy getters, so comparing never creates them.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ((object == null) || (getClass() != object.getClass())) {
            return false;
        }
        ContentsItem item = (ContentsItem) object;
        if (!id.equalsIgnoreCase(item.getId())) {
            return false;
        }
        if (type != item.getType()) {
            return false;
        }
        if (!Objects.equals(titles, item.getTitles())) {
            return false;
        }
        if (!Objects.equals(subtitles, item.getSubtitles())) {
            return false;
        }
        if (!Objects.equals(audios, item.getAudios())) {
            return false;
        }
        if (!Objects.equals(imageFilename, item.getImageFilename())) {
            return false;
        }
        if (linkType != item.getLinkType()) {
            return false;
        }
        if (location != item.getLocation()) {
            return false;
        }
        if (!Objects.equals(target, item.getTarget())) {
            return false;
        }
        if (!Objects.equals(layout, item.getLayout())) {
            return false;
        }
        if (!Objects.equals(options, item.options)) {
            return false;
        }
        return Objects.equals(children, item.children);
    }
}
