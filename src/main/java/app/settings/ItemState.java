/*
 * Holds the display state of one item: a click counter, value and label texts, two separate
 * visibility flags and a level, all set and read through plain accessors.
 */
package app.settings;

/**
 * Click count, texts, visibility and level of an item
 */

@SuppressWarnings({"UnusedDeclaration"})
public class ItemState {
    private int clicks;

    private String valueText;
    private String labelText;

    private boolean visible;
    private boolean hidden;

    private int level;

    // A new item is visible, not hidden and has zero clicks. Level keeps the int default 0, and
    // both texts stay null until set. visible and hidden are independent, so both can be true at
    // once.
    public ItemState() {
        clicks = 0;
        visible = true;
        hidden = false;
    }

    public int getClicks() {
        return clicks;
    }
    public int getLevel() {
        return level;
    }
    public String getValueText() { return valueText; }
    public String getLabelText() {
        return labelText;
    }

    // This is the only way clicks changes, and no method here resets it.
    public void incrementClicks() {
        ++clicks;
    }
    public boolean isHidden() { return hidden; }
    public boolean isVisible() { return visible; }

    public void setHidden(boolean _hidden) {
        hidden = _hidden;
    }
    public void setVisible(boolean _visible) {
        visible = _visible;
    }
    public void setLevel(int _level) {
        level = _level;
    }
    public void setValueText(String _valueText) {
        valueText = _valueText;
    }
    public void setLabelText(String _labelText) {
        labelText = _labelText;
    }


} // class ItemState
