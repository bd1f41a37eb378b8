package app.settings;

import app.util.StringUtils;

/**
 * A named image (its file name) with a size in pixels; 0 means the size is not given.
 */
public class Page {
    private String name;
    private int width;
    private int height;

    public Page() {
        this("", 0, 0);
    }

    public Page(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getFilename() {
        return name;
    }

    public boolean hasName() {
        return StringUtils.isNotEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
