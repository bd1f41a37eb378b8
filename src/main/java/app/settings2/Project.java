/*
 * Holds the build and display settings of one app project and derives values from them: APK and
 * file names, the user-data path, notification text, placeholder-expanded templates and the
 * minimum SDK level with its reasons. A subclass supplies the program configuration through
 * getProgram and the item list through getAvailableItems, and most derived values read program
 * settings, audio sources, writing systems or analytics through getProgram. Layout settings are
 * built lazily: getLayoutSettings calls the subclass's populateSettings once, and that method can
 * call the protected add...Setting helpers, each of which adds one item only when its
 * "settings-..." switch is present. Publications, videos, registries and signing configurations
 * are final fields created with the project and handed out by their getters.
 */
package app.settings2;

import android.os.Build;

import app.settings.AnalyticsConfig;
import app.settings.AudioSource;
import app.settings.BackendType;
import app.settings.Decision;
import app.settings.DownloadPromptMode;
import app.settings.InstallLocation;
import app.settings.MediaKind;
import app.settings.ModuleDependencies;
import app.settings.NamedValueList;
import app.settings.PlaybackMode;
import app.settings.Publication;
import app.settings.PublicationList;
import app.settings.PublishingConfig;
import app.settings.ReaderConfig;
import app.settings.ResigningConfig;
import app.settings.RequestContext;
import app.settings.ResultCallback;
import app.settings.SectionGroupList;
import app.settings.SettingEntry;
import app.settings.SettingsList;
import app.settings.SigningConfig;
import app.settings.SourceType;
import app.settings.TextDirection2;

import widgets.WidgetRegistry;

import views.ViewRegistry;

import layout.LayoutItem;
import layout.LayoutItemType;
import layout.LayoutSettings;

import app.links.BranchConfig;

import util.Reason;
import util.ReasonBuilder;
import util.ResourceStrings;
import app.util.StringUtils;

import pending.PendingList;

import app.writing.WritingSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Project {

  public abstract AppConfig getProgram();

  /**
   * A fixed folder name, shared by every project since it is static.
   */
  public static String getIllustrationsFolder() {
    return "illustrations";
  }

  /**
   * Only stored here; no method shown reads maxItems.
   */
  public void setMaxItems(int value) {
    maxItems = value;
  }

  public abstract List getAvailableItems();

  private String buildVersion;
  private LayoutSettings layoutSettings;
  private String programVersion;

  public String getProgramVersion() {
    return programVersion;
  }

  public void setProgramVersion(String value) {
    programVersion = value;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String value) {
    versionName = value;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String value) {
    packageName = value;
  }

  public void setExtraPath(String value) {
    extraPath = value;
  }

  public void setLocaleCode(String value) {
    localeCode = value;
  }

  public void setAppKeyword(String value) {
    appKeyword = value;
  }

  /**
   * Expands each %name% placeholder in the template's stored value through resolveTemplate, so
   * subclasses that override resolveTemplate or resolveVariable change the result.
   */
  public String getTemplateText() {
    return resolveTemplate(getTemplate().getValue());
  }

  public PublicationList getPublications() {
    return publications;
  }

  /**
   * Created on first request rather than with the project, so the field stays null until something
   * asks for it; later calls return the same instance.
   */
  public PublishingConfig getPublishingConfig() {
    if (publishingConfig == null) {
      publishingConfig = new PublishingConfig();
    }
    return publishingConfig;
  }

  public SectionGroupList getOnboardingScreens() {
    return onboardingScreens;
  }

  // -----------------------------------------------
  // Fields
  // -----------------------------------------------
  private String packageName = "";
  /**
   * String fields start as "" rather than null, so checks such as hasPackageName and the file-name
   * builders can test for emptiness without a null case.
   */
  private String extraPath = "";
  private String localeCode = "";
  private String appKeyword = "";
  private String fileBaseName = "";
  private String shareTag = "";
  private boolean useLegacyLayout = false;
  private boolean isStandalone = false;
  private String subtitle = "";
  private String regionCode = "";
  private String organization = "";
  private boolean isHidden = false;
  private String helpUrl = "";
  private boolean isAdvancedMode = false;
  /**
   * Holds the app name per key; getDefaultName reads the "default" entry.
   */
  private NamedValueList localizedNames = new NamedValueList();
  private final SettingEntry template = new SettingEntry();
  private final SigningConfig signingConfig = new SigningConfig();
  private final ResigningConfig resigningConfig = new ResigningConfig();
  private boolean isEnabled = true;
  private final PublicationList publications = new PublicationList();
  private final ViewRegistry viewRegistry = new ViewRegistry();
  private final WidgetRegistry widgetRegistry = new WidgetRegistry();
  private final PendingList videos = new PendingList();
  private final ReaderConfig readerConfig = new ReaderConfig();
  private PublishingConfig publishingConfig = null;
  /**
   * Starts at 1 and is changed only through setMaxItems.
   */
  private int maxItems = 1;
  private String versionName;
  /**
   * Kept at Build.VERSION_CODES.LOLLIPOP or higher because every assignment goes through
   * setMinApiLevel, including the one in the constructor.
   */
  private int minApiLevel;
  private List extraItems;
  private int minHeight;
  private boolean appendVersionToApk;
  private boolean usesAdditional;
  private boolean isLocked;
  private InstallLocation installLocation;
  private BackendType repositoryType;
  /**
   * Final and assigned in the constructor, so getOnboardingScreens never returns null.
   */
  private final SectionGroupList onboardingScreens;

  // -----------------------------------------------
  // Methods
  // -----------------------------------------------

  /** Constructor */
  public Project() {
    // Defaults for a new project: version "1.0", version appended to APK names, external install
    // location preferred and a dedicated backend.
    setVersionName("1.0");
    minHeight = 1;
    setBuildVersion("1.0");
    appendVersionToApk = true;
    usesAdditional = true;
    isLocked = false;
    // Goes through the setter so the lower bound on the API level is applied from the start.
    setMinApiLevel(Build.VERSION_CODES.LOLLIPOP);
    installLocation = InstallLocation.PREFER_EXTERNAL;
    repositoryType = BackendType.DEDICATED;
    onboardingScreens = new SectionGroupList();
  }

  /** Looks up the localized string for the given key. */
  protected static String translateKey(String key) {
    return ResourceStrings.INSTANCE.getString(key);
  }

  /** Looks up the localized string for the given key and formats it with the arguments. */
  protected static String translateFormat(final String key, final Object... args) {
    return ResourceStrings.INSTANCE.getFormattedString(key, args);
  }

  /**
   * Builds one sentence naming up to three available item types: the list size picks the resource
   * key with that number, and each item is cast to String and translated before formatting.
   */
  public String getNotificationText() {
    // brief sentence with a handful of content types
    final List items = getAvailableItems();
    // Sizes 0 and above 3 fall to the default branch and give an empty string, so callers get no
    // notification sentence for those counts.
    switch (items.size()) {
      case 1:
        return translateFormat("Notification_Reason_1", translateKey((String) items.get(0)));
      case 2:
        return translateFormat(
            "Notification_Reason_2",
            translateKey((String) items.get(0)),
            translateKey((String) items.get(1)));
      case 3:
        return translateFormat(
            "Notification_Reason_3",
            translateKey((String) items.get(0)),
            translateKey((String) items.get(1)),
            translateKey((String) items.get(2)));
      default:
        break;
    }
    return "";
  }

  public ReaderConfig getReaderConfig() {
    return readerConfig;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public boolean isAppendVersionToApk() {
    return appendVersionToApk;
  }

  /**
   * Hook for subclasses; by default it only expands %name% placeholders.
   */
  protected String resolveTemplate(String text) {
    return expandPlaceholders(text);
  }

  /** Returns the value of a placeholder variable, or an empty string if it is unknown. */
  protected String resolveVariable(String placeholder) {
    // Known names are "program-version", "version-name", "app-name" and "program-type"; any other
    // name gives "", so an unknown %name% is removed from the text rather than left in place.
    switch (placeholder) {
      case "program-version":
        // May be null if setProgramVersion was never called; expandPlaceholders turns a null into
        // "".
        return getProgramVersion();
      case "version-name":
        return getVersionName();
      case "app-name":
        return getDefaultName();
      case "program-type":
        return getProgram().getProjectType().getValue();
    }
    return "";
  }

  /**
   * Appends ".file.provider" to the variant, e.g. "x" gives "x.file.provider".
   */
  public String getFileProviderAuthority(String buildVariant) {
    return buildVariant + ".file.provider";
  }

  public boolean isAdvancedMode() {
    return isAdvancedMode;
  }

  /** Creates an APK file name from the file base name (or app name), version and ABI. */
  public String buildApkFileName(String moduleName) {
    // Example, with an empty file base name, a default name "My App - Gospel", version "1.0" and
    // module "arm64-v8a": buildFileName makes "My_App_Gospel.apk" if sanitizeFileName leaves it
    // unchanged, the version step gives "My_App_Gospel-1.0.apk", and if stripExtension removes the
    // final ".apk" the module step gives "My_App_Gospel-1.0-arm64.apk".
    String name;
    name = getFileBaseName(); // as specified by the user that created the project
    if (StringUtils.isNullOrEmpty(name)) {
      name = buildFileName("apk");
    }
    // Each step strips the extension before adding its suffix, so "-version" and "-module" are
    // inserted before ".apk" rather than after it.
    if (isAppendVersionToApk()) {
      name =
          StringUtils.stripExtension(name)
              + "-"
              + getVersionName()
              + ".apk";
    }
    // An empty module name, as passed by getApkFileName, leaves the name without an ABI suffix.
    if (StringUtils.isNotEmpty(moduleName)) {
      moduleName = mapAbiName(moduleName);
      name = StringUtils.stripExtension(name) + "-" + moduleName + ".apk";
    }
    // Compared without case, so a user-given ".APK" name is kept as is; any other or missing
    // extension gets ".apk" appended.
    if (!StringUtils.getExtension(name).equalsIgnoreCase("apk")) {
      return name + ".apk";
    }
    return name;
  }

  /**
   * Shortens the two ARM ABI names; any other module name, such as "x86_64", is returned
   * unchanged.
   */
  private String mapAbiName(String moduleName) {
    if (moduleName.equals("armeabi-v7a")) {
      moduleName = "arm";
    } else if (moduleName.equals("arm64-v8a")) {
      moduleName = "arm64";
    }
    return moduleName;
  }

  public String getUsersPath() {
    String packageName, projectName;
    // A top-level database scope shares one "/users/" path; every other scope gets a path per app,
    // built from the package name with dots turned into dashes, e.g. package "a.b.c" gives
    // "/apps/a-b-c/users/".
    switch (getProgram().getAccess().getDatabaseScope()) {
      case TOP_LEVEL:
        return "/users/";
      default:
        packageName = getPackageName();
        projectName = packageName.replace('.', '-');
        return "/apps/" + projectName + "/users/";
    }
  }

  public LayoutSettings getLayoutSettings() {

    // Built once, on first use, by the subclass's populateSettings. Settings or program changes
    // made after that are not reflected. This is called lazily rather than from the constructor so
    // that subclass fields are set before the abstract method runs.
    if (layoutSettings == null) {
      layoutSettings = new LayoutSettings();
      populateSettings(layoutSettings);
    }
    return layoutSettings;
  }

  protected void addLayoutDirectionSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    // Items are added only when the settings declare the matching "settings-..." switch.
    // The item's current value is read from the settings under the key without that prefix.
    if (settings.hasSetting("settings-app-layout-direction")) {
      LayoutItem layoutItem = layoutSettings.addItem(LayoutItemType.LIST);
      layoutItem.setCategory("Settings_Category_Interface");
      layoutItem.setTitle("Settings_Layout_Direction");
      layoutItem.setKey("app-layout-direction");
      layoutItem.setValue(settings.getSetting("app-layout-direction"));
      final String[] optionLabels = {
        "Settings_Layout_Direction_LTR",
        "Settings_Layout_Direction_RTL",
        "Settings_Layout_Direction_Interface_Language",
        "Settings_Layout_Direction_Text"
      };
      final String[] optionValues = {
        TextDirection2.LEFT_TO_RIGHT.getValue(),
        TextDirection2.RIGHT_TO_LEFT.getValue(),
        TextDirection2.FROM_INTERFACE_LANGUAGE.getValue(),
        TextDirection2.FROM_TEXT.getValue()
      };
      layoutItem.setOptionLabels(optionLabels);
      layoutItem.setOptionValues(optionValues);
    }
  }

  protected void addAudioAccessSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    // Offered only when the audio sources have both download and stream access, since the choice
    // is meaningless with just one of them.
    if (settings.hasSetting("settings-audio-access-method")
        && getProgram().getAudioSources().hasDownloadAndStream()) {
      LayoutItem layoutItem = layoutSettings.addItem(LayoutItemType.LIST);
      layoutItem.setCategory("Settings_Category_Audio");
      layoutItem.setTitle("Settings_Audio_Access_Method");
      layoutItem.setKey("audio-access-method");
      layoutItem.setValue(settings.getSetting("audio-access-method"));
      final String[] optionLabels = {
        "Settings_Audio_Access_Method_Stream",
        "Settings_Audio_Access_Method_Download"
      };
      final String[] optionValues = {PlaybackMode.STREAM.getValue(), PlaybackMode.DOWNLOAD.getValue()};
      layoutItem.setOptionLabels(optionLabels);
      layoutItem.setOptionValues(optionValues);
    }
  }

  protected void addAudioDownloadSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    // Needs a download source, unlike the access-method item which needs both download and stream.
    if (settings.hasSetting("settings-audio-download-mode")
        && getProgram().getAudioSources().hasDownloadSource()) {
      LayoutItem layoutItem = layoutSettings.addItem(LayoutItemType.LIST);
      layoutItem.setCategory("Settings_Category_Audio");
      layoutItem.setTitle("Settings_Audio_Download_Mode");
      layoutItem.setKey("audio-auto-download");
      final String[] optionLabels = {
        "Settings_Audio_Download_Prompt",
        "Settings_Audio_Download_Automatic",
        "Settings_Audio_Download_Automatic_Wifi"
      };
      final String[] optionValues = {
        DownloadPromptMode.ALWAYS_PROMPT.getValue(),
        DownloadPromptMode.AUTOMATIC.getValue(),
        DownloadPromptMode.AUTOMATIC_IF_WIFI.getValue()
      };
      // Unlike the access-method items, the starting value is always the prompt option and is not
      // read from the settings.
      layoutItem.setValue(DownloadPromptMode.ALWAYS_PROMPT.getValue());
      layoutItem.setOptionLabels(optionLabels);
      layoutItem.setOptionValues(optionValues);
    }
  }

  public boolean usesKeyman() {
    return getProgram().isKeymanEnabled();
  }

  protected boolean hasAnalyticsSources() {
    return getProgram().getAnalytics().hasSources();
  }

  protected void addInterfaceLanguageSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    String[] optionLabels, optionValues;
    LayoutItem layoutItem;
    int i = 0;
    int enabledCount = 0;
    // First pass counts the enabled writing systems so the option arrays can be sized exactly; the
    // second pass fills them in the same order.
    for (WritingSystem writingSystem : getProgram().getWritingSystems()) {
      if (writingSystem.isEnabled()) {
        enabledCount++;
      }
    }
    // A language choice is shown only when there is more than one enabled writing system. Only
    // enabled systems are listed, and each label is a resource key built from the system code.
    if (settings.hasSetting("settings-interface-language") && (enabledCount > 1)) {
      layoutItem = layoutSettings.addItem(LayoutItemType.LIST);
      layoutItem.setCategory("Settings_Category_Interface");
      layoutItem.setTitle("Settings_Interface_Language");
      layoutItem.setKey("interface-language");
      // The starting value is the program's interface language code, not a value read from the
      // settings.
      layoutItem.setValue(getProgram().getInterfaceLanguage().getCode());
      optionLabels = new String[enabledCount];
      optionValues = new String[enabledCount];
      // The index i only advances for enabled systems, so it ends at enabledCount as long as the
      // writing systems list is the same on both passes.
      for (WritingSystem writingSystem : getProgram().getWritingSystems()) {
        if (writingSystem.isEnabled()) {
          optionLabels[i] = "Language_" + writingSystem.getCode();
          optionValues[i] = writingSystem.getCode();
          i++;
        }
      }
      layoutItem.setOptionLabels(optionLabels);
      layoutItem.setOptionValues(optionValues);
    }
  }

  protected void addKeepScreenOnSetting(LayoutSettings layoutSettings, SettingsList settings) {
    LayoutItem layoutItem;

    if (settings.hasSetting("settings-keep-screen-on")) {
      layoutItem = layoutSettings.addItem(LayoutItemType.CHECKBOX);
      layoutItem.setCategory("Settings_Category_Interface");
      layoutItem.setTitle("Settings_Keep_Screen_On");
      layoutItem.setKey("keep-screen-on");
      // Always starts unchecked, whatever the settings hold.
      layoutItem.setChecked(false);
    }
  }

  public boolean usesStreamAccess(AudioSource mediaSource, MediaKind mediaKind) {
    /*
    If the kind of access cannot be determined, it is not treated as stream access.
    */
    boolean result = false;
    PlaybackMode audioAccessMode;
    String audioAccessModeString;
    // Only download and FCBH sources can be streamed; any other source type, or a null source,
    // returns false.
    if ((mediaSource != null)
        && ((mediaSource.getMediaType() == SourceType.DOWNLOAD)
        || (mediaSource.getMediaType() == SourceType.FCBH))) {
      Set audioFeatures = mediaSource.getFeatures();
      // A source whose features include STREAM but not DOWNLOAD keeps this value, so it is always
      // streamed.
      audioAccessMode = PlaybackMode.STREAM;
      if (audioFeatures.contains(PlaybackMode.STREAM)) {
        if (audioFeatures.contains(PlaybackMode.DOWNLOAD)) {
          // With both access methods available, the user's choice decides; video and audio have
          // separate setting keys.
          audioAccessModeString =
              (mediaKind.isVideo()) ? "video-access-method" : "audio-access-method";
          // When the setting is missing, the default is DOWNLOAD, so a source offering both
          // methods counts as streaming only if the setting says stream.
          audioAccessMode =
              PlaybackMode.fromValue(
                  getProgram().getSettings().getStringOrDefault(
                      audioAccessModeString, PlaybackMode.DOWNLOAD.getValue()));
        }
        // Reached only when the features include STREAM; a source without STREAM leaves result
        // false.
        result = (audioAccessMode == PlaybackMode.STREAM);
      }
    }
    return result;
  }

  public boolean usesAudioStreamAccess(AudioSource source) {
    return usesStreamAccess(source, MediaKind.AUDIO);
  }

  protected void addResizeKeyboardSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    LayoutItem layoutItem;

    // Offered only when Keyman is enabled, since that is the only case where usesKeyman returns
    // true.
    if (settings.hasSetting("settings-resize-keyboard") && usesKeyman()) {
      layoutItem = layoutSettings.addItem(LayoutItemType.RESIZE_KEYBOARD);
      layoutItem.setCategory("Settings_Category_Interface");
      layoutItem.setTitle("Settings_Resize_Keyboard");
      layoutItem.setKey("resize-keyboard");
      // The starting value is fixed at full size for both orientations.
      layoutItem.setValue("100% Portrait, 100% Landscape");
    }
  }

  protected void addShareUsageDataSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    AnalyticsConfig analyticsConfig = getProgram().getAnalytics();
    LayoutItem layoutItem;
    if (settings.hasSetting("settings-share-usage-data") && hasAnalyticsSources()) {
      layoutItem = layoutSettings.addItem(LayoutItemType.CHECKBOX);
      layoutItem.setCategory("Settings_Category_Interface");
      layoutItem.setTitle("Settings_Share_Usage_Data");
      layoutItem.setKey("share-usage-data");
      // The checkbox starts from the analytics configuration's enabled state rather than from the
      // settings.
      layoutItem.setChecked(analyticsConfig.isEnabled());
    }
  }

  protected void addVideoAccessSetting(
      LayoutSettings layoutSettings, SettingsList settings) {
    // Video access is offered only when there are videos and streaming is supported.
    if (hasVideos()
        && settings.hasSetting("settings-video-access-method")
        && getProgram().getAudioSources().hasDownloadAndStream()) {
      LayoutItem layoutItem;

      layoutItem = layoutSettings.addItem(LayoutItemType.LIST);
      layoutItem.setCategory("Settings_Category_Video");
      layoutItem.setTitle("Settings_Video_Access_Method");
      layoutItem.setKey("video-access-method");
      layoutItem.setValue(settings.getSetting("video-access-method"));
      final String[] optionLabels = {
        "Settings_Video_Access_Method_Stream",
        "Settings_Video_Access_Method_Download"
      };
      final String[] optionValues = {PlaybackMode.STREAM.getValue(), PlaybackMode.DOWNLOAD.getValue()};
      layoutItem.setOptionLabels(optionLabels);
      layoutItem.setOptionValues(optionValues);
    }
  }

  /** Adds the settings items of this project to the given layout settings. */
  protected abstract void populateSettings(LayoutSettings layoutSettings);

  public String getDefaultName() {
    String result;
    // An empty name list gives "", and a non-empty one gives whatever the list returns for the
    // "default" key.
    if (localizedNames.isEmpty()) {
      result = "";
    } else {
      result = localizedNames.getValue("default");
    }
    return result;
  }

  public String getApkFileName() {
    return buildApkFileName("");
  }

  /**
   * Example: a default name "My App - Gospel" becomes "My_App_-_Gospel" when spaces are replaced,
   * then "My_App_Gospel" when "_-_" is collapsed, before sanitizing and adding the extension.
   */
  public String buildFileName(final String extension) {
    String defaultName, result;
    defaultName = getDefaultName();
    // With no default name, the package name is used, and "app" if that is empty too, so the
    // result is never just an extension.
    if (StringUtils.isEmpty(defaultName)) {
      if (hasPackageName()) {
        result = getPackageName();
      } else {
        result = "app";
      }
    } else {
      result = StringUtils.sanitizeFileName(defaultName.replace(" ", "_").replace("_-_", "_"));
    }
    // Compared without case; a name already ending in the extension gets none added, e.g. "app"
    // becomes "app.apk" but "x.APK" stays.
    if (!StringUtils.getExtension(result).equalsIgnoreCase(extension)) {
      result += "." + extension;
    }
    return result;
  }

  public void setFileBaseName(final String value) {
    fileBaseName = value;
  }

  public void setShareTag(String value) {
    shareTag = value;
  }

  public void setBuildVersion(String value) {
    buildVersion = value;
  }

  public void setSubtitle(String value) {
    subtitle = value;
  }

  public void setRegionCode(String value) {
    regionCode = value;
  }

  public void setOrganization(String value) {
    organization = value;
  }

  public String getFileBaseName() {
    return fileBaseName;
  }

  public void setAdvancedMode(final boolean value) {
    isAdvancedMode = value;
  }

  public void setHelpUrl(String value) {
    helpUrl = value;
  }

  public void setAppendVersionToApk(final boolean value) {
    appendVersionToApk = value;
  }

  public void setHidden(final boolean value) {
    isHidden = value;
  }

  public void setEnabled(boolean value) {
    isEnabled = value;
  }

  public void setMinApiLevel(final int value) {
    // Raises any lower value to LOLLIPOP (21), e.g. 19 is stored as 21, while higher values are
    // kept.
    minApiLevel = Math.max(value, Build.VERSION_CODES.LOLLIPOP);
  }

  public void setMinHeight(final int value) {
    minHeight = value;
  }

  public void setRepositoryType(final BackendType value) {
    repositoryType = value;
  }

  public void setLocked(final boolean value) {
    isLocked = value;
  }

  public void setInstallLocation(final InstallLocation value) {
    installLocation = value;
  }

  public void setUsesAdditional(final boolean value) {
    usesAdditional = value;
  }

  public String getShareTag() {
    return shareTag;
  }

  public ViewRegistry getViewRegistry() {
    return viewRegistry;
  }

  public AudioSource getAudioSource(Publication contentSource) {
    // Looks up the audio source by the publication's type code; a null publication gives null
    // without asking the program.
    if (contentSource != null) {
      return getProgram().getAudioSources().findByPath(contentSource.getTypeCode());
    } else {
      return null;
    }
  }

  public boolean hasAvailableItems() {
    return !getAvailableItems().isEmpty();
  }

  public boolean hasPackageName() {
    return StringUtils.isNotEmpty(packageName);
  }

  public boolean hasLayoutItems() {
    // Calling this builds the layout settings if they were not built yet, so it fixes their
    // content at that moment.
    return !getLayoutSettings().isEmpty();
  }

  public boolean hasVideos() {
    return !videos.isEmpty();
  }

  public NamedValueList getLocalizedNames() {
    return localizedNames;
  }

  public boolean isStandalone() {
    return isStandalone;
  }

  public int getMinApiLevel() {
    return minApiLevel;
  }

  public boolean shouldShowBorder() {
    return getProgram().getSettings().isTrue("show-border");
  }

  public PendingList getVideos() {
    return videos;
  }

  public WidgetRegistry getWidgetRegistry() {
    return widgetRegistry;
  }

  public void reset() {
    // The publications themselves are kept; only their cache and the videos are cleared.
    getPublications().clearCache();
    videos.clear();
  }

  public SettingEntry getTemplate() {
    return template;
  }

  public ResigningConfig getResigningConfig() {
    return resigningConfig;
  }

  public SigningConfig getSigningConfig() {
    return signingConfig;
  }

  public List getExtraItems() {
    if (extraItems == null) {
      extraItems = new ArrayList<>();
    }
    return extraItems;
  }

  public Reason buildMinSdkReason() {
    // Collects each minimum API level together with the feature name that requires it; the base
    // LOLLIPOP entry has an empty name.
    final ReasonBuilder reasons = new ReasonBuilder();

    reasons.addReason(Build.VERSION_CODES.LOLLIPOP, "");
    Reason analyticsReason = getProgram().getAnalytics().buildMinSdkReason();
    // The analytics reason is included only when there is one.
    if (analyticsReason != null) {
      reasons.add(analyticsReason);
    }
    // Each of the following checks adds an entry only when its feature is turned on in the program
    // configuration.
    if (getProgram().getFirebase().hasAnalytics()) {
      reasons.addReason(ModuleDependencies.MIN_SDK_VERSION, "Firebase");
    }

    if (getProgram().getFonts().getWebView().isEnabled()) {
      reasons.addReason(Build.VERSION_CODES.JELLY_BEAN, "GeckoView");
    }
    if (this.usesKeyman()) {
      reasons.addReason(Build.VERSION_CODES.JELLY_BEAN, "Keyman");
    }
    if (getProgram().getBranchConfig().isEnabled()) {
      reasons.addReason(BranchConfig.MIN_SDK_VERSION, "Branch Deep Linking");
    }
    return reasons.build();
  }

  /** Passes the request to every publication and returns the result of the last one. */
  public Decision processPublications(ResultCallback callback, RequestContext requestContext) {
    // An empty publication list returns CONTINUE; otherwise every publication is processed even
    // after one returns another decision, and earlier decisions are overwritten.
    Decision result = Decision.CONTINUE;
    for (Publication item : publications) {
      result = item.process(callback, requestContext);
    }
    return result;
  }

  /** Replaces each %name% in the text with the value of that variable. */
  public String expandPlaceholders(String text) {
    // The reluctant group matches the shortest name between two percent signs, so "%app-name%
    // v%version-name%" finds two names; a lone "%" or "%%" is left in the text, since at least one
    // character must sit between the signs.
    Pattern pattern = Pattern.compile("%(.+?)%");
    Matcher matcher = pattern.matcher(text);
    StringBuffer result = new StringBuffer(text.length());
    String key;
    while (matcher.find()) {
      key = matcher.group(1);
      // quoteReplacement keeps any "$" or "\" in a value from being read as a group reference, and
      // Objects.toString turns a null value into "".
      matcher.appendReplacement(result, Matcher.quoteReplacement(Objects.toString(resolveVariable(key), "")));
    }
    // Copies the text after the last match, which is the whole text when there are no
    // placeholders.
    matcher.appendTail(result);
    return result.toString();
  }
}
