package layout;

/** How a settings item is shown and changed. */
public enum LayoutItemType {
	/**
	 * The screen picks how each item looks from this type alone.
	 */
	LIST,
	CHECKBOX,
	RESIZE_KEYBOARD
}
