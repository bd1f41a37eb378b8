package app.settings;

import app.util.StringUtils;

/**
 * The media type of a file, judged from its extension.
 */
public enum ContentType {
    MEDIA_WEBM("webm");

    private final String extension;

    ContentType(String extension) {
        this.extension = extension;
    }

    /**
     * Takes a bare extension ("webm") or a file name ("a.webm"), any case; null for null or an
     * unknown extension.
     */
    public static ContentType fromExtension(String name) {
        if (name == null) {
            return null;
        }
        // Text with a dot goes through StringUtils.getExtension; text without one is taken as the
        // extension itself.
        String ext = name.contains(".") ? StringUtils.getExtension(name) : name;
        for (ContentType t : values()) {
            // Case is ignored, so "WEBM" matches too.
            if (t.extension.equalsIgnoreCase(ext)) {
                return t;
            }
        }
        return null;
    }
}
