/*
 * Holds one settings row. The type is fixed when the row is made; category, title, key, value,
 * options and check state are set afterwards. The adapter groups rows by category and shows the
 * label of the option whose value equals the current value.
 */
package layout;

/**
 * One item of the user settings screen. Category, title and option labels are string ids; the key
 * names the setting that the value belongs to.
 */
public class LayoutItem {
	private final LayoutItemType type;
	private String category;
	private String title;
	private String key;
	private String value;
	/**
	 * Parallel to optionValues: the label at index i names the value at index i, so there must be
	 * at least as many labels as values.
	 */
	private String[] optionLabels;
	private String[] optionValues;
	/**
	 * Shown instead of the value for checkbox items.
	 */
	private boolean checked;

	public LayoutItem(LayoutItemType type) {
		this.type = type;
	}

	public LayoutItemType getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String[] getOptionLabels() {
		return optionLabels;
	}

	public void setOptionLabels(String[] optionLabels) {
		this.optionLabels = optionLabels;
	}

	public String[] getOptionValues() {
		return optionValues;
	}

	public void setOptionValues(String[] optionValues) {
		this.optionValues = optionValues;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
