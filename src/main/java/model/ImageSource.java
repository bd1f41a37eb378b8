package model;

/**
 * Where a background image comes from: the app's assets or a file on the device.
 */
public enum ImageSource {
	/**
	 * Chosen together with the path in setImage; the default is ASSETS.
	 */
	ASSETS,
	STORAGE
}
