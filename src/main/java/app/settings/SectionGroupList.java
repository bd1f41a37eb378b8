package app.settings;

import java.util.ArrayList;

public class SectionGroupList extends ArrayList {
	/**
	 * Appends a fresh empty group and returns it for the caller to fill.
	 */
	public OnboardingScreenSet addSectionGroup() {
		OnboardingScreenSet group = new OnboardingScreenSet();
		this.add(group);
		return group;
	}
}
