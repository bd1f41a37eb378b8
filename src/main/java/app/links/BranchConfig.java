package app.links;

/** Deep linking through Branch: its key and the URIs it answers. */
public class BranchConfig {
	/** The minimum Android SDK that Branch deep linking needs. */
	public static final int MIN_SDK_VERSION = 21;

	/**
	 * Created once and filled in place; there is no setter.
	 */
	private final UriList uris = new UriList();
	/**
	 * Both flags start false.
	 */
	private boolean enabled;
	private boolean deepLinkingEnabled;
	private String key;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setDeepLinkingEnabled(boolean enabled) {
		this.deepLinkingEnabled = enabled;
	}

	public UriList getUris() {
		return uris;
	}
}
