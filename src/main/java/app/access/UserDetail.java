/*
 * Describes one registration form field: a fixed code and name, titles and descriptions kept per
 * language, and a settable type, required flag and display name. List fields carry their choices
 * in order.
 */
package app.access;

import app.settings.NamedValueList;

import java.util.ArrayList;
import java.util.List;

/** One field of the registration form: code, title, description, input type and choices. */
public class UserDetail {
	private final String code;
	private final String name;
	private final NamedValueList title = new NamedValueList();
	private final NamedValueList description = new NamedValueList();
	private final List<DropdownItem> options = new ArrayList<>();
	private String displayName;
	private String type;
	private boolean required;

	public UserDetail(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public NamedValueList getTitle() {
		return title;
	}

	public NamedValueList getDescription() {
		return description;
	}

	public boolean hasDescription() {
		return description.hasNonEmptyValue();
	}

	/** The kind of input, text when the config names none or an unknown one. */
	public UserDetailType getInputType() {
		// The type is kept as the raw config text; e.g. "phone" gives TELEPHONE_NUMBER, while a
		// null or unrecognised text such as "date" gives TEXT.
		UserDetailType inputType = UserDetailType.fromValue(type);
		return (inputType != null) ? inputType : UserDetailType.TEXT;
	}

	public boolean isRequired() {
		return required;
	}

	public List<DropdownItem> getOptions() {
		return options;
	}

	/**
	 * Returns the new choice so the caller can fill in its labels.
	 */
	public DropdownItem addOption(String value) {
		DropdownItem item = new DropdownItem(value);
		options.add(item);
		return item;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
