package app.util;

/** What the app builds against: the lowest Android SDK it supports. */
public class VersionInfo {
	/**
	 * Fixed at construction; no range is checked here.
	 */
	private final int minSdkVersion;

	public VersionInfo(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public int getMinSdkVersion() {
		return minSdkVersion;
	}
}
