/*
 * Keeps an ordered list of AudioSource entries plus a map from path to entry for lookup. addByType
 * and addWithKey put each entry into both, and findByPath reads the map first, then scans the list
 * and fills the map on a hit. Generated keys depend on how many entries of the same type exist,
 * and removeByType drops entries from both the list and the map.
 */
package app.settings;

import app.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaItemList extends ArrayList {
	/**
	 * Holds entries added here or found by findByPath. Entries added through the plain list
	 * methods enter it only after a findByPath hit.
	 */
	private final Map index = new HashMap();

	public AudioSource addByType(SourceType mediaType) {
		// The key is computed before the add, so with two DOWNLOAD entries already present the new
		// one gets "d3".
		String path = this.generateKey(mediaType);
		AudioSource record = new AudioSource(path);
		record.setMediaType(mediaType);
		this.add(record);
		this.index.put(path, record);
		return record;
	}

	public AudioSource addWithKey(String path) {
		AudioSource record = new AudioSource(path);
		this.add(record);
		this.index.put(path, record);
		return record;
	}

	public AudioSource findPrimary() {
		Iterator iterator = this.iterator();

		AudioSource next;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			next = (AudioSource)iterator.next();
		} while(!next.isPrimary());

		return next;
	}

	public String getPrimaryPath() {
		AudioSource record = this.findPrimary();
		// Falls back to the first entry's path when none is primary, and to "" when the list is
		// empty.
		return record != null ? record.getPath() : this.getFirstPath();
	}

	public String getFirstPath() {
		return !this.isEmpty() ? ((AudioSource)this.get(0)).getPath() : "";
	}

	public AudioSource findByPath(String path) {
		if (!StringUtils.isNotEmpty(path)) {
			return null;
		} else {
			AudioSource record = (AudioSource)this.index.get(path);
			AudioSource next;
			if (record == null) {
				// Linear scan for entries missing from the map; only entries with a non-empty path
				// can match.
				Iterator iterator = this.iterator();

				while(true) {
					if (!iterator.hasNext()) {
						break;
					}

					next = (AudioSource)iterator.next();
					if (next.hasPath() && next.getPath().equals(path)) {
						this.index.put(path, next);
						record = next;
						break;
					}
				}
			}

			return record;
		}
	}

	public String generateKey(SourceType mediaType) {
		String prefix = mediaType.getShortCode();
		return prefix + (this.countByType(mediaType) + 1);
	}

	/**
	 * True as soon as a single entry's features hold both DOWNLOAD and STREAM. The two features
	 * spread over two entries do not count.
	 */
	public boolean hasDownloadAndStream() {
		Iterator iterator = this.iterator();

		AudioSource next;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			next = (AudioSource)iterator.next();
		} while(!next.getFeatures().contains(PlaybackMode.DOWNLOAD) || !next.getFeatures().contains(PlaybackMode.STREAM));

		return true;
	}

	/**
	 * True for any DOWNLOAD entry, or for an FCBH entry whose features include DOWNLOAD.
	 */
	public boolean hasDownloadSource() {
		Iterator iterator = this.iterator();

		AudioSource next;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			next = (AudioSource)iterator.next();
			if (next.getMediaType() == SourceType.DOWNLOAD) {
				return true;
			}
		} while(next.getMediaType() != SourceType.FCBH || !next.getFeatures().contains(PlaybackMode.DOWNLOAD));

		return true;
	}

	public void removeByType(SourceType mediaType) {
		// Matches are collected first and removed afterwards, because removing during the
		// iteration would throw ConcurrentModificationException.
		MediaItemList matches = new MediaItemList();
		Iterator iterator = this.iterator();

		while(iterator.hasNext()) {
			AudioSource next = (AudioSource)iterator.next();
			if (next.getMediaType() == mediaType) {
				matches.add(next);
				this.index.remove(next.getPath());
			}
		}

		this.removeAll(matches);
	}

	public int countByType(SourceType mediaType) {
		int count = 0;
		Iterator it = this.iterator();

		while(it.hasNext()) {
			AudioSource next = (AudioSource)it.next();
			if (next.getMediaType() == mediaType) {
				++count;
			}
		}

		return count;
	}
}
