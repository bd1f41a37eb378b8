package app.project;

import android.os.Build;

import app.documents.DocumentList;
import app.feeds.FeedList;
import app.settings.EntryList;
import app.settings.NamedValueList;
import app.settings.SettingsList;
import app.settings.SourceType;
import app.settings2.AppConfig;
import app.util.VersionInfo;
import app.writing.WritingSystem;
import layout.LayoutSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The project that the config file describes: the app's build values, its content (documents,
 * feeds, videos) and its configuration. ProjectConfigHandler fills it.
 */
public class Project extends app.settings2.Project {
	/**
	 * The same object backs getProgram and getAppConfig.
	 */
	private final AppConfig appConfig = new AppConfig();
	/**
	 * Filled by callers through getKeys; the list itself is never replaced.
	 */
	private final List<String> keys = new ArrayList<>();
	private final DocumentList documents = new DocumentList();
	private final FeedList feeds = new FeedList();
	private final About about = new About();
	private final EntryList metadata = new EntryList();
	/**
	 * Built with the Lollipop API level, 21.
	 */
	private final VersionInfo versionInfo = new VersionInfo(Build.VERSION_CODES.LOLLIPOP);
	private String buildDate;
	private String databaseKey;
	private String databaseFilename;
	private String projectName;
	private String projectDescription;
	private String projectGroup;
	private String repositoryKey;
	private String repositoryProject;
	private String repositorySecret;
	private String ipaVersionName;
	private int versionCode;
	private int ipaBuildNumber;
	private boolean publishingMode;
	private boolean appendVersionToIpa;
	private boolean compression;
	private boolean multipleApks;

	@Override
	public AppConfig getProgram() {
		return appConfig;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	/** String ids of the kinds of content the app holds, for the notification text. */
	@Override
	public List getAvailableItems() {
		// Order is fixed: documents, feeds, videos; a project with none gives an empty list.
		List<String> items = new ArrayList<>();
		if (!documents.isEmpty()) {
			items.add("Content_Documents");
		}
		if (!feeds.isEmpty()) {
			items.add("Content_Feeds");
		}
		if (!getVideos().isEmpty()) {
			items.add("Content_Videos");
		}
		return items;
	}

	/** The settings the config offers the user; the main features switch them on. */
	@Override
	protected void populateSettings(LayoutSettings layoutSettings) {
		SettingsList settings = appConfig.getSettings();
		// The settings are added in the order of these calls.
		addLayoutDirectionSetting(layoutSettings, settings);
		addInterfaceLanguageSetting(layoutSettings, settings);
		addKeepScreenOnSetting(layoutSettings, settings);
		addResizeKeyboardSetting(layoutSettings, settings);
		addShareUsageDataSetting(layoutSettings, settings);
		addAudioAccessSetting(layoutSettings, settings);
		addAudioDownloadSetting(layoutSettings, settings);
		addVideoAccessSetting(layoutSettings, settings);
	}

	public NamedValueList getAppNames() {
		return getLocalizedNames();
	}

	/** The app's name in the interface language, else its default name; "" when it has none. */
	public String getAppName() {
		WritingSystem language = appConfig.getInterfaceLanguage();
		// With no interface language, the name stored under the default key is used.
		String name = getAppNames().getValue(language != null ? language.getCode() : NamedValueList.defaultKey);
		// Never null, so callers can show it directly.
		return (name != null) ? name : "";
	}

	public List<String> getKeys() {
		return keys;
	}

	/** The book collection of that id, or null; the config file describes none. */
	public content.Project getProject(String collectionId) {
		// Always null, so callers must handle a missing collection.
		return null;
	}

	/** The folder, under the pictures folder, that exported images and videos go to. */
	public String getFolderName() {
		// The inherited default name serves as the folder name.
		return getDefaultName();
	}

	/** The title that goes with a shared image or video: the app's name. */
	public String getShareTitle(content.BookReference reference) {
		// The reference is ignored; every shared item gets the same title.
		return getAppName();
	}

	public DocumentList getDocuments() {
		return documents;
	}

	public FeedList getFeeds() {
		return feeds;
	}

	public About getAbout() {
		return about;
	}

	public EntryList getMetadata() {
		return metadata;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public boolean usesFcbhAudio() {
		// True when at least one audio source is of type FCBH.
		return appConfig.getAudioSources().countByType(SourceType.FCBH) > 0;
	}

	public int getMinSdkVersion() {
		// Reads the inherited minimum API level, which setMinSdkVersion also writes.
		return getMinApiLevel();
	}

	public void setMinSdkVersion(int version) {
		setMinApiLevel(version);
	}

	public void setAppendVersionToIpa(boolean value) {
		appendVersionToIpa = value;
	}

	public void setPublishingMode(boolean value) {
		publishingMode = value;
	}

	public void setCompression(boolean value) {
		compression = value;
	}

	public void setMultipleApks(boolean value) {
		multipleApks = value;
	}

	public void setVersionCode(int code) {
		versionCode = code;
	}

	public void setIpaBuildNumber(int number) {
		ipaBuildNumber = number;
	}

	public void setIpaVersionName(String name) {
		ipaVersionName = name;
	}

	public void setBuildDate(String value) {
		buildDate = value;
	}

	public void setDatabaseKey(String value) {
		databaseKey = value;
	}

	public void setDatabaseFilename(String value) {
		databaseFilename = value;
	}

	public void setProjectName(String value) {
		projectName = value;
	}

	public void setProjectDescription(String value) {
		projectDescription = value;
	}

	public void setProjectGroup(String value) {
		projectGroup = value;
	}

	public void setRepositoryKey(String value) {
		repositoryKey = value;
	}

	public void setRepositoryProject(String value) {
		repositoryProject = value;
	}

	public void setRepositorySecret(String value) {
		repositorySecret = value;
	}
}
