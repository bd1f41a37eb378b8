package app.colors;

import java.util.ArrayList;

/** The colour themes of the app. */
public class ColorThemeList extends ArrayList<ColorThemeSetting> {
	/** The theme of that name; it is added on first use. */
	public ColorThemeSetting find(String name) {
		for (ColorThemeSetting theme : this) {
			if (theme.getName().equals(name)) {
				return theme;
			}
		}
		// An unknown name is added, enabled and not the default, so find never returns null.
		ColorThemeSetting theme = new ColorThemeSetting(name);
		add(theme);
		return theme;
	}
}
