package app.settings;

/**
 * The getters return these same instances, so callers change them in place.
 */
public class OnboardingVariantSet {
	private final Page textRun = new Page();
	private final SettingsList annoations = new SettingsList();
	private String name;

	public SettingsList getAnnotations() {
		return this.annoations;
	}

	public Page getTextRun() {
		return this.textRun;
	}

	public void setName(String name) {
		this.name = name;
	}
}
