/*
 * A list of analytics sources whose keys combine the provider's short code with a per-provider
 * count.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Iterator;

public class SourceList extends ArrayList<AnalyticsSource> {
	private String buildKey(AnalyticsProvider provider) {
		// A null provider uses "a"; with two null-provider sources already present, the new key is
		// "a3".
		String shortCode = provider != null ? provider.getShortCode() : "a";
		return shortCode + (this.countSources(provider) + 1);
	}

	public AnalyticsSource addSource(AnalyticsProvider provider) {
		String key = this.buildKey(provider);
		AnalyticsSource source = new AnalyticsSource(key);
		source.setProvider(provider);
		this.add(source);
		return source;
	}

	public int countSources(AnalyticsProvider provider) {
		int count = 0;
		Iterator it = this.iterator();

		while(it.hasNext()) {
			AnalyticsSource next = (AnalyticsSource)it.next();
			// Compares providers by identity, so a null provider counts only entries whose
			// provider is null.
			if (next.getProvider() == provider) {
				++count;
			}
		}

		return count;
	}
}
