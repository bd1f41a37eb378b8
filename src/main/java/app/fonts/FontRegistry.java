package app.fonts;

import app.util.StringUtils;

import java.util.ArrayList;

/** The fonts of the app. */
public class FontRegistry extends ArrayList<FontEntry> {
	private final WebViewSettings webView = new WebViewSettings();

	public FontEntry addFont(String family) {
		FontEntry font = new FontEntry(family);
		add(font);
		return font;
	}

	/**
	 * The font file of the family in that weight and style; when the family has none, its first
	 * file, for the system to make bold or italic; null for an unknown family.
	 */
	public FontEntry findFont(String family, String weight, String style) {
		FontEntry result = null;
		for (FontEntry font : this) {
			// Family names compare ignoring case, e.g. "andika" finds "Andika".
			if (font.getFamily().equalsIgnoreCase(family)) {
				if (isFace(font, weight, style)) {
					return font;
				}
				// The family's first file is kept as the fallback when no face matches exactly.
				if (result == null) {
					result = font;
				}
			}
		}
		return result;
	}

	/** Whether the family has its own file for that weight and style. */
	public boolean hasFace(String family, String weight, String style) {
		FontEntry font = findFont(family, weight, style);
		// findFont may return a fallback of another face, so the face is checked again.
		return font != null && isFace(font, weight, style);
	}

	private static boolean isFace(FontEntry font, String weight, String style) {
		// A weight or style that StringUtils.isEmpty reports counts as normal.
		return font.getDeclaration("font-weight").equalsIgnoreCase(StringUtils.isEmpty(weight) ? "normal" : weight)
				&& font.getDeclaration("font-style").equalsIgnoreCase(StringUtils.isEmpty(style) ? "normal" : style);
	}

	/** The first font listed; with none listed, the platform's own ("system", see FontLoader). */
	public FontEntry getDefault() {
		// When empty, a new entry is made on each call and is not added to the list.
		return isEmpty() ? new FontEntry("system") : get(0);
	}

	public WebViewSettings getWebView() {
		return webView;
	}
}
