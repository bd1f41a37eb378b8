package app.fonts;

/** Whether text is shown in a bundled web view (the viewer element). */
public class WebViewSettings {
	/**
	 * False until set, so the web view is off by default.
	 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
