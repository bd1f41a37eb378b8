package app.settings;

import java.util.ArrayList;

public class SectionGroupList extends ArrayList {
	/**
	 * Appends a fresh empty screen and returns it for the caller to fill.
	 */
	public OnboardingScreenSet addOnboardingScreen() {
		OnboardingScreenSet screen = new OnboardingScreenSet();
		this.add(screen);
		return screen;
	}
}
