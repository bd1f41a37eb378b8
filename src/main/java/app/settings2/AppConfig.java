package app.settings2;

import app.colors.ColorScheme;
import app.config.MediaAccess;
import app.colors.ColorThemeList;
import app.colors.ColorThemeSetting;
import app.fonts.FontRegistry;
import app.keyboards.KeyboardList;
import app.keyboards.LexicalModelList;
import app.links.BranchConfig;
import app.menus.MenuItemList;
import app.project.ProjectType;
import app.settings.AccessSettings;
import app.settings.AnalyticsConfig;
import app.settings.AnchorList;
import app.settings.ExpiryRule;
import app.settings.ImageSetList;
import app.settings.MediaItemList;
import app.settings.ReplacerList;
import app.settings.SettingsList;
import app.settings.StringTable;
import app.settings.TypeChoiceList;
import app.settings.TextDirection2;
import app.styles.StyleDefinition;
import app.styles.StyleSet;
import app.writing.WritingSystem;

/**
 * The application configuration: look (styles, colours, fonts), texts and languages, menus,
 * media, access and expiry, as the project config gives them.
 */
public class AppConfig {
    private final StyleSet styles = new StyleSet();
    private final ColorScheme mainColorScheme = new ColorScheme();
    private final ColorThemeList colorThemes = new ColorThemeList();
    private final AccessSettings access = new AccessSettings();
    private final AnalyticsConfig analytics = new AnalyticsConfig();
    private final MediaItemList audioSources = new MediaItemList();
    private final StringTable stringTable = new StringTable();
    private final TypeChoiceList<WritingSystem> writingSystems = new TypeChoiceList<>();
    /** The main features of the config, which are also the user's settings. */
    private final SettingsList settings = new SettingsList();
    /**
     * Kept apart from settings, so traits never show up in getSettings or getString lookups there.
     */
    private final SettingsList traits = new SettingsList();
    private final FirebaseConfig firebase = new FirebaseConfig();
    private final AnchorList borderImages = new AnchorList();
    private final BranchConfig branchConfig = new BranchConfig();
    private final AdaptiveIcon adaptiveIcon = new AdaptiveIcon();
    private final ExpiryRule expiry = new ExpiryRule();
    private final FontRegistry fonts = new FontRegistry();
    private final KeyboardList keyboards = new KeyboardList();
    private final LexicalModelList lexicalModels = new LexicalModelList();
    private final MenuItemList menuItems = new MenuItemList();
    /**
     * Bottom menu items are their own list, separate from the main menu items.
     */
    private final MenuItemList bottomMenuItems = new MenuItemList();
    private final ReplacerList changes = new ReplacerList();
    private final ImageSetList imageSets = new ImageSetList();
    /**
     * Starts as the main scheme; useColorScheme swaps the one in use, while getMainColorScheme
     * keeps returning the original.
     */
    private ColorScheme colorScheme = mainColorScheme;
    private String colorSchemeName;
    /**
     * Projects count as SAB until setProjectType changes it.
     */
    private ProjectType projectType = ProjectType.SAB;
    private final MediaAccess mediaAccess = new MediaAccess();
    /**
     * A plain flag, false for a new config until setExpiryShown.
     */
    private boolean expiryShown;

    public StyleSet getStyles() {
        return styles;
    }

    /**
     * Same object as getStyles; both names reach one StyleSet.
     */
    public StyleSet getStyleRegistry() {
        return styles;
    }

    /** The style of that name, or null. */
    public StyleDefinition getStyle(String name) {
        return styles.findStyle(name);
    }

    /** The value of a property of the named style, or null when the style does not set it. */
    public String getStyleValue(String styleName, String property) {
        return resolveAttribute(getStyle(styleName), property);
    }

    /** The value of a property of the style (which may be null), or null. */
    public String resolveAttribute(StyleDefinition style, String property) {
        // A null style gives null, so getStyleValue also works for unknown style names.
        return (style != null) ? style.getAttribute(property) : null;
    }

    public ColorScheme getMainColorScheme() {
        return mainColorScheme;
    }

    /** The colour scheme in use. */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    /** The name of the default colour theme, "Normal" when none is marked. */
    public String getThemeName() {
        // The first theme marked default wins; with none marked, or no themes at all, the name is
        // "Normal".
        for (ColorThemeSetting theme : colorThemes) {
            if (theme.isDefault()) {
                return theme.getName();
            }
        }
        return "Normal";
    }

    public void useColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
    }

    public void setColorSchemeName(String name) {
        colorSchemeName = name;
    }

    public ColorThemeList getColorThemes() {
        return colorThemes;
    }

    public AccessSettings getAccess() {
        return access;
    }

    public AnalyticsConfig getAnalytics() {
        return analytics;
    }

    public MediaItemList getAudioSources() {
        return audioSources;
    }

    public StringTable getStringTable() {
        return stringTable;
    }

    public TypeChoiceList<WritingSystem> getWritingSystems() {
        return writingSystems;
    }

    public void addWritingSystem(String code) {
        writingSystems.add(new WritingSystem(code));
    }

    /**
     * The enabled writing system the user chose (setting "interface-language"), else the first
     * enabled one, or null when there is none.
     */
    public WritingSystem getInterfaceLanguage() {
        // Disabled writing systems are skipped both as a match and as the fallback.
        WritingSystem first = null;
        for (WritingSystem writingSystem : writingSystems) {
            if (writingSystem.isEnabled()) {
                // When no enabled code equals the setting, the first enabled system is returned
                // instead.
                if (writingSystem.getCode().equals(settings.getString("interface-language"))) {
                    return writingSystem;
                }
                if (first == null) {
                    first = writingSystem;
                }
            }
        }
        return first;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public void setProjectType(ProjectType type) {
        projectType = type;
    }

    /** The text size in px that the user chose; 0 keeps the configured size. */
    public int getTextSize() {
        // 0 is the default passed for a missing "text-size" setting.
        return settings.getIntOrDefault("text-size", 0);
    }

    public SettingsList getSettings() {
        return settings;
    }

    public void setFeature(String name, String value) {
        // Writes to the same list getSettings returns, so features and user settings share one key
        // space.
        settings.putValue(name, value);
    }

    public SettingsList getTraits() {
        return traits;
    }

    public FirebaseConfig getFirebase() {
        return firebase;
    }

    public AnchorList getBorderImages() {
        return borderImages;
    }

    public BranchConfig getBranchConfig() {
        return branchConfig;
    }

    public AdaptiveIcon getAdaptiveIcon() {
        return adaptiveIcon;
    }

    public ExpiryRule getExpiry() {
        return expiry;
    }

    public FontRegistry getFonts() {
        return fonts;
    }

    /**
     * Same object as getFonts.
     */
    public FontRegistry getFontRegistry() {
        return fonts;
    }

    public MediaAccess getMediaAccess() {
        return mediaAccess;
    }

    /** The layout direction the user chose in the settings ("app-layout-direction"), or null. */
    public TextDirection2 getTextDirection() {
        // An unset or unknown setting is handed to TextDirection2.fromValue as it is; its handling
        // decides the result.
        return TextDirection2.fromValue(settings.getString("app-layout-direction"));
    }

    /** Whether the expiry message has been shown for this config. */
    public boolean isExpiryShown() {
        return expiryShown;
    }

    public void setExpiryShown(boolean value) {
        expiryShown = value;
    }

    /** Whether the app must be licensed by the licence server (main feature "license-enabled"). */
    public boolean isLicenseEnabled() {
        return settings.getBoolean("license-enabled");
    }

    public KeyboardList getKeyboards() {
        return keyboards;
    }

    public LexicalModelList getLexicalModels() {
        return lexicalModels;
    }

    /** Keyboards come through Keyman, so it is on when the app has a keyboard. */
    public boolean isKeymanEnabled() {
        // Only keyboards count; lexical models alone do not turn Keyman on.
        return !keyboards.isEmpty();
    }

    public MenuItemList getMenuItems() {
        return menuItems;
    }

    public MenuItemList getBottomMenuItems() {
        return bottomMenuItems;
    }

    public ReplacerList getChanges() {
        return changes;
    }

    public ImageSetList getImageSets() {
        return imageSets;
    }
}
