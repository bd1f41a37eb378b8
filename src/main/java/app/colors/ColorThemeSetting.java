package app.colors;

/** A colour theme the user may choose (e.g. Normal, Sepia, Dark). */
public class ColorThemeSetting {
	private final String name;
	/**
	 * A new theme is enabled and not the default until set otherwise.
	 */
	private boolean enabled = true;
	private boolean byDefault;

	public ColorThemeSetting(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isDefault() {
		return byDefault;
	}

	public void setDefault(boolean byDefault) {
		this.byDefault = byDefault;
	}
}
