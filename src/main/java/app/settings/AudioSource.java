/*
 * Holds one audio source entry: a path fixed at construction plus label, language, source,
 * quality, codec, a primary flag, a media type and a set of features. The text fields start empty,
 * the type starts as NONE and the feature set starts empty, while key, folder, address and damId
 * stay null until set. Equality and hashing cover the descriptive fields but not the path, and two
 * predicates sort sources by media type.
 */
package app.settings;

import app.util.StringUtils;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class AudioSource {
	private String path;
	private String label;
	private boolean primary;
	private SourceType mediaType;
	/**
	 * getFeatures and getAccessMethods return this field itself, so callers add to and read the
	 * same set the object holds.
	 */
	private Set features;
	private String language;
	private String source;
	private String quality;
	private String codec;
	private String key;
	private String folder;
	private String address;
	private String damId;

	public AudioSource(String path) {
		this.path = path;
		this.label = "";
		this.primary = false;
		this.mediaType = SourceType.NONE;
		this.features = new HashSet();
		this.language = "";
		this.source = "";
		this.quality = "";
		this.codec = "";
	}

	public Set getFeatures() {
		return this.features;
	}

	public String getCodec() {
		return this.codec;
	}

	public String getQuality() {
		return this.quality;
	}

	public String getLanguage() {
		return this.language;
	}

	public String getSource() {
		return this.source;
	}

	/**
	 * Path is not compared, so two sources at different paths with the same label, language,
	 * source, quality, codec, primary flag, features and type are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AudioSource)) {
			return false;
		} else {
			AudioSource o = (AudioSource)other;
			return o.getLabel().equals(this.getLabel()) && o.getLanguage().equals(this.getLanguage()) && o.getSource().equals(this.getSource()) && o.getQuality().equals(this.getQuality()) && o.getCodec().equals(this.getCodec()) && o.isPrimary() == this.isPrimary() && o.getFeatures().equals(this.getFeatures()) && o.getMediaType() == this.getMediaType();
		}
	}

	/**
	 * Hashes exactly the fields that equals compares, so equal objects get equal hashes. Changing
	 * the feature set while the object sits in a hashed collection changes this value.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getLabel(), getLanguage(), getSource(), getQuality(), getCodec(), isPrimary(), getFeatures(), getMediaType());
	}

	public String getPath() {
		return this.path;
	}

	public String getLabel() {
		return this.label;
	}

	public SourceType getMediaType() {
		return this.mediaType;
	}

	public boolean hasPath() {
		return StringUtils.isNotEmpty(this.path);
	}

	public boolean isPrimary() {
		return this.primary;
	}

	/**
	 * True for DOWNLOAD, FOLDER and FCBH; isDirectDownload below differs only in leaving out
	 * FOLDER.
	 */
	public boolean isDownloadable() {
		return EnumSet.of(SourceType.DOWNLOAD, SourceType.FOLDER, SourceType.FCBH).contains(this.mediaType);
	}

	public boolean isDirectDownload() {
		return EnumSet.of(SourceType.DOWNLOAD, SourceType.FCBH).contains(this.mediaType);
	}

	public void setCodec(String codec) {
		this.codec = codec;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMediaType(SourceType mediaType) {
		this.mediaType = mediaType;
	}

	/** The access methods (PlaybackMode) of the source: the same set as getFeatures(). */
	public Set getAccessMethods() {
		return getFeatures();
	}

	/**
	 * Forwards to setPrimary; setType and setName below likewise forward to setMediaType and
	 * setLabel.
	 */
	public void setDefault(boolean value) {
		setPrimary(value);
	}

	public void setType(SourceType type) {
		setMediaType(type);
	}

	public void setName(String name) {
		setLabel(name);
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDamId(String damId) {
		this.damId = damId;
	}
}
