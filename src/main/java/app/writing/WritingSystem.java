/*
 * Describes one writing system by a fixed code plus mutable settings. A new one starts enabled,
 * left to right and at 100 percent font size. It has no roles, names, abbreviations or features
 * until callers add them through addRole and the returned lists.
 */
package app.writing;

import app.settings.NamedValueList;
import app.settings.SettingsList;
import app.settings.TextDirection;
import app.settings.TypeChoiceList;

import java.util.EnumSet;

/**
 * A language and script the app shows text in: its code, names, font, direction and features.
 */
public class WritingSystem implements TypeChoiceList.Choice {
	private final String code;
	/**
	 * An EnumSet, so adding the same role twice keeps one entry.
	 */
	private final EnumSet<WritingSystemRole> roles = EnumSet.noneOf(WritingSystemRole.class);
	private final NamedValueList displayNames = new NamedValueList();
	private final NamedValueList abbreviations = new NamedValueList();
	private final SettingsList features = new SettingsList();
	private boolean enabled = true;
	private TextDirection direction = TextDirection.LEFT_TO_RIGHT;
	private int fontSizePercent = 100;
	private String fontFamily;
	private String keyboardId;

	public WritingSystem(String code) {
		this.code = code;
	}

	/**
	 * The code is final, so what TypeChoiceList.Choice sees never changes after construction.
	 */
	@Override
	public String getCode() {
		return code;
	}

	/** The language code, the code that texts are looked up by. */
	public String getLanguageCode() {
		// Same value as getCode.
		return code;
	}

	public void addRole(WritingSystemRole role) {
		roles.add(role);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public TextDirection getDirection() {
		return direction;
	}

	public void setDirection(TextDirection direction) {
		this.direction = direction;
	}

	/** The font size in percent of the normal size. */
	public int getFontSizePercent() {
		return fontSizePercent;
	}

	/**
	 * Stored as given, so the value the caller passes is what getFontSizePercent returns.
	 */
	public void setFontSizePercent(int size) {
		this.fontSizePercent = size;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setKeyboardId(String keyboardId) {
		this.keyboardId = keyboardId;
	}

	/**
	 * The three lists are returned live, so edits through them change this writing system.
	 */
	public SettingsList getFeatures() {
		return features;
	}

	public NamedValueList getDisplayNames() {
		return displayNames;
	}

	public NamedValueList getAbbreviations() {
		return abbreviations;
	}
}
