package app.fonts;

import java.util.ArrayList;

/** The fonts of the app. */
public class FontRegistry extends ArrayList<FontEntry> {
	private final WebViewSettings webView = new WebViewSettings();

	public FontEntry addFont(String family) {
		FontEntry font = new FontEntry(family);
		add(font);
		return font;
	}

	public WebViewSettings getWebView() {
		return webView;
	}
}
