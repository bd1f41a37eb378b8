package app.settings;

import app.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class OnboardingScreenSet {
	private final List sections = new ArrayList();

	/**
	 * Uses the shared default key as the label and no title, so the text run keeps its own name.
	 */
	public OnboardingVariantSet addDefaultSection() {
		return this.addSection(NamedValueList.defaultKey, (String)null);
	}

	public OnboardingVariantSet addSection(String label, String title) {
		OnboardingVariantSet section = new OnboardingVariantSet();
		section.setName(label);
		// A null or empty title leaves the text run's name untouched.
		if (StringUtils.isNotEmpty(title)) {
			section.getTextRun().setName(title);
		}

		this.sections.add(section);
		return section;
	}
}
