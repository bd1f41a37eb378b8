/*
 * A list of publications with a lookup by file name. The lookup URL-decodes the query and compares
 * normalized names case-insensitively against both file names of each entry. Hits are cached by
 * the decoded name.
 */
package app.settings;

import app.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PublicationList extends ArrayList<Publication> {
	private final Map cache = new HashMap();

	private String decodeKey(String input) {
		String output = input;
		if (StringUtils.isNotEmpty(input)) {
			try {
				// Decodes as UTF-8, so "My+File%20A.mp3" becomes "My File A.mp3"; null or empty
				// input yields "".
				output = URLDecoder.decode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				;
			}

			return output;
		} else {
			return "";
		}
	}

	/**
	 * The new entry is not cached here; findPublication caches it on its first successful lookup.
	 */
	public Publication addPublication(String fileName) {
		Publication publication = new Publication();
		publication.setFileName(fileName);
		this.add(publication);
		return publication;
	}

	public void clearCache() {
		this.cache.clear();
	}

	public Publication findPublication(String fileName) {
		String decoded = this.decodeKey(fileName);
		Publication match = (Publication)this.cache.get(decoded);
		// Misses are not cached, and a cached hit is returned without checking the list again;
		// clearCache is what drops those hits.
		if (match == null) {
			String target = StringUtils.normalize(decoded);
			Iterator iterator = this.iterator();

			while(iterator.hasNext()) {
				Publication candidate = (Publication)iterator.next();
				String canonical = StringUtils.normalize(candidate.getFileName());
				// Matches on either the file name or the alternate file name
				if ((!StringUtils.isNotEmpty(canonical) || !canonical.equalsIgnoreCase(target)) && (!StringUtils.isNotEmpty(canonical = StringUtils.normalize(candidate.getAltFileName())) || !canonical.equalsIgnoreCase(target))) {
					continue;
				}

				match = candidate;
				break;
			}

			if (match != null) {
				this.cache.put(decoded, match);
			}

			return match;
		} else {
			return match;
		}
	}
}
