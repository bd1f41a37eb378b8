package app.access;

import app.settings.NamedValueList;

/** One choice of a list field of the registration form: its value and its label by language. */
public class DropdownItem {
	private final String value;
	private final NamedValueList labels = new NamedValueList();

	public DropdownItem(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A null or empty value counts as none.
	 */
	public boolean hasValue() {
		return value != null && !value.isEmpty();
	}

	public NamedValueList getLabels() {
		return labels;
	}
}
