/*
 * Holds the access configuration of the app: the device mode, preferences, page texts,
 * registration fields and page styles, along with the device id, access code, generated code,
 * entered code and secret. The constructor creates empty stores with mode ANY_DEVICE, seeds four
 * preferences and then calls syncStyles. syncStyles adds or removes the predefined styles of
 * styleTable so that only rows whose type column matches the current mode stay in the style set.
 * Each mode change goes through setMode, which repeats that sync. Several getters are aliases that
 * return the same store objects under other names.
 */
package app.settings;

import app.access.DataStore;
import app.styles.StyleDefinition;
import app.styles.StyleSet;
import app.util.StringUtils;

import java.security.SecureRandom;

public class AccessSettings {
    /**
     * One generator shared by all instances; generateCode draws every code from it.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Starts as ANY_DEVICE and decides which styleTable rows syncStyles keeps and whether
     * requiresCode is true. It must not be null when either of those runs, because a switch on a
     * null enum throws NullPointerException.
     */
    private DeviceMode mode;

    private DeviceList userStore;
    private SettingsList preferences;
    private StyleSet settingsStore;
    private DataStore dataStore;
    private StringTable pageStore;

    private String deviceId;
    private String accessCode;

    /**
     * Filled lazily by getCode. An empty string counts as absent, because hasCode tests with
     * isNotEmpty.
     */
    private String code;
    /**
     * Read and written only through getInputCode and setInputCode; nothing in this class compares
     * it with code.
     */
    private String inputCode;
    /**
     * Set directly or through setKey. hasSecret treats null and an empty string the same.
     */
    private String secret;

    // Style flags
    private static final String STYLE_CODE_REQUIRED = "C";
    /**
     * These are the letters looked for in column 0 of styleTable. A row typed "CR" matches both
     * CODE_REQUIRED and REGISTER, "C-" matches only CODE_REQUIRED, and "-R" matches only REGISTER;
     * the dash never matches.
     */
    private static final String STYLE_REGISTER = "R";

    /* Type column: contains "C" when used with a required code, "R" when used for registering */
    private final static String styleTable[][] = {

            {"C-", "body.user-access",
                    "Body for User Access",
                    "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
            {"CR", "body.user-add",
                    "Body for Add User",
                    "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
            {"-R", "body.user-registered",
                    "Body for User Registered",
                    "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
            {"C-", "body.user-list",
                    "Body for Users List",
                    "font-family: sans-serif;"},
            {"CR", "div.image-block",
                    "Image block",
                    "text-align: center;"},
            {"CR", "img.top-image",
                    "Top image",
                    "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;"},
            {"CR", "div.title",
                    "Title",
                    "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; text-align: center;"},
            {"CR", "div.message-top",
                    "Message (top)",
                    "padding-top: 0.0em; padding-bottom: 0.0em;"},
            {"CR", "div.message-bottom",
                    "Message (bottom)",
                    "padding-top: 0.9em; padding-bottom: 0.2em;"},
            {"CR", "div.text-line",
                    "Line with text",
                    "padding-top: 0.4em;"},
            {"CR", "div.blank-line",
                    "Blank line",
                    "padding-top: 0;"},
            {"C-", "span.device-id",
                    "Device ID",
                    "font-size: 120%; font-weight: bold;"},
            {"C-", "span.access-code",
                    "Access Code",
                    "font-size: 130%; font-weight: bold;"},
            {"CR", "div.input-form",
                    "Input Form",
                    "padding-top: 0; padding-bottom: 20em;"},
            {"CR", "div.user-detail-title",
                    "User Detail Title",
                    "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;"},
            {"CR", "div.user-detail-description",
                    "User Detail Description",
                    "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;"},
            {"CR", "input.user-detail-input",
                    "User Detail Input",
                    "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
            {"CR", "input.user-detail-input:focus",
                    "User Detail Input Focus",
                    "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
            {"CR", "select.user-detail-list",
                    "User Detail List",
                    "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
            {"CR", "select.user-detail-list:focus",
                    "User Detail List Focus",
                    "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
            {"CR", "span.input-field",
                    "Input Field Span",
                    "display: block; overflow: hidden;"},
            {"C-", "#input-device-id",
                    "Device ID Input",
                    "width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
            {"C-", "#input-device-id:focus",
                    "Device ID Input Focus",
                    "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
            {"C-", "#input-access-code",
                    "Access Code Input",
                    "width: 90%; margin-top: 0.3em; font-size: 140%; padding-left: 0.5em; padding-right: 0.5em; border:none; border-bottom: 2px solid #D0D0D0;"},
            {"C-", "#input-access-code:focus",
                    "Access Code Input Focus",
                    "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
            {"-R", "div.button-block-center",
                    "Button block (center)",
                    "margin-top: 1em; text-align: center;"},
            {"CR", "#submit-button",
                    "Submit button",
                    "margin-top: 1.2em; margin-left: 0.3em; color: #fff; background-color: PrimaryColor; " +
                            "height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; " +
                            "border: none; border-radius: 2px; text-transform: uppercase;"},
            {"CR", "#submit-button:focus",
                    "Submit button (focused)",
                    "outline: 0;"},
            {"-R", "#skip-button",
                    "Skip button",
                    "margin-top: 1.2em; margin-left: 0.3em; color: #000; background-color: #eee; " +
                            "height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; " +
                            "border: none; border-radius: 2px; text-transform: uppercase;"},
            {"-R", "#skip-button:focus",
                    "Skip button (focused)",
                    "outline: 0;"},
            {"-R", "#start-button",
                    "Start button",
                    "margin-top: 2em; color: #fff; background-color: PrimaryColor; " +
                            "height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; " +
                            "border: none; border-radius: 2px; text-transform: uppercase;"},
            {"CR", ".button1",
                    "Button (one on line)",
                    "width: 90%;"},
            {"-R", ".button2",
                    "Button (two on line)",
                    "width: 45%;"},
            {"C-", "div.user-block",
                    "Users List Block",
                    "background-color: AnnotationItemBackgroundColor; " +
                            "box-shadow: 0 1px 2px rgba(0,0,0,0.2); " +
                            "border-radius: 2px;" + " " +
                            "border-bottom: 1px hidden #fff; " +
                            "margin: 0 0 10px 0; " +
                            "padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px"},
            {"C-", "div.user-date",
                    "Users List Date",
                    "width: 100%; text-align: right; font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;"},
            {"C-", "div.app-version",
                    "App Version",
                    "text-align: center; font-weight:normal; font-size: 90%; color: gray; margin-top: 2em;"},
    };

    /**
     * Order matters here: initialize must create the preference list before the put calls, and
     * syncStyles runs last against the fresh style set. With mode ANY_DEVICE no row matches, so no
     * predefined styles exist until setMode picks CODE_REQUIRED or REGISTER.
     */
    public AccessSettings() {
        initialize();
        // Stored as the text "8"; getAccessCodeLength reads it back as an int.
        getPreferences().putString("access-code-length", Integer.toString(8));
        getPreferences().putString("access-code-algorithm", "D");
        getPreferences().putBoolean("require-internet", false);
        // getCalcCode returns this empty string until the preference is changed.
        getPreferences().putString("calc-code", "");

        syncStyles();
    }

    /**
     * Resets the mode and replaces every store with a new empty one; the constructor is its only
     * caller.
     */
    private void initialize() {
        mode = DeviceMode.ANY_DEVICE;
        userStore = new DeviceList();
        preferences = new SettingsList();
        pageStore = new StringTable();
        settingsStore = new StyleSet();
        dataStore = new DataStore();
    }

    /** Match styles to current access mode
     *
     * @param type  specified style character type
     * @return      true if type matches
     */
    private boolean matchesMode(String type) {

        // Only two modes can match anything. ANY_DEVICE, RESTRICTED_DEVICES and CALCULATOR fall to
        // default and reject every row, so syncStyles removes all table styles in those modes.
        switch (getMode()) {
            case CODE_REQUIRED: return type.contains(STYLE_CODE_REQUIRED);
            case REGISTER: return type.contains(STYLE_REGISTER);
            default: return false;
        }
    }

    /** Synchronize user access styles with the current access mode */
    public void syncStyles() {
        // Each row is reconciled on its own. A matching row is added only when its id is missing,
        // which leaves an existing style's attributes untouched. A non-matching row's style is
        // removed if present. Example: going from CODE_REQUIRED to REGISTER keeps "CR" rows such
        // as div.title, removes "C-" rows such as span.device-id, and adds "-R" rows such as
        // #skip-button.
        for (String[] row: styleTable) {
            String type = row[0];
            String id = row[1];
            String name = row[2];
            String attributes = row[3];

            // Every row in styleTable has an id, so the addCategory branch is not reached with
            // this table.
            if (StringUtils.isNotEmpty(id)) {
                // The lookup comes before the mode test because both branches need it: one to
                // avoid adding the style twice, the other to find the style to remove.
                StyleDefinition style =  getSettingsStore().findStyle(id);
                if (matchesMode(type)) {
                    if (style == null) {
                        getSettingsStore().addStyle(id, name, attributes, "")
                        .setPredefined(true);
                    }
                } else {
                    if (style != null)
                        getSettingsStore().removeStyle(style);
                }
            } else {
                getSettingsStore().addCategory(name);
            }
        }
    }

    public int getAccessCodeLength() {
        // Returns 8 from the constructor's "8" unless the preference has been replaced since.
        return getPreferences().getInt("access-code-length");
    }

    public int getCodeLength() {
        // Alias; both names return the same preference value.
        return getAccessCodeLength();
    }

    /** Whether the app asks for the permission to read more device ids (security feature "request-permission"). */
    public boolean isPermissionRequested() {
        return getPreferences().getBoolean("request-permission");
    }

    public String getCalcCode() {
        return getPreferences().getString("calc-code");
    }

    public DeviceList getUserStore() {
        return userStore;
    }
    public SettingsList getPreferences() {
        return preferences;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public StringTable getPageStore() {
        return pageStore;
    }

    public DeviceMode getMode() {
        return mode;
    }

    /**
     * Alias of getMode.
     */
    public DeviceMode getDeviceMode() {
        return getMode();
    }

    /** The access properties ("top-image", "register-allow-skip" ...). */
    public SettingsList getProperties() {
        // Returns the same object as getPreferences, so properties and preferences share one key
        // space.
        return getPreferences();
    }

    /** The texts of the access pages by key. */
    public StringTable getTexts() {
        // Returns the same StringTable as getPageStore.
        return getPageStore();
    }

    /** The fields that the registration form asks for. */
    public DataStore getUserDetails() {
        // Returns the same DataStore as getDataStore.
        return getDataStore();
    }

    /** The styles of the access pages. */
    public StyleSet getStyles() {
        // Returns the same StyleSet that syncStyles edits.
        return getSettingsStore();
    }

    /** Returns the stored code, generating a new one when none is set */
    public String getCode() {
        // The first call, or any call after setCode with null or an empty string, generates and
        // stores a new code. Later calls return that same code until setCode replaces it.
        if (!hasCode())
            code = generateCode();
        return code;
    }

    public String getInputCode() {
        return inputCode;
    }

    /** Random four-digit code (1000-9999) */
    public String generateCode() {
        // nextInt(9000) yields 0 to 8999, and adding 1000 gives 1000 to 9999, so the result always
        // has four digits; for example 0 becomes "1000" and 8999 becomes "9999". Each call draws a
        // new value and stores nothing.
        return String.valueOf(RANDOM.nextInt(9000) + 1000);
    }

    public StyleSet getSettingsStore() {
        return settingsStore;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public DatabaseScope getDatabaseScope() {
        SettingsList preferences = getPreferences();
        // A missing preference falls back to "app-specific". A stored value that names no scope
        // makes fromValue return null, which the check below catches. For example, "top-level"
        // gives TOP_LEVEL and "shared" gives APP_SPECIFIC.
        DatabaseScope scope = DatabaseScope.fromValue(
                preferences.getStringOrDefault("users-database-path", DatabaseScope.APP_SPECIFIC.getValue()));
        if (scope == null)
            scope = DatabaseScope.APP_SPECIFIC;
        return scope;
    }

    public boolean hasDeviceId() {
        return StringUtils.isNotEmpty(deviceId);
    }

    public boolean hasCode() {
        return StringUtils.isNotEmpty(code);
    }

    public boolean requiresCode() {
        // Only RESTRICTED_DEVICES and CODE_REQUIRED need a code. REGISTER returns false here even
        // though it shares "CR" styles with CODE_REQUIRED.
        switch (mode) {
            case RESTRICTED_DEVICES:
            case CODE_REQUIRED:
                return true;
            case CALCULATOR:
            case REGISTER:
            case ANY_DEVICE:
            default:
                return false;
        }
    }

    public void setDeviceId(String _deviceId) {
        this.deviceId = _deviceId;
    }

    public void setAccessCode(String _accessCode) {
        this.accessCode = _accessCode;
    }

    public void setMode(DeviceMode _mode) {
        // The field must be assigned first, because syncStyles reads the new mode through getMode.
        mode = _mode;
        syncStyles();
    }

    public void setCode(String _code) {
        code = _code;
    }

    public void setInputCode(String _inputCode) {
        inputCode = _inputCode;
    }

    /** The access key of the config: the secret that access codes are computed with. */
    public void setKey(String key) {
        // Stores the key as the secret, so hasSecret and getSecret see it afterwards.
        setSecret(key);
    }

    public boolean hasSecret() {
        return StringUtils.isNotEmpty(secret);
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

} // AccessSettings
