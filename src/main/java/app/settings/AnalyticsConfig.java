package app.settings;

import util.Reason;

/** Usage analytics: whether they are on and the services that receive them. */
public class AnalyticsConfig {
	private final SourceList sources = new SourceList();
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SourceList getSources() {
		return sources;
	}

	public boolean hasSources() {
		return !sources.isEmpty();
	}

	/** The SDK the analytics services need, or null when none is in use. */
	public Reason buildMinSdkReason() {
		// Needs analytics on and at least one enabled source; an empty list or only disabled
		// sources give null.
		if (enabled) {
			for (AnalyticsSource source : sources) {
				if (source.isEnabled()) {
					// The first enabled source is enough, since every source asks for the same
					// SDK.
					return new Reason(ModuleDependencies.MIN_SDK_VERSION, "Analytics");
				}
			}
		}
		return null;
	}
}
