/*
 * One onboarding variant: a name plus an image page and a feature list, both created with the
 * object and never replaced.
 */
package app.settings;

public class OnboardingVariantSet {
	private final Page image = new Page();
	private final SettingsList features = new SettingsList();
	private String name;

	public SettingsList getFeatures() {
		return this.features;
	}

	public Page getImage() {
		return this.image;
	}

	public void setName(String name) {
		this.name = name;
	}
}
