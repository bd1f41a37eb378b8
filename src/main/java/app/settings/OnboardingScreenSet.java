package app.settings;

import app.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class OnboardingScreenSet {
	private final List variants = new ArrayList();

	/**
	 * Uses the shared default key as the label and no title, so the image keeps its own name.
	 */
	public OnboardingVariantSet addDefaultVariant() {
		return this.addVariant(NamedValueList.defaultKey, null);
	}

	public OnboardingVariantSet addVariant(String label, String title) {
		OnboardingVariantSet variant = new OnboardingVariantSet();
		variant.setName(label);
		// A null or empty title leaves the image's name untouched.
		if (StringUtils.isNotEmpty(title)) {
			variant.getImage().setName(title);
		}

		this.variants.add(variant);
		return variant;
	}
}
