/*
 * Holds one style property with its value; the property is fixed, and
 * StyleDefinition.addDeclaration overwrites the value through setValue.
 */
package app.styles;

/** One property: value pair of a style. */
public class StyleDeclaration {
	private final String property;
	private String value;

	public StyleDeclaration(String property, String value) {
		this.property = property;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
