package app.settings;

/** What the app's modules (the Firebase libraries) ask of the platform. */
public final class ModuleDependencies {
	/** The minimum Android SDK of the Firebase libraries. */
	public static final int MIN_SDK_VERSION = 21;

	private ModuleDependencies() {
	}
}
