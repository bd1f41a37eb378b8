package app.config.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * The elements of the project configuration XML. Each constant stands for the element whose name
 * is the constant in lower case with '-' for '_', e.g. APP_NAME for "app-name".
 */
public enum ElementType {
	ABOUT, ACCESS_METHODS, ANALYTICS, ANALYTICS_PARAMETER, ANALYTICS_PROVIDER, ANDROID_SDK,
	APK_FILENAME, APP_DEFINITION, APP_NAME, AUDIO_SOURCE, BORDER_IMAGE, BORDER_IMAGES, BRANCH,
	BUILD_DATE, CHANGE, CHANGES, COLOR, COLORS, COLOR_MAPPING, COLOR_SCHEME, COLOR_THEME,
	COMPRESSION, DATABASE_KEY, DEEP_LINKING, DESCRIPTION, DEVICE, DISPLAY_NAME, DOCUMENT, EXPIRY,
	EXPIRY_DATE, EXPIRY_DAYS, FEATURE, FEATURES, FEED, FILENAME, FONT, FOREGROUND, FORM,
	GOOGLE_PLAY, IMAGE, IMAGES, INSTALL_LOCATION, INTERFACE_LANGUAGES, IPA_FILENAME, IPA_VERSION,
	KEY, KEYBOARD, LEXICAL_MODEL, LINK, LINK_ID, LIST_ITEM, MENU_ITEM, MENU_ITEMS, META,
	MULTIPLE_APKS, NAME, ONBOARDING_SCREEN, ONBOARDING_SCREEN_VARIANT, PLACEMENT, PUBLISHING,
	PUBLISHING_MODE, PWA_BACKGROUND_COLOR, PWA_DESCRIPTION, PWA_MANIFEST, PWA_ORIENTATION,
	PWA_REPOSITORY, PWA_START_URL, PWA_TEXT, REPOSITORY_FILENAME, REPOSITORY_KEY,
	REPOSITORY_PROJECT, REPOSITORY_SECRET, SCRIPTURE_EARTH, SECURITY, SIGNING_IDENTITY, SPACE_BAR,
	STYLE, STYLES, STYLE_DECL, SYNC_OPTIONS, THUMBNAIL, TITLE, TRAIT, TRANSLATION,
	TRANSLATION_MAPPING, TRANSLATION_MAPPINGS, URI, URL, USER_DETAIL, VERSION, VIDEO, VIEWER,
	WRITING_SYSTEM,
	/** Any element without a constant of its own (containers and the names read by text). */
	OTHER;

	private static final Map<String, ElementType> BY_NAME = new HashMap<>();

	static {
		for (ElementType type : values()) {
			BY_NAME.put(type.getValue(), type);
		}
	}

	public String getValue() {
		return name().toLowerCase().replace('_', '-');
	}

	/** Never null: a name without a constant gives OTHER. */
	public static ElementType fromValue(String name) {
		ElementType type = (name != null) ? BY_NAME.get(name) : null;
		return (type != null) ? type : OTHER;
	}
}
