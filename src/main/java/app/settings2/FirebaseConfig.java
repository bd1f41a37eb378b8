package app.settings2;

import app.settings.SettingsList;

/** The Firebase modules of the app: the API key and which modules are on (its features). */
public class FirebaseConfig {
	private final SettingsList features = new SettingsList();
	private String apiKey;

	public SettingsList getFeatures() {
		return features;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/** Whether the Firebase analytics module is on (feature "analytics"). */
	public boolean hasAnalytics() {
		// Reads only the feature flag; the API key plays no part.
		return features.getBoolean("analytics");
	}
}
