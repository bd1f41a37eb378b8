/*
 * Holds publishing settings: source and target ids, publishing mode, audio and video sync modes,
 * description and summary, visibility, display options, an enabled flag, two URLs and two
 * notification flags. Only setters are present. The constructor gives non-null defaults to
 * everything except the ids and the URLs.
 */
package app.settings;

public class PublishingConfig {
	private String sourceId;
	private String targetId;
	private OrderedMap orderedCache;
	private PublishingMode publishingMode;
	private SyncMode audioSync;
	private SyncMode videoSync;
	private String description;
	private String summary;
	/**
	 * A Boolean object rather than a primitive, so setVisible can store null as well as true and
	 * false.
	 */
	private Boolean visible;
	private DisplayOptions displayOptions;
	private boolean enabled;
	private String projectUrl;
	private String url;
	/**
	 * This flag and verifyGooglePlay both start false, because the constructor does not set them.
	 */
	private boolean verifyGooglePlay;
	private boolean notifyScriptureEarth;

	/**
	 * Defaults are manual mode, both sync modes ASSET, visible, disabled and empty texts.
	 * orderedCache is set to null first, then to an empty map, so it ends non-null.
	 */
	public PublishingConfig() {
		this.sourceId = null;
		this.targetId = null;
		this.orderedCache = null;
		this.publishingMode = PublishingMode.MANUAL;
		this.audioSync = SyncMode.ASSET;
		this.videoSync = SyncMode.ASSET;
		this.description = "";
		this.summary = "";
		this.visible = Boolean.TRUE;
		this.displayOptions = new DisplayOptions();
		this.orderedCache = new OrderedMap();
		this.enabled = false;
	}

	public void setAudioSync(SyncMode audioSync) {
		this.audioSync = audioSync;
	}

	public void setPublishingMode(PublishingMode publishingMode) {
		this.publishingMode = publishingMode;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public void setVideoSync(SyncMode videoSync) {
		this.videoSync = videoSync;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVerifyGooglePlay(boolean verify) {
		this.verifyGooglePlay = verify;
	}

	public void setNotifyScriptureEarth(boolean notify) {
		this.notifyScriptureEarth = notify;
	}
}
