/*
 * Builds a Project's app configuration from a config XML document, as an abstract SAX-style
 * handler. Subclasses supply the color scheme and metadata store, and they may override the
 * protected lookup hooks. startElement maps each element name to an ElementType, reads its
 * attributes and opens a "current" object field such as an audio source, font, image, style or
 * menu item. endElement receives the element's text, stores it on whichever current object is open
 * and sets that field back to null. Shared elements such as translation, feature, style and title
 * are routed by these open fields and by the security, featureType and interfaceLanguages flags.
 * setProject must be called before parsing, and endDocument finishes with SDK, analytics, message,
 * access and legacy color adjustments.
 */
package app.config.xml;

import app.settings2.AppConfig;
import app.project.Project;
import app.project.ProjectType;

import app.settings.AccessSettings;
import app.settings.AnalyticsProvider;
import app.settings.AnalyticsSource;
import app.settings.AudioSource;
import app.settings.BackendType;
import app.settings.BorderImageSet;
import app.settings.DeviceConfig;
import app.settings.DeviceMode;
import app.settings.EntryList;
import app.settings.ExpiryType;
import app.settings.ImagePosition;
import app.settings.InstallLocation;
import app.settings.LocalizedText;
import app.settings.NamedValueList;
import app.settings.OnboardingScreenSet;
import app.settings.OnboardingVariantSet;
import app.settings.Orientation;
import app.settings.Page;
import app.settings.PlaybackMode;
import app.settings.PublishingConfig;
import app.settings.PublishingMode;
import app.settings.Replacer;
import app.settings.ReplacerList;
import app.settings.ResigningConfig;
import app.settings.ResizingPolicy;
import app.settings.Section;
import app.settings.SigningConfig;
import app.settings.SourceType;
import app.settings.StringTable;
import app.settings.SyncMode;
import app.settings.DatabaseScope;
import app.settings.TextDirection;
import app.settings.TranslationMap;
import app.settings.TypeChoiceList;
import app.settings.ZoomPolicy;

import app.colors.ColorEntry;
import app.colors.ColorMapping;
import app.colors.ColorScheme;
import app.colors.ColorThemeSetting;

import app.documents.DocumentEntry;

import app.feeds.FeedEntry;

import app.fonts.FontEntry;

import app.keyboards.KeyboardEntry;
import app.keyboards.KeyboardLayoutType;
import app.keyboards.LexicalModelEntry;

import app.links.BranchConfig;
import app.links.UriType;

import app.menus.MenuItem2;
import app.menus.MenuItemList;
import app.menus.MenuItemType;

import app.styles.StyleDeclaration;
import app.styles.StyleDefinition;
import app.styles.StyleType;
import app.styles.StyleSet;

import app.access.UserDetail;

import app.util.CalendarUtils;
import app.util.StringUtils;
import app.util.VersionInfo;

import app.video.PlacementItem;
import app.video.PlacementPosition;
import app.video.VideoEntry;

import app.writing.WritingSystem;
import app.writing.WritingSystemRole;

import app.xml.BaseXmlHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public abstract class ProjectConfigHandler extends BaseXmlHandler {
	/**
	 * Version compared against a style declaration's fromVersion and toVersion in readStyleDecl.
	 * It is set through setProgramVersion, which is also called when app-definition carries a
	 * program-version attribute, so that element must come before any versioned style declarations
	 * for the range checks to see it.
	 */
	private String programVersion = "";
		
	// properties
	protected LocalizedText currentText = null;
	/**
	 * List that translation elements fill when no translation mapping is open. The description,
	 * link, link-id, list-item and title starts point it at a list on the open user detail or menu
	 * item; link, link-id and title ends set it back to null.
	 */
	protected NamedValueList textTarget = null;
	/**
	 * Writing system opened by readWritingSystem. In this class it is non-null only inside
	 * interface-languages, because getOrCreateWritingSystem returns null elsewhere. Trait,
	 * feature, form and font-family elements attach to it while it is open.
	 */
	protected WritingSystem writingSystem = null;
	/**
	 * Provider opened by readAnalyticsProvider. analytics-parameter elements add to it, and the
	 * analytics-provider end clears it, so parameters outside a provider are dropped.
	 */
	protected AnalyticsSource analyticsSource = null;
	/**
	 * lang attribute of the most recent form or name start. The matching end tag uses it to file
	 * display names, abbreviations or change pairs under that language.
	 */
	protected String language = "";
	/**
	 * Filename format read when a filename element starts inside an open font. handleText applies
	 * it to the font together with the file name.
	 */
	private String format = null;
	
	// section - markers
	private String featureType = "";
	/**
	 * True between the security start and end tags. While set, styles go to the access settings
	 * store, translation mappings go to the access page store and features without another
	 * matching type go to access preferences.
	 */
	private boolean security = false;
	/**
	 * Updated only when a filename element starts while a document is open. handleText passes it
	 * with the file name to the document.
	 */
	private boolean obfuscated = false;
	/**
	 * True between interface-languages start and end. It gates writing system creation in
	 * getOrCreateWritingSystem.
	 */
	protected boolean interfaceLanguages = false;
	/**
	 * Position at which createWritingSystem inserts the next writing system. It is reset to 0 at
	 * the interface-languages start and advanced after each insert, so the list follows document
	 * order.
	 */
	private int writingSystemIndex;
		
	// objects
	private Project project;
	/**
	 * Each of these fields holds the object for the element now being parsed. It is set at its
	 * start tag and cleared at its end tag, so child elements know which owner to fill and later
	 * siblings do not attach to a finished object.
	 */
	private AudioSource source = null;
	private BorderImageSet borderImage = null;
	private Replacer change = null;
	private ReplacerList changeList = null;
	private ColorScheme colorScheme = null;
	private ColorEntry currentColor = null;
	private DeviceConfig device = null;
	private DocumentEntry document = null;
	private FeedEntry feed = null;
	private FontEntry font = null;
	private Page image = null;
	/**
	 * Image set opened by an images element. While it is non-null, getCurrentImage adds a new page
	 * to it for each image start.
	 */
	private Section images = null;
	private KeyboardEntry keyboard = null;
	private LexicalModelEntry lexicalModel = null;
	private MenuItem2 menuItem = null;
	private MenuItemList menuItems = null;
	private OnboardingScreenSet onboardingScreen = null;
	private OnboardingVariantSet onboardingVariant = null;
	private StyleDefinition style = null;
	private StyleSet styles = null;
	private VideoEntry video = null;
	/**
	 * Created fresh by startDocument. addFeature appends every non-empty feature name to it,
	 * duplicates included, so parsing must begin with startDocument.
	 */
	private List featureNames;
	private TranslationMap translation = null;
	private UserDetail userDetail = null;
	
	// regex
	private final Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);
	
	/**
	 * Maps the type attribute of a colors element to the scheme that the color elements inside it
	 * fill.
	 */
	protected abstract ColorScheme getColorScheme(String type);
	/**
	 * Store for meta elements. When it returns null, meta entries are skipped.
	 */
	protected abstract EntryList getMetadataStore();
	
	/**
	 * Migrates retired action bar and audio bar color names in the main color scheme. It runs from
	 * endDocument, after every color, color mapping and style has been read, so it sees the final
	 * values. Values are copied to the new entry before the old entry is removed. References are
	 * rewritten only when ActionBarTopColor exists.
	 */
	private void renameLegacyColors() {
		ColorScheme mainScheme = project.getAppConfig().getMainColorScheme();
		Collection<StyleDefinition> appStyles = project.getAppConfig().getStyles();
		
		ColorEntry topColorEntry = mainScheme.findColor("ActionBarTopColor");
		if (topColorEntry != null) {
			ColorEntry primaryColorEntry = mainScheme.findColor("PrimaryColor");
			if (primaryColorEntry != null) {
				// the value of old color ActionBarTopColor becomes the new PrimaryColor value
				primaryColorEntry.copyValuesFrom(topColorEntry);
			}
			
			ColorEntry actionBarColorEntry = mainScheme.findColor("ActionBarColor");
			if (actionBarColorEntry != null) {
				// Mappings on ActionBarColor that pointed at the removed top color are redirected
				// to PrimaryColor; mappings to other colors are kept.
				for (ColorMapping mapping : actionBarColorEntry.getMappings()) {
					if ("ActionBarTopColor".equals(mapping.getColor())) {
						mapping.setColor("PrimaryColor");
					}
				}
			}
			
			// Only declarations whose value is exactly "ActionBarTopColor" are repointed, because
			// equals is used; a value that merely contains that name is left as it is.
			for (StyleDefinition style : appStyles) {
				for (StyleDeclaration decl : style.getDeclarations()) {
					if (decl.getValue().equals("ActionBarTopColor")) {
						decl.setValue("PrimaryColor");
					}
				}
			}
			
			// old color ActionBarTopColor can be deleted
			mainScheme.remove(topColorEntry);
		}
				
		// old color ActionBarBottomColor can be deleted
		ColorEntry bottomColorEntry = mainScheme.findColor("ActionBarBottomColor");
		// ActionBarBottomColor is dropped without copying its values anywhere.
		if (bottomColorEntry != null)
			mainScheme.remove(bottomColorEntry);
		
		// old color AudioBarTopColor can be deleted
		ColorEntry audioBarTopColor = mainScheme.findColor("AudioBarTopColor");
		// Handled like ActionBarTopColor: its values go into AudioBarColor when that entry exists,
		// and the old entry is removed either way.
		if (audioBarTopColor != null) {
			ColorEntry audioBarColor = mainScheme.findColor("AudioBarColor");
			if (audioBarColor != null) {
				audioBarColor.copyValuesFrom(audioBarTopColor);
			}
			mainScheme.remove(audioBarTopColor);
		}

		// old color AudioBarBottomColor can be deleted
		ColorEntry audioBarBottomColor = mainScheme.findColor("AudioBarBottomColor");
		if (audioBarBottomColor != null)
			mainScheme.remove(audioBarBottomColor);
	}
	
	/**
	 * Replaces a message only when the current text contains the marker word. This leaves
	 * user-edited text untouched, as long as it has no marker. Note that putItem takes the
	 * language before the id.
	 */
	private void replaceMessageIfContains(StringTable stringTable, String id, String lang, String check, String newMessage) {
		// The marker check is a case-sensitive contains, which is why callers pass "internet" for
		// English and "Internet" for French. For example, an English message reading "Check your
		// internet connection" is replaced, while one already reading "Sorry, we were unable to
		// sign you in." is kept. A missing entry is left missing.
		String currentMessage = stringTable.getValue(id, lang);
		if ((currentMessage != null) && (currentMessage.contains(check))) {
			stringTable.putItem(lang, id, newMessage);
		}
	}
	
	/**
	 * Runs from endDocument. It renames two access page entries to their current ids and gives
	 * register and code-required modes a default user database scope.
	 */
	private void applyAccessDefaults() {
		AccessSettings accessSettings = getConfig().getAccess();
		
		StringTable pageStore = accessSettings.getPageStore();
		
		// Access_Generate_Title becomes Access_Add_User_Title
		TranslationMap accessGenerateTitle = pageStore.findMap("Access_Generate_Title");
		// findMap returns null when the old id is absent, so the rename happens only for files
		// that still use the old ids.
		if (accessGenerateTitle != null)
			accessGenerateTitle.setName("Access_Add_User_Title");
		
		// Access_Generate_Info becomes Access_Add_User_Message_Top
		TranslationMap accessGenerateInfo = pageStore.findMap("Access_Generate_Info");
		if (accessGenerateInfo != null)
			accessGenerateInfo.setName("Access_Add_User_Message_Top");
		
		DeviceMode deviceMode = accessSettings.getMode();
		if ((deviceMode == DeviceMode.REGISTER) || (deviceMode == DeviceMode.CODE_REQUIRED)) {
			// apply default scope for user database if not specified (value in top-level folder)
			if (!accessSettings.getPreferences().containsKey("users-database-path")) {
				accessSettings.getPreferences().putValue("users-database-path", DatabaseScope.TOP_LEVEL.getValue());
			}
		}
	}
	
	/**
	 * Adds an analytics source only when the type attribute is non-empty and
	 * AnalyticsProvider.fromKey recognizes it. In any other case analyticsSource keeps its value,
	 * which is null after the previous provider's end tag, so this provider's parameters are
	 * dropped. The id attribute becomes the source name and the name attribute its description.
	 */
	private void readAnalyticsProvider(Attributes attrs) { 
		String id = attrs.getValue("id");
		String strType = attrs.getValue("type");
		String name = attrs.getValue("name");
		
		if (StringUtils.isNotEmpty(strType)) {
			AnalyticsProvider providerType = AnalyticsProvider.fromKey(strType);
			if (providerType != null) {
				analyticsSource = project.getAppConfig().getAnalytics().getSources().addSource(providerType);
				analyticsSource.setDescription(name);
				analyticsSource.setName(id);
			}
		}
	}
	
	/**
	 * Without an id, the source is added by type and marked default. With an id, it is added under
	 * that key and given the type, and it is marked default only when a default attribute is
	 * present. Every new source gets the placeholder name "Source N", where N is the number of
	 * audio sources at that point; for example, the third source becomes "Source 3". A later name
	 * element or audio-source name child can replace it.
	 */
	private void readAudioSource(Attributes attrs) { 
		String id = attrs.getValue("id");
		String strType = attrs.getValue("type");
		String byDefault = attrs.getValue("default");
		
		if (StringUtils.isNotEmpty(strType)) {
			SourceType type = SourceType.fromValue(strType);
			if (StringUtils.isEmpty(id)) {
				source = project.getAppConfig().getAudioSources().addByType(type);
				source.setDefault(true);
			} else {
				source = project.getAppConfig().getAudioSources().addWithKey(id);
				source.setType(type);

				if (StringUtils.isNotEmpty(byDefault)) {
					source.setDefault(Boolean.parseBoolean(byDefault));
				}
			}
			if (source != null) {
			    source.setName("Source " + project.getAppConfig().getAudioSources().size());

			    // Download and FCBH sources are limited to download playback. An access-methods
			    // child can still replace this set later.
			    if (SourceType.DOWNLOAD == type || SourceType.FCBH == type) {
			        source.getAccessMethods().clear();
			        source.getAccessMethods().add(PlaybackMode.DOWNLOAD);
			    }

			}
		}
	}
	
	/**
	 * The target page comes from getCurrentImage, which adds a new page when an image set is open.
	 * Width and height are applied only when both are present, and Integer.parseInt throws
	 * NumberFormatException on non-numeric text. resizing-width is read only for custom resizing,
	 * so with resizing="custom" and resizing-width="300" the priority becomes 300, while other
	 * policies ignore it.
	 */
	private void readImage(Attributes attrs) { 
		image = getCurrentImage();
		if (image != null) {
			String width = attrs.getValue("width");
			String height = attrs.getValue("height");
			String zoom = attrs.getValue("zoom");

			if ((width != null) && (height != null)) {
				image.setWidth(Integer.parseInt(width));
				image.setHeight(Integer.parseInt(height));
			}

			if (zoom != null) {
				ZoomPolicy zoomPolicy = ZoomPolicy.fromValue(zoom);
				image.setZoom(zoomPolicy);
			}

			String strPolicy = attrs.getValue("resizing");
			if (strPolicy != null) {
				ResizingPolicy policy = ResizingPolicy.fromValue(strPolicy);
				image.setResizing(policy);

				if (policy == ResizingPolicy.CUSTOM_RESIZING) {
					String strPriority = attrs.getValue("resizing-width");
					if (strPriority != null) {
						image.setPriority(StringUtils.toInt(strPriority));
					}
				}
			}
		}
	}
	
	/**
	 * Needs both pos and ref. An open video takes the placement before an open image, and with
	 * neither open the placement is discarded; the caption is stored as given, null included.
	 */
	private void readPlacement(Attributes attrs) { 
		String pos = attrs.getValue("pos");
		String reference = attrs.getValue("ref");
		String caption = attrs.getValue("caption");

		if ((pos != null) && (reference != null)) {
			PlacementPosition position = PlacementPosition.fromValue(pos);
			
			PlacementItem placement = null;
			if (video != null) {
				placement = video.getPlacements().add(position, reference);
			} else if (image != null) {
				placement = image.getPlacements().add(position, reference);
			}

			if (placement != null) {
				placement.setCaption(caption);
			}
		}
	}
	
	/**
	 * Applies a property override to the open style only when the program version falls inside the
	 * declaration's optional range. A missing bound counts as met, both bounds are inclusive, and
	 * the toVersion bound is checked only after the fromVersion bound passes. Font declarations
	 * are added with no version check.
	 */
	private void readStyleDecl(Attributes attrs) { 
		String property = attrs.getValue("property");
		String value = attrs.getValue("value");
		
		if ((property != null) && (value != null)) {
			if (style != null) {
				String toVersion = attrs.getValue("toVersion");
				String fromVersion = attrs.getValue("fromVersion");
				
				boolean toVersionOK = false;
				boolean fromVersionOK = false;

				// If style declaration has a version range, check to see if it 
				// overlaps the current version.
				if (fromVersion != null) {
					if (StringUtils.compareVersions(programVersion, fromVersion, versionPattern) >= 0) {
						fromVersionOK = true;
					}
				} else {
					fromVersionOK = true;
				}
				
				if (fromVersionOK) {
					if (toVersion != null) {
						if (StringUtils.compareVersions(programVersion, toVersion, versionPattern) <= 0) {
							toVersionOK = true;
						}
					} else {
						toVersionOK = true;
					}
				}
				
				if (fromVersionOK && toVersionOK) {
					// If we are in same-version range, add the override.
					style.addDeclaration(property, value);
				}
				
				// The style's modified flag is reset after every declaration, whether or not it
				// was added.
				style.setModified(false);

			} else if (font != null) {
				font.addDeclaration(property, value);
			}
		}
	}
	
	/**
	 * Inside a security section the style goes to the access settings store; otherwise it goes to
	 * the set chosen by the last styles element. createStyle returns null when the name attribute
	 * is missing.
	 */
	private void readStyle(Attributes attrs) { 
		String name = attrs.getValue("name");
		String category = attrs.getValue("category");
		String type = attrs.getValue("type");

		StyleSet owner = security ? getConfig().getAccess().getSettingsStore() : styles;
		style = createStyle(name, owner);

		if (StringUtils.isNotEmpty(category)) {
			style.setCategory(category);
		}

		if (StringUtils.isNotEmpty(type)) {
			style.setType(StyleType.fromValue(type));
		}
	}
	
	private void readVideo(Attributes attrs) { 
		// The video is added to the project before any attribute is read. Its id is replaced only
		// when the id attribute is present; otherwise the id from addVideo stays.
		video = getProject().getVideos().addVideo();

		// the default id may be overridden in the config.
		String id = attrs.getValue("id");
		if (id != null) {
			video.setId(id);
		}

		String url = attrs.getValue("src");
		if (url != null) {
			video.setSource(url);
		}

		String width = attrs.getValue("width");
		String height = attrs.getValue("height");
		if ((width != null) && (height != null)) {
			video.setWidth(Integer.parseInt(width));
			video.setHeight(Integer.parseInt(height));
		}
	}
	
	/**
	 * Runs from endDocument and can be overridden by subclasses. It registers the custom writing
	 * system when the string table holds custom entries, removes two entries from the defaults and
	 * replaces outdated sign-in and account error messages through replaceMessageIfContains.
	 */
	protected void applyDefaultMessages() {
		AppConfig appConfig = project.getAppConfig();
					
		// add the custom writing system when the string table has custom entries
		if (appConfig.getStringTable().containsKey("custom")) {
			// hasCode guards against adding a second custom writing system when the file already
			// declares one.
			if (!appConfig.getWritingSystems().hasCode("custom")) {
				appConfig.addWritingSystem("custom");
			}
		}
		
		StringTable messageTable = appConfig.getStringTable();
		
		// remove these entries from app defaults
		messageTable.removeMap("Language_hin");
		messageTable.removeMap("Looking_For_File_On_Device");
		
		// replace older messages that mention the internet
		replaceMessageIfContains(messageTable, "Account_Message_Sign_In_Error", "en", "internet", "Sorry, we were unable to sign you in.");
		replaceMessageIfContains(messageTable, "Account_Message_Sign_In_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous connecter.");
		replaceMessageIfContains(messageTable, "Account_Message_Sign_Up_Error", "en", "internet", "Sorry, we were unable to sign you up.");
		replaceMessageIfContains(messageTable, "Account_Message_Sign_Up_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous inscrire.");
		replaceMessageIfContains(messageTable, "Account_Message_Change_Profile_Error", "en", "internet", "Sorry, we were unable to change your profile.");
		replaceMessageIfContains(messageTable, "Account_Message_Change_Profile_Error", "fr", "Internet", "Désolé, nous n'avons pas pu modifier votre profil.");
		replaceMessageIfContains(messageTable, "Account_Message_Delete_Account_Error", "en", "internet", "Sorry, we were unable to delete your account.");
		replaceMessageIfContains(messageTable, "Account_Message_Delete_Account_Error", "fr", "Internet", "Désolé, nous n'avons pas pu supprimer votre compte.");
	}
	
		
	public void setProgramVersion(String version) {
		programVersion = version;
	}
	
	/**
	 * Must be called before parsing, because almost every element handler and endDocument
	 * dereference project.
	 */
	public void setProject(Project value) {
		project = value;
	}
    
	/**
	 * A null type, for example when app-definition has no type attribute that fromValue
	 * recognizes, falls back to SAB.
	 */
	protected void setProjectType(ProjectType value) {
		if (value != null)
			project.getAppConfig().setProjectType(value);
		else
			project.getAppConfig().setProjectType(ProjectType.SAB);
	}
    
	/**
	 * Called from the trait start only when a writing system is open and no keyboard or lexical
	 * model is open. Keys are matched case-insensitively, and any other key is ignored.
	 * font-relative-size goes through StringUtils.toInt, so "120" sets the font size percent to
	 * 120.
	 */
	protected void applyTrait(String key, String value) {
		if (key.equalsIgnoreCase("text-direction")) {
			TextDirection direction = TextDirection.fromValue(value);
			writingSystem.setDirection(direction);
			
		} else if (key.equalsIgnoreCase("font-relative-size")) {
			int size = StringUtils.toInt(value);
			writingSystem.setFontSizePercent(size);
			
		} else if (key.equalsIgnoreCase("keyboard-id")) {
			writingSystem.setKeyboardId(value);
		}
	}
    	
	/**
	 * A non-empty name is recorded in featureNames even when no branch below stores it. The
	 * branches are tried in order. main, firebase and open writing-system or onboarding variant
	 * types win. Access preferences receive the feature only inside a security section whose
	 * features type matched none of those.
	 */
	protected void addFeature(String name, String value) {
		// remember the feature name
		if (StringUtils.isNotEmpty(name)) {
			featureNames.add(name);

			if (featureType.equals("main")) {
				getConfig().setFeature(name, value);
				
			} else if (featureType.equals("writing-system") && (writingSystem != null)) {
				writingSystem.getFeatures().putValue(name, value);
				
			} else if (featureType.equals("firebase")) {
				getConfig().getFirebase().getFeatures().putValue(name, value);
				
			} else if (featureType.equals("onboarding") && (onboardingVariant != null)) {
				onboardingVariant.getFeatures().putValue(name, value);
				
			} else if (security) {
				getConfig().getAccess().getPreferences().putValue(name, value);
			}
		}
	}
	
	protected void readFilenameFormat(Attributes attrs) { 
		if (font != null) {
			// get filename format attribute values
			format = attrs.getValue("format");
		}
		if (document != null) {
			obfuscated = StringUtils.toBoolean(attrs.getValue("obfuscated"), false);
		}
	}
	
	/**
	 * Nothing happens without a code. Each role is granted when the type string contains that
	 * role's value as a substring, so one type attribute can grant several roles.
	 */
	protected void readWritingSystem(String code, String strType, boolean enabled) { 
		if (code != null) {
			EnumSet<WritingSystemRole> roles = EnumSet.noneOf(WritingSystemRole.class);

			if (strType != null) {
				if (strType.contains(WritingSystemRole.VERNACULAR.getValue())) {
					roles.add(WritingSystemRole.VERNACULAR);
				}
				if (strType.contains(WritingSystemRole.GLOSS.getValue())) {
					roles.add(WritingSystemRole.GLOSS);
				}
				if (strType.contains(WritingSystemRole.INTERFACE.getValue())) {
					roles.add(WritingSystemRole.INTERFACE);
				}
			}

			writingSystem = getOrCreateWritingSystem(code, roles);

			writingSystem.setEnabled(enabled);
		}
	}
	
	/**
	 * content is the element's text. Most cases either store it on the open owner object or clear
	 * that object's field. Clearing matters because shared children such as title, name, key and
	 * translation pick their target from whichever field is non-null. Names with no case of their
	 * own fall through to the default branch, which matches on the literal element name and the
	 * parent element.
	 */
	@Override
	protected void endElement(String localName, String content) {
		ElementType type = ElementType.fromValue(localName);
		
		switch (type) {
			case ANALYTICS_PROVIDER: {
				analyticsSource = null;
			} break;
			case AUDIO_SOURCE: {
				source = null;
			} break;
			case BUILD_DATE: {
				project.setBuildDate(content);
			} break;
			case CHANGE: {
				change = null;
			} break;
			case COLOR: {
				currentColor = null;
			} break;
			case COLORS: {
				colorScheme = null;
			} break;
			case DATABASE_KEY: {
				project.setDatabaseKey(content);
			} break;
			case DESCRIPTION: {
				if (style != null) {
					style.setDescription(content);
				}
			} break;
			case DEVICE: {
				device = null;
			} break;
			case DISPLAY_NAME: {
				if (font != null) {
					font.setDisplayName(content);
				} else if (userDetail != null) {
					userDetail.setDisplayName(content);
				}
			} break;
			case DOCUMENT: {
				document = null;
			} break;
			case FEATURES: {
				featureType = "";
			} break;
			case FEED: {
				feed = null;
			} break;
			case FILENAME: {
				handleText(content);
			} break;
			case FONT: {
				font = null;
			} break;
			case IMAGE: {
				// A name already set from a filename child wins. Otherwise the trimmed text
				// content becomes the name, and an image with neither name nor text is removed
				// from its open set, so no unnamed page is kept.
				if (image != null) {
					if (!image.hasName()) {
						if (StringUtils.isNotEmpty(content)) {
							String normalized = StringUtils.normalizeSpace(content);
							image.setName(normalized);
						} else if (images!= null) {
							images.remove(image);
						}
					}
					image = null;
				}
			} break;
			case IMAGES: {
				// image is cleared too, so a page left open inside the set cannot take later
				// placements or text.
				images = null;
				image = null;
			} break;
			case INTERFACE_LANGUAGES: {
				interfaceLanguages = false;
			} break;
			case KEY: {
				// A key goes to the open audio source first. Otherwise a key directly under
				// security sets the access key, and any other key is appended to the project's key
				// list.
				if (source != null) {
					source.setKey(content);
				} else if (getParentElement().equals("security")) {
					getConfig().getAccess().setKey(content);
				} else {
					project.getKeys().add(content);
				}
			} break;
			case KEYBOARD: {
				keyboard = null;
			} break;
			case LEXICAL_MODEL: {
				lexicalModel = null;
			} break;
			// Ending a link or link-id closes the text target that its start opened on the
			// menu item.
			case LINK:
			case LINK_ID: {
				textTarget = null;
			} break;
			case MENU_ITEM: {
				menuItem = null;
			} break;
			case MENU_ITEMS: {
				menuItems = null;
			} break;
			case NAME: {
				// Inside a change, the name becomes a pair under the language from the name start.
				// An audio source name is set only when no change is open.
				if (change != null) {
					change.addPair(language, content);
				} else if (source != null) {
					source.setName(content);
				}
			} break;
			case ONBOARDING_SCREEN: {
				onboardingScreen = null;
			} break;
			case ONBOARDING_SCREEN_VARIANT: {
				onboardingVariant = null;
			} break;
			case PUBLISHING_MODE: {
				project.setPublishingMode(Boolean.parseBoolean(content));
			} break;
			case PWA_BACKGROUND_COLOR: {
				project.getReaderConfig().setBackgroundColor(content);
			} break;
			case PWA_DESCRIPTION: {
				project.getReaderConfig().setDescription(content);
			} break;
			case PWA_ORIENTATION: {
				project.getReaderConfig().setOrientation(content);
			} break;
			case PWA_START_URL: {
				project.getReaderConfig().setStartUrl(content);
			} break;
			case REPOSITORY_FILENAME : {
				BackendType repositoryType = BackendType.fromValue(content);
				project.setRepositoryType(repositoryType);
			} break;
			case REPOSITORY_KEY: {
				project.setRepositoryKey(content);
			} break;
			case REPOSITORY_PROJECT: {
				project.setRepositoryProject(content);
			} break;
			case REPOSITORY_SECRET: {
				project.setRepositorySecret(content);
			} break;
			case FORM: {
				// The enclosing element decides the list: display-names and abbrev are matched
				// case-insensitively, and each form is filed under the lang read at its start.
				if (writingSystem != null) {
					if (getParentElement().equalsIgnoreCase("display-names")) {
						writingSystem.getDisplayNames().add(language, content);
					} else if (getParentElement().equalsIgnoreCase("abbrev")) {
						writingSystem.getAbbreviations().add(language, content);
					}
				}
			} break;
			case SECURITY: {
				security = false;
			} break;
			case STYLE: {
				style = null;
			} break;
			case THUMBNAIL: {
				if (video != null) {
					video.setThumbnail(content);
				}
			} break;
			case TITLE: {
				// Video, then document, then feed is the priority when more than one is open.
				// Titles of user details and menu items arrive through translation elements
				// instead.
				if (video != null) {
					video.setTitle(content);
				} else if (document != null) {
					document.setTitle(content);
				} else if (feed != null) {
					feed.setTitle(content);
				}
				// A title end also ends any open text target, matching the title start that
				// set it.
				textTarget = null;
			} break;
			// Clears currentText after storing, so a stray end tag cannot overwrite the same entry.
			case TRANSLATION: {
				if (currentText != null) {
					currentText.setText(content);
					currentText = null;
				}
			} break;
			case TRANSLATION_MAPPING: {
				translation = null;
			} break;
			case URL: {
				if (feed != null) {
					feed.setUrl(content);
				}
			} break;
			case USER_DETAIL: {
				userDetail = null;
			} break;
			case VIDEO: {
				video = null;
			} break;
			case WRITING_SYSTEM: {
				writingSystem = null;
			} break;
			default: {
				// app-name text fills the entry that the app-name start created and held in
				// currentText.
				if (localName.equals("app-name") && (currentText != null)) {
					currentText.setText(content);

				} else if (localName.equals("api-key")) {
					project.getAppConfig().getFirebase().setApiKey(content);

				} else if (localName.equals("database-filename")) {
					project.setDatabaseFilename(content);
					
				} else if (localName.equals("pin") && getParentElement().equals("security")) {
					getConfig().getAccess().setInputCode(content);
					
				} else if (localName.equals("find")) {
					if (getParentElement().equals("change") && (change != null)) {
						// Turns the entity text back into angle brackets, so "&lt;b&gt;" becomes
						// "<b>" before it is stored as the regex. replace below does the same for
						// the replacement text.
						String value = content.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
						change.setRegex(value);
					}
				} else if (localName.equals("font-name")) {
					if (font != null) {
						font.setFontName(content);
					}
				} else if (localName.equals("font-family")) {
					if (writingSystem != null) {
						writingSystem.setFontFamily(content);
					}
				} else if (localName.equals("replace")) {
					if (getParentElement().equals("change") && (change != null)) {
						String value = content.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
						change.setReplacement(value);
					}
				} else if (localName.equals("online-url") && (video != null)) {
					video.setOnlineUrl(content);
				} else if (localName.equals("package")) {
					project.setPackageName(content);
				} else if (localName.equals("project-name")) {
					project.setProjectName(content);
				} else if (localName.equals("project-description")) {
					project.setProjectDescription(content);
				} else if (localName.equals("project-group")) {
					project.setProjectGroup(content);
				} else if (getParentElement().equals("publishing")) {
					PublishingConfig publishing = project.getPublishingConfig();
					
					if (localName.equals("project-url")) {
						publishing.setProjectUrl(content);
					} else if (localName.equals("url")) {
						publishing.setUrl(content);
					}					
				} else if (getParentElement().equals("signing")) {
					SigningConfig signing = project.getSigningConfig();
					
					if (localName.equals("keystore")) {
						signing.setStoreFile(content);
					} else if (localName.equals("keystore-password")) {
						signing.setStorePassword(content);
					} else if (localName.equals("alias")) {
						signing.setAlias(content);
					} else if (localName.equals("alias-password")) {
						signing.setAliasPassword(content);
					}
				} else if (getParentElement().equals("resigning")) {
					ResigningConfig resigning = project.getResigningConfig();
					
					if (localName.equals("signing-identity")) {
						resigning.setSigningIdentity(content);
					} else if (localName.equals("provisioning-profile")) {
						resigning.setProvisioningProfile(content);
					} else if (localName.equals("ext-provisioning-profile")) {
						resigning.setExtProvisioningProfile(content);
					}					
				} else if (getParentElement().equals("device") && (device != null)) {
					
					if (localName.equals("device-name")) {
						device.setDeviceName(content);
					} else if (localName.equals("device-id")) {
						device.setDeviceId(content);
					} else if (localName.equals("imei")) {
						device.setImei(content);
					} else if (localName.equals("serial")) {
						device.setSerial(content);
					} else if (localName.equals("android-id")) {
						device.setAndroidId(content);
					}
				}
				else if ((getParentElement() != null) && (getParentElement().equals("audio-source")) && (source != null)) {
					
					if (localName.equals("name")) {
						source.setName(content);
					} else if (localName.equals("folder")) {
						source.setFolder(content);
					} else if (localName.equals("address")) {
						source.setAddress(content);
					} else if (localName.equals("dam-id")) {
						source.setDamId(content);
					}
				}
			}
		}
	}
	
	@Override
	protected void startElement(String localName, Attributes attrs) {
		ElementType type = ElementType.fromValue(localName);
		
		switch (type) {
			case ABOUT:{
				// get enabled value 
				String strEnabled = attrs.getValue("enabled");
				if (strEnabled != null) {
					project.getAbout().setEnabled(Boolean.parseBoolean(strEnabled));
				}
			} break;
			case ACCESS_METHODS: {
				String strValue = attrs.getValue("value");
				// The previous methods, including those forced by readAudioSource, are cleared
				// first. Each method is then added when its value appears as a substring, so a
				// value naming both adds download and stream, and a missing value leaves none.
				source.getAccessMethods().clear();

				// get access methods value
				if (strValue != null) {
					if (strValue.contains(PlaybackMode.DOWNLOAD.getValue())) {
						source.getAccessMethods().add(PlaybackMode.DOWNLOAD);
					}
					if (strValue.contains(PlaybackMode.STREAM.getValue())) {
						source.getAccessMethods().add(PlaybackMode.STREAM);
					}	
				}
			} break;
			case ANALYTICS: {
				String strEnabled = attrs.getValue("enabled");
				if (strEnabled != null) {
					getConfig().getAnalytics().setEnabled(StringUtils.toBoolean(strEnabled, false));
				}
			} break;
			case ANALYTICS_PROVIDER: {
				readAnalyticsProvider(attrs);
			} break;
			case ANALYTICS_PARAMETER: {
				String key = attrs.getValue("name");
				String value = attrs.getValue("value");

				if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
					if (analyticsSource != null) {
						analyticsSource.getParameters().put(key, value);
					}
				}
			} break;
			case ANDROID_SDK: {
				String strVersion = attrs.getValue("min");
				if (strVersion != null) {
					int version = Integer.parseInt(strVersion);
					project.setMinSdkVersion(version);
				}
			} break;
			case APK_FILENAME: {
				String append = attrs.getValue("append-version");
				if (append != null) {
					project.setAppendVersionToApk(Boolean.parseBoolean(append));
				}				
			} break;
			case AUDIO_SOURCE: {
				readAudioSource(attrs);
			} break;
			case APP_NAME: {
				String lang = attrs.getValue("lang");

				if (StringUtils.isNotEmpty(lang)) {
					// An empty entry is created now and held in currentText; the app-name end
					// fills in the text. A missing or empty lang files it under "default".
					currentText = project.getAppNames().add(lang, "");
				} else {
					currentText = project.getAppNames().add("default", "");
				}
			} break;
			case APP_DEFINITION: {
				String strType = attrs.getValue("type");
				ProjectType projectType = ProjectType.fromValue(strType);
				setProjectType(projectType);
				
				// This local shadows the field; setProgramVersion then updates the field that
				// readStyleDecl compares against.
				String programVersion = attrs.getValue("program-version");
				if (StringUtils.isNotEmpty(programVersion)) {
					setProgramVersion(programVersion);
					project.setProgramVersion(programVersion);
				}				
			} break;
			case BORDER_IMAGE: {
				String strPos = attrs.getValue("pos");
				String strOrient = attrs.getValue("orient");
				
				if ((strPos != null) && (strOrient != null)) {
					ImagePosition pos = ImagePosition.fromValue(strPos);
					Orientation orient = Orientation.fromValue(strOrient);
					borderImage = getConfig().getBorderImages().addBorderImage(pos, orient);

					String strWidth = attrs.getValue("width");
					String strHeight = attrs.getValue("height");
					
					// A missing or non-numeric width or height becomes 0 through toIntOrDefault.
					borderImage.setWidth(StringUtils.toIntOrDefault(strWidth, 0));
					borderImage.setHeight(StringUtils.toIntOrDefault(strHeight, 0));
				}
			} break;
			case BORDER_IMAGES: {
				String strWidth = attrs.getValue("width");
				String strHeight = attrs.getValue("height");

				if (StringUtils.isNotEmpty(strWidth)) {
					getConfig().getBorderImages().setColumns(StringUtils.toInt(strWidth));
				}

				if (StringUtils.isNotEmpty(strHeight)) {
					getConfig().getBorderImages().setRows(StringUtils.toInt(strHeight));
				}
			} break;
			case BRANCH: {
				String enabled = attrs.getValue("enabled");
				String key = attrs.getValue("key");
				
				BranchConfig branchConfig = getConfig().getBranchConfig();
				 
				branchConfig.setEnabled(StringUtils.toBoolean(enabled, false));
				branchConfig.setKey(key);
			} break;
			case CHANGE: {
				// Changes are read only inside a changes element. The name defaults to "" and
				// enabled defaults to true when the attribute is missing or empty.
				if (changeList != null) {
					String name = attrs.getValue("name");
					if (name == null) {
						name = "";
					}

					String enabledString = attrs.getValue("enabled");
					boolean enabled = true;
					if (StringUtils.isNotEmpty(enabledString)) {
						enabled = Boolean.parseBoolean(enabledString);
					}

					change = changeList.addReplacer(name);
					change.setEnabled(enabled);
				}
			} break;
			case CHANGES: {
				String changesType = attrs.getValue("type");
				// The type is handed to getChangeList, which this class ignores and always answers
				// with the config's change list; subclasses may choose another list.
				changeList = getChangeList(changesType);

				changeList.setModified(false);
			} break;
			case COLOR: {
				// Inside a colors element, a color is looked up by name and added if absent, so
				// repeated names update one entry. Outside colors, only a color under background
				// matters, and it sets the adaptive icon background color.
				if (colorScheme != null) {
					String name = attrs.getValue("name");
					if (name != null) {
						currentColor = colorScheme.findColor(name);
						if (currentColor == null) {
							currentColor = colorScheme.addColor(name);
						}
					}
				} else {			
					if (getParentElement().equals("background")) {
						String color = attrs.getValue("value");
						if (color != null) {
							getConfig().getAdaptiveIcon().setBackgroundColor(color);
						}
					}
				}
			} break;
			case COLOR_MAPPING: {
				if (currentColor != null) {
					String theme = attrs.getValue("theme");
					String color = attrs.getValue("value");
					if ((theme != null) && (color != null)) {
						currentColor.setMapping(theme, color);
					}
				}
			} break;
			case COLOR_SCHEME: {
				String schemeName = attrs.getValue("name");
				if (schemeName != null) {
					getConfig().setColorSchemeName(schemeName);
				}
			} break;
			case COLOR_THEME: {
				String name = attrs.getValue("name");
				if (name != null) {
					ColorThemeSetting theme = getConfig().getColorThemes().find(name);

					if (theme != null) {
						String enabled = attrs.getValue("enabled");
						if (enabled != null) {
							theme.setEnabled(Boolean.parseBoolean(enabled));
						}

						String byDefault = attrs.getValue("default");
						if (byDefault != null) {
							theme.setDefault(Boolean.parseBoolean(byDefault));
						}
					}
				}				
			} break;
			case COLORS: {
				String colorsType = attrs.getValue("type");
				if (colorsType != null) {
					colorScheme = getColorScheme(colorsType);

					// Besides opening the scheme for its colors, the main type makes the main
					// scheme the active one.
					if (colorsType.equals("main")) {
						getConfig().useColorScheme(getConfig().getMainColorScheme());
					}
				}
			} break;
			case COMPRESSION: {
				String strEnabled = attrs.getValue("enabled");
				if (strEnabled != null) {
					project.setCompression(Boolean.parseBoolean(strEnabled));
				}				
			} break;
			case DESCRIPTION: {
				if (userDetail != null) {
					textTarget = userDetail.getDescription();
				}				
			} break;
			case DEVICE: {
				// The device starts with an empty id; the device-id child later sets the real one.
				String id = "";
				device = getConfig().getAccess().getUserStore().newDevice(id);
			} break;
			case DEEP_LINKING: {
				String strEnabled = attrs.getValue("enabled");
				getConfig().getBranchConfig().setDeepLinkingEnabled(StringUtils.toBoolean(strEnabled, false));
			} break;
			case DOCUMENT: {
				document = new DocumentEntry();
				project.getDocuments().add(document);
			} break;			
			case EXPIRY: {
				String strType = attrs.getValue("type");
				String strEnabled = attrs.getValue("stop-on-expiry");
				
				// stop-on-expiry goes through Boolean.parseBoolean, so a missing attribute means
				// false.
				getConfig().getExpiry().setType(ExpiryType.fromValue(strType));
				getConfig().getExpiry().setStopOnExpiry(Boolean.parseBoolean(strEnabled));
			} break;
			case EXPIRY_DATE: {
				String strDate = attrs.getValue("value");
				
				// SimpleDateFormat is lenient by default, so out-of-range month or day numbers
				// roll over rather than fail. Text that does not parse leaves the expiry date
				// unchanged.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // format for date	
				try {
					Date newDate = df.parse(strDate);
					Calendar cal = CalendarUtils.toCalendar(newDate);

					getConfig().getExpiry().setExpiryDate(cal);
				} catch (ParseException e) {
					// an invalid date is ignored
				}
			} break;
			case EXPIRY_DAYS: {
				String strDays = attrs.getValue("value");
				if (StringUtils.isNotEmpty(strDays)) {
					int days = Integer.parseInt(strDays);
					getConfig().getExpiry().setDays(days);
				}
			} break;
			case FEATURE: {
				String name = attrs.getValue("name");
				String value = attrs.getValue("value");
				if ((name != null) && (value != null)) {
					addFeature(name, value);
				}
			} break;
			case FEATURES: {
				// The features type decides where addFeature stores each feature. A missing type
				// becomes "", which matches none of the typed branches, so such features are
				// stored only inside security.
				featureType = attrs.getValue("type");
				if (featureType == null) {
					featureType = "";
				}
			} break;
			case FEED: {
				feed = new FeedEntry();
				project.getFeeds().add(feed);
				
				String id = attrs.getValue("id");
				feed.setId(id);
			} break;
			case FILENAME: {
				readFilenameFormat(attrs);
			} break;
			case FONT: {
				String name = attrs.getValue("family");
				if (name != null) {
					font = getConfig().getFonts().addFont(name);
				}
			} break;
			case FOREGROUND: {
				String strInset = attrs.getValue("inset");
				if (StringUtils.isNotEmpty(strInset)) {
					// The percent sign is stripped before parsing, so "12.5%" becomes an inset of
					// 12.5. The value is parsed as a float and widened to double.
					strInset = strInset.replace("%", "");
					double inset = Float.parseFloat(strInset);
					getConfig().getAdaptiveIcon().setForegroundInset(inset);
				}				
			} break;
			case FORM: {
				language = attrs.getValue("lang");
			} break;
			case GOOGLE_PLAY: {
				String strVerify = attrs.getValue("verify");
				boolean verify = Boolean.parseBoolean(strVerify);
				project.getPublishingConfig().setVerifyGooglePlay(verify);
				
			} break;
			case IMAGE: {
				readImage(attrs);
			} break;
			case IMAGES: {
				String imagesType = attrs.getValue("type");
				images = getImageSet(imagesType);
			} break;
			case INTERFACE_LANGUAGES: {
				// The writing system list is reset and the insert index restarts at 0, so
				// createWritingSystem rebuilds the order from this section.
				interfaceLanguages = true;
				writingSystemIndex = 0;
				
				getConfig().getWritingSystems().reset();
			} break;
			case IPA_FILENAME: {
				String append = attrs.getValue("append-version");
				if (append != null) {
					project.setAppendVersionToIpa(Boolean.parseBoolean(append));
				}				
			} break;
			case IPA_VERSION: {
				String strCode = attrs.getValue("build");
				if (strCode != null) {
					int code = Integer.parseInt(strCode);
					project.setIpaBuildNumber(code);
				}
				
				String strName = attrs.getValue("name");
				if (strName != null) {
					project.setIpaVersionName(strName);
				}				
			} break;
			case INSTALL_LOCATION: {
				String value = attrs.getValue("value");
				if (value != null) {
					project.setInstallLocation(InstallLocation.fromValue(value));
				}
			} break;
			case KEYBOARD: {
				keyboard = getConfig().getKeyboards().addKeyboard("");
			} break;
			case LEXICAL_MODEL: {
				lexicalModel = getConfig().getLexicalModels().addLexicalModel("");
			} break;
			case LINK: {
				if (menuItem != null) {
					textTarget = menuItem.getLink();
				}
			} break;
			case LINK_ID: {
				if (menuItem != null) {
					textTarget = menuItem.getLinkId();
				}
			} break;
			case LIST_ITEM: {
				if (userDetail != null) {
					String value = attrs.getValue("value");
					if (value != null) {
						// The option is added under its value, and its label list becomes the
						// target for the translations inside it.
						textTarget = userDetail.addOption(value).getLabels();
					}
				}
			} break;
			case MENU_ITEM: {
				if (menuItems != null) {
					String strType = attrs.getValue("type");
					menuItem = new MenuItem2();
					menuItem.setType(MenuItemType.fromValue(strType));
					menuItems.add(menuItem);
				}
			} break;
			case MENU_ITEMS: {
				String strType = attrs.getValue("type");
				// Only type "bottom" selects the bottom menu; any other type, or none, selects the
				// main menu. enabled defaults to true.
				if ((strType != null) && (strType.equals("bottom"))){
					menuItems = getConfig().getBottomMenuItems();
				} else {
					menuItems = getConfig().getMenuItems();
				}
				
				String strEnabled = attrs.getValue("enabled");
				menuItems.setEnabled(StringUtils.toBoolean(strEnabled, true));
			} break;
			case META: {
				String name = attrs.getValue("name");
				String lang = attrs.getValue("lang");
				String content = attrs.getValue("content");
				if (StringUtils.isNotEmpty(name) && (getMetadataStore() != null)) {
					// turn "\n" escape sequences into newlines
					content = content.replace("\\n", "\n");
					getMetadataStore().addEntry(name, lang, content);
				}				
			} break;
			case MULTIPLE_APKS: {
				String strEnabled = attrs.getValue("value");
				if (strEnabled != null) {
					project.setMultipleApks(StringUtils.toBoolean(strEnabled, false));
				}				
			} break;
			case NAME: {
				language = attrs.getValue("lang");
			} break;
			case ONBOARDING_SCREEN: {
				onboardingScreen = project.getOnboardingScreens().addOnboardingScreen();
			} break;
			case ONBOARDING_SCREEN_VARIANT: {
				if (onboardingScreen != null) {
					onboardingVariant = onboardingScreen.addDefaultVariant();

					String lang = attrs.getValue("lang");
					if (lang != null) {
						onboardingVariant.setName(lang);
					}
				}
			} break;
			case PUBLISHING: {
				String strMode = attrs.getValue("mode");
				if (strMode != null) {
					project.getPublishingConfig().setPublishingMode(PublishingMode.fromValue(strMode));
				}	
			} break;
			case PWA_MANIFEST: {
				String name = attrs.getValue("name");
				String shortName = attrs.getValue("short-name");
				
				if (name != null) {
					project.getReaderConfig().setName(name);
				}
				
				if (shortName != null) {
					project.getReaderConfig().setShortName(shortName);
				}
			} break;
			case PWA_REPOSITORY: {
				String url = attrs.getValue("url");
				if (url != null) {
					String branch = attrs.getValue("branch");

					project.getReaderConfig().setUseDefaultRepository(false);
					project.getReaderConfig().setRepositoryUrl(url);
					project.getReaderConfig().setBranch((branch != null) ? branch : "");
				}
			} break;
			case PWA_TEXT: {
				String locale = attrs.getValue("lang");
				String strDirection = attrs.getValue("direction");

				// A lang attribute holding the literal text "null" is treated as absent.
				if ((locale != null) && (!locale.equals("null"))) {
					project.getReaderConfig().setLanguage(locale);
				}
				
				if (strDirection != null) {
					TextDirection textDirection = TextDirection.fromValue(strDirection);
					project.getReaderConfig().setTextDirection(textDirection);
				}
			} break;
			case TITLE: {
				// An open user detail takes the title before an open menu item; with neither open,
				// textTarget is left as it was.
				if (userDetail != null) {
					textTarget = userDetail.getTitle();
				} else if (menuItem != null) {
					textTarget = menuItem.getTitle();
				}				
			} break;
			case SCRIPTURE_EARTH: {
				String strNotify = attrs.getValue("notify");
				boolean notify = Boolean.parseBoolean(strNotify);
				project.getPublishingConfig().setNotifyScriptureEarth(notify);
				
			} break;
			case SECURITY: {
				String strMode = attrs.getValue("mode");
				if (StringUtils.isNotEmpty(strMode)) {
					project.getAppConfig().getAccess().setMode(DeviceMode.fromValue(strMode));
				}
				// Set after the mode is read, so every element until the security end routes to
				// access settings.
				security = true;
			} break;
			case SIGNING_IDENTITY: {
				String hash = attrs.getValue("hash");
				if (hash != null) {
					project.getResigningConfig().setSigningIdentityHash(hash);
				}
				
			} break;
			case SPACE_BAR: {
				if (keyboard != null) {
					String strType = attrs.getValue("type");
					String strText = attrs.getValue("value");
					
					keyboard.setSpaceBarType(KeyboardLayoutType.fromValue(strType));
					keyboard.setSpaceBarText(strText);
				}			
			} break;
			case STYLE: {
				readStyle(attrs);
			} break;
			case STYLE_DECL: {
				readStyleDecl(attrs);
			} break;
			case STYLES: {
				String stylesType = attrs.getValue("type");
				styles = getStyleSet(stylesType);
			} break;
			case SYNC_OPTIONS: {
				SyncMode syncAudio = SyncMode.fromValue(attrs.getValue("audio"));
			    project.getPublishingConfig().setAudioSync(syncAudio);
			    SyncMode syncVideo = SyncMode.fromValue(attrs.getValue("video"));
			    project.getPublishingConfig().setVideoSync(syncVideo);
			} break;
			case THUMBNAIL: {
				if (video != null) {
					String value = attrs.getValue("frame");
					
					if (value != null) {
						int frame = StringUtils.toInt(value);
						video.setThumbnailFrame(frame);
					}
				}
			} break;
			case TRAIT: {
				String key = attrs.getValue("name");
				String value = attrs.getValue("value");

				if ((key != null) && (value != null)) {
					// The first open owner receives the trait, in the order keyboard, lexical
					// model, writing system. With none open, use-system-language sets the writing
					// system list flag and any other key becomes an app-wide trait.
					if (keyboard != null) {
						keyboard.put(key, value);
					} else if (lexicalModel != null) {
						lexicalModel.put(key, value);
					} else if (writingSystem != null) {
						applyTrait(key, value);
					} else {
						if (key.equalsIgnoreCase("use-system-language")) {
							boolean enabled = Boolean.parseBoolean(value);
							getConfig().getWritingSystems().setUseSystemLanguage(enabled);
						} else {
							project.getAppConfig().getTraits().putValue(key, value);
						}
					}
				}
			} break;
			case TRANSLATION_MAPPINGS: {
				String defaultLanguage = attrs.getValue("default-lang");
				if (defaultLanguage != null) {
					// Inside security the default language is not applied to the main string
					// table, and the access page store gets no default language here.
					if (!security)
						getConfig().getStringTable().setLanguage(defaultLanguage);
				}
			} break;
			case TRANSLATION_MAPPING: {
				String key = attrs.getValue("id");
				if (key != null) {
					// getOrAddMap returns the existing mapping for a repeated id, so later
					// translations update it rather than duplicating it.
					if (security) {
						translation = getConfig().getAccess().getPageStore().getOrAddMap(key);
					} else {
						translation = getConfig().getStringTable().getOrAddMap(key);
					}
				}
			} break;
			// A translation element fills whichever list is open. A translation mapping wins over
			// a description or title target. The returned entry is held in currentText so that the
			// end tag can store the text, and a missing lang falls back to the default language.
			case TRANSLATION: {
				String locale = attrs.getValue("lang");
				if (StringUtils.isEmpty(locale)) {
					locale = NamedValueList.DEFAULT_LANGUAGE;
				}
				
				if (translation != null) {
					currentText = translation.setItem(locale, "");
				} else if (textTarget != null) {
					currentText = textTarget.add(locale, "");
				}				
			} break;
			case USER_DETAIL: {
				String id = attrs.getValue("code");						
				if (id != null) {
					// The code attribute is passed as both arguments to addUserDetail. A user
					// detail without a code is not opened, so its title, description and list
					// items find no owner.
					userDetail = getConfig().getAccess().getDataStore().addUserDetail(id, id);
					
					String strType = attrs.getValue("type");
					userDetail.setType(strType);
										
					String strRequired = attrs.getValue("required");
					if (StringUtils.isNotEmpty(strRequired)) {
						userDetail.setRequired(StringUtils.toBoolean(strRequired, false));
					}
				}
			} break;
			case VERSION: {
				String strCode = attrs.getValue("code");
				if (strCode != null) {
					int code = Integer.parseInt(strCode);
					project.setVersionCode(code);
				}
				
				String name = attrs.getValue("name");
				if (name != null) {
					project.setVersionName(name);
				}				
			} break;
			case VIDEO: {
				readVideo(attrs);
			} break;
			case PLACEMENT: {
				readPlacement(attrs);
			} break;
			case VIEWER: {
				String strType = attrs.getValue("type");

				if (StringUtils.isNotEmpty(strType)) {
					// Only crosswalk and geckoview, matched case-insensitively, enable the web
					// view. Any other non-empty type leaves the flag unchanged, while a missing or
					// empty type disables it.
					if (strType.equalsIgnoreCase("crosswalk") || strType.equalsIgnoreCase("geckoview")) {
						getConfig().getFonts().getWebView().setEnabled(true);
					}
				} else {
					getConfig().getFonts().getWebView().setEnabled(false);
				}
			} break;
			case URI: {
				String strType = attrs.getValue("type");
				// A missing type attribute becomes UriType.NONE. The value is added as read, even
				// when it is missing.
				UriType uriType = (strType != null) ? UriType.fromValue(strType) : UriType.NONE;
				
				String value = attrs.getValue("value");
				getConfig().getBranchConfig().getUris().add(value, uriType);
			} break;
			case WRITING_SYSTEM: {
				String code = attrs.getValue("code");
				String strType = attrs.getValue("type");
				String strEnabled = attrs.getValue("enabled");
				// A writing system is enabled unless its enabled attribute parses to false.
				boolean enabled = StringUtils.toBoolean(strEnabled, true);
				readWritingSystem(code, strType, enabled);
			} break;
		}
	}
	
	@Override
	public void endDocument() {
		super.endDocument();
		
		Project project = getProject();

		VersionInfo version = project.getVersionInfo();
		int minSdkVersion = project.getMinSdkVersion();
		int minSdkFloor = version.getMinSdkVersion();
		if (minSdkVersion < minSdkFloor) {
			project.setMinSdkVersion(minSdkFloor);
		}

		if (!project.usesFcbhAudio()) {
			for (AnalyticsSource source : getConfig().getAnalytics().getSources()) {
				if (source.getProvider() == AnalyticsProvider.FCBH_DIGEST) {
					source.disable();
				}
			}
		}
		
		applyDefaultMessages();
		applyAccessDefaults();
		renameLegacyColors();
	}
	
	/**
	 * Reuses an existing writing system when one has this name, removing it and inserting it at
	 * the current index so that document order wins. A new one is created with the interface role.
	 * For example, with a list of en and fr and a document listing fr then en, fr is moved to
	 * position 0 and en to position 1.
	 */
	protected WritingSystem createWritingSystem(String name) {
		TypeChoiceList<WritingSystem> choices = project.getAppConfig().getWritingSystems();
		
		WritingSystem item = choices.find(name);
		
		if (item == null) {			
			// create a new item 
			item = new WritingSystem(name);
			item.addRole(WritingSystemRole.INTERFACE);
		} else {
			// remove the existing item in case it appears out of order (ensures it will be added later)
			choices.remove(item);
		}

		// add item at current choice index
		choices.insert(writingSystemIndex, item);
		writingSystemIndex++;

		return item;
	}
	
	/**
	 * Outside interface-languages this class returns null, so writing system elements elsewhere
	 * open nothing and their traits, features and forms are skipped.
	 */
	protected WritingSystem getOrCreateWritingSystem(String name, EnumSet<WritingSystemRole> roles) {
		if (interfaceLanguages) {
			return createWritingSystem(name);
		} else {
			return null;
		}
	}
	
	/**
	 * Routes element text by the enclosing element name from getParentElement(). Branch order
	 * matters: an open image takes the name before the lexical-model and video checks, so those
	 * only see text when no image is open.
	 */
	protected void handleText(String content) {
		String parentName = getParentElement();
		
		// The filename element's parent picks the owner. Font, about, border-image, document,
		// expiry and keyboard are tested before the open image. A font file also takes the format
		// read at the filename start.
		if (parentName.equals("font")) {
			if (font != null) {
				font.setFileName(content);
				font.setFilenameFormat(format);
			}
		} else if (parentName.equals("about")) {
			project.getAbout().setFilename(content);
			
		} else if (parentName.equals("border-image") && (borderImage != null)) {
			borderImage.setName(content);

		} else if (parentName.equals("document")) {
			document.setFilename(content, obfuscated);
			
		} else if (parentName.equals("expiry")) {
			getConfig().getExpiry().setFilename(content);
			
		} else if (parentName.equals("keyboard") && (keyboard != null)) {
			keyboard.setFilename(content);
			
			// A keyboard file ending in the js extension is also recorded as the script file.
			if (StringUtils.hasExtension(content, "js")) {
				keyboard.setScriptFilename(content);
			}				
		} else if (image != null) {
			// normalize whitespace in name
			String normalized = StringUtils.normalizeSpace(content);
			image.setName(normalized);

		} else if (parentName.equals("lexical-model") && (lexicalModel != null)) {
			lexicalModel.setFilename(content);
			
		} else if (parentName.equals("video")) {
			if (video != null) {
				video.setFilename(content);
			}
		}
	}

	public Project getProject() {
		return project;
	}
	
	/**
	 * The type is ignored in this class; subclasses can override this to choose a list by type.
	 */
	protected ReplacerList getChangeList(String type) {
		return getConfig().getChanges();
	}
	
	protected AppConfig getConfig() {
		return project.getAppConfig();
	}
	
	/**
	 * An open image set gets a new page on every call. Otherwise an image under foreground or
	 * background is the matching adaptive icon image, and then an open onboarding variant's image
	 * is used. null means readImage leaves the image fields alone.
	 */
	protected Page getCurrentImage() {
		if (images != null) {
			return images.addImage();
		} else if (getParentElement().equals("foreground")) {
			return getConfig().getAdaptiveIcon().getForegroundImage();
		} else if (getParentElement().equals("background")) {
			return getConfig().getAdaptiveIcon().getBackgroundImage();
		} else if (onboardingVariant != null) {
			return onboardingVariant.getImage();
		}
		return null;
	}
	
	/**
	 * An open menu item's own images win over the type. Without a menu item, a null type opens no
	 * set.
	 */
	protected Section getImageSet(String type) {
		if (menuItem != null) {
			return menuItem.getImages();			
		} else if (type != null) {
			return getConfigImageSet(type);
		}
		return null;
	}

	protected StyleSet getStyleSet(String type) {
		return getConfig().getStyles();
	}
	
	protected String getFeatureType() {
		return featureType;
	}
	
	/**
	 * Image sets are looked up by type only, not created, so an unknown type leaves images null.
	 */
	protected Section getConfigImageSet(String type) {
		return getConfig().getImageSets().find(type);
	}

	/**
	 * A new or existing style under this name is returned with its modified flag cleared. Without
	 * a name, null is returned and nothing is added.
	 */
	protected StyleDefinition createStyle(String name, StyleSet styles) {
		StyleDefinition style = null;
		if (name != null) {
			style = styles.addStyle(name);
			style.setModified(false);
		}
		return style;
	}
	
	@Override
	public void startDocument() {
		super.startDocument();
		featureNames = new ArrayList();
	}
}
