package app.colors;

/** The value a colour takes in one colour theme. */
public class ColorMapping {
	private final String theme;
	/**
	 * The theme is fixed and only the value changes, which lets setMapping update in place.
	 */
	private String color;

	public ColorMapping(String theme, String color) {
		this.theme = theme;
		this.color = color;
	}

	public String getTheme() {
		return theme;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
