/*
 * Loads the project config through AppConfigHandler.loadProject, either from the shipped asset or
 * from a small document wrapped in an app-definition root. It checks where the parsed values end
 * up: menu items, documents, feeds, styles, colours, access settings, expiry, languages and
 * interface strings. Further tests cover what the loader changes in older configs, such as legacy
 * bar colours, old message texts, access page keys and the database scope. They also cover layout
 * settings derived from features, style declarations that depend on the version, and malformed XML
 * reported as IOException.
 */
package app.config.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.colors.ColorScheme;
import app.menus.MenuItem2;
import app.menus.MenuItemType;
import app.project.Project;
import app.settings.AccessSettings;
import app.settings.DatabaseScope;
import app.settings.DeviceMode;
import app.settings.NamedValueList;
import app.settings.StringTable;
import app.settings2.AppConfig;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import layout.LayoutItem;
import layout.LayoutItemType;
import org.junit.Test;
import util.ResourceStrings;

public class ProjectConfigTest {
    private static final String ASSETS = "src/main/assets/";

    /**
     * Reads the real config from the assets folder, so these assertions change along with that
     * file.
     */
    private static Project shipped() throws IOException {
        try (InputStream in = new FileInputStream(ASSETS + AppConfigHandler.CONFIG_ASSET)) {
            return AppConfigHandler.loadProject(in);
        }
    }

    /**
     * Wraps the given elements in the root element, so each test supplies only the parts it checks
     * and leaves the rest to the loader.
     */
    private static Project parse(String body) throws IOException {
        String xml = "<app-definition>" + body + "</app-definition>";
        return AppConfigHandler.loadProject(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void shippedConfigPutsItsValuesWhereTheAppReadsThem() throws IOException {
        Project project = shipped();
        AppConfig config = project.getAppConfig();
        assertEquals("Drawer App", project.getDefaultName());
        assertEquals("app.drawer", project.getPackageName());

        // The menu item types are compared as one ordered list, so adding, removing or reordering
        // a shipped menu item breaks this test; each item also needs a non-empty English title.
        List<MenuItemType> types = new ArrayList<>();
        for (MenuItem2 item : config.getMenuItems()) {
            types.add(item.getType());
            assertFalse(item.getTitle("en").isEmpty());
        }
        assertEquals(List.of(MenuItemType.DOCUMENT, MenuItemType.FEED, MenuItemType.IMAGE,
                MenuItemType.LINK, MenuItemType.PHONE, MenuItemType.APP_RATING), types);
        MenuItem2 document = config.getMenuItems().get(0);
        assertEquals("Bienvenue", document.getTitle("fr"));
        // A document item's default link is a file name; the test checks both the project's
        // document entry for it and that the file exists in the assets.
        String filename = document.getLink(NamedValueList.defaultKey);
        assertEquals("Welcome", project.getDocuments().find(filename).getTitle());
        assertTrue(new File(ASSETS + filename).isFile());
        // Feed and image links are ids, resolved through the project's feed list and the
        // illustrations folder respectively.
        String feedId = config.getMenuItems().get(1).getLink(NamedValueList.defaultKey);
        assertTrue(project.getFeeds().find(feedId).getUrl().startsWith("http://127.0.0.1:"));
        String image = config.getMenuItems().get(2).getLink(NamedValueList.defaultKey);
        assertTrue(new File(ASSETS + "illustrations/" + image).isFile());
        // The phone item's link is looked up by language code rather than by the default key.
        assertEquals("tel:+15550100", config.getMenuItems().get(4).getLink("en"));

        for (String style : new String[] {"ui.drawer", "ui.drawer.item.text", "ui.drawer.item.icon",
                "ui.bar.action", "ui.text-on-image"}) {
            // The style name is passed as the assertion message, so a failure names the missing
            // style.
            assertNotNull(style, config.getStyles().findStyle(style));
        }
        assertEquals("#FFFFFF", config.getStyles().findStyle("ui.bar.action").getAttribute("color"));
        assertEquals("#3F51B5", config.getMainColorScheme().getColor("PrimaryColor", "Normal"));

        AccessSettings access = config.getAccess();
        assertEquals(DeviceMode.ANY_DEVICE, access.getMode());
        assertEquals("drawer-app-access", access.getSecret());
        assertEquals("2468", access.getInputCode());
        assertEquals(8, access.getAccessCodeLength());
        assertEquals("Office tablet", access.getUserStore().findDevice("a1b2c3d4e5f60718").getName());
        // The denied-access page text must keep its device-id placeholder.
        assertTrue(access.getPageStore().getValue("Access_Permission_Denied", "en").contains("%device-id%"));
        assertEquals(2, access.getDataStore().size());

        assertFalse(config.getExpiry().hasExpiry());
        assertFalse(config.getExpiry().isExitOnExpiry());

        // Two writing systems are defined: English is the interface language, and French is
        // present but disabled.
        assertEquals(2, config.getWritingSystems().size());
        assertEquals("en", config.getInterfaceLanguage().getCode());
        assertFalse(config.getWritingSystems().find("fr").isEnabled());
        assertEquals("Français", config.getWritingSystems().find("fr").getDisplayNames().getValue("fr"));

        // Loading the project also fills the shared ResourceStrings instance, so interface texts
        // are read through it rather than through the project.
        assertEquals("Start", ResourceStrings.INSTANCE.getString("Button_Start"));
        assertEquals("New documents and news are available.", project.getNotificationText());
    }

    @Test
    public void layoutSettingsListTheSettingsThatTheFeaturesSwitchOn() throws IOException {
        List<String> keys = new ArrayList<>();
        // shipped() is called again below, and each call loads a fresh project.
        for (LayoutItem item : shipped().getLayoutSettings()) {
            keys.add(item.getKey());
        }
        // The language choice needs a second enabled interface language.
        assertEquals(List.of("app-layout-direction", "keep-screen-on"), keys);
        LayoutItem direction = shipped().getLayoutSettings().get(0);
        assertEquals("ltr", direction.getValue());
        assertEquals("Settings_Category_Interface", direction.getCategory());
        assertEquals(4, direction.getOptionValues().length);

        // With a second enabled interface language, the language list setting comes first. Its
        // options are only the enabled codes in document order: de is disabled, leaving en and fr.
        // Its labels are Language_ plus the code, and its value is the first code.
        Project project = parse("<interface-languages>"
                + "<writing-system code='en'/><writing-system code='de' enabled='false'/>"
                + "<writing-system code='fr'/></interface-languages>"
                + "<features type='main'><feature name='settings-interface-language' value='true'/>"
                + "<feature name='settings-keep-screen-on' value='true'/></features>");
        LayoutItem language = project.getLayoutSettings().get(0);
        assertEquals(LayoutItemType.LIST, language.getType());
        assertEquals("en", language.getValue());
        assertArrayEquals(new String[] {"en", "fr"}, language.getOptionValues());
        assertArrayEquals(new String[] {"Language_en", "Language_fr"}, language.getOptionLabels());
        // The keep-screen-on feature becomes a checkbox setting after the language list.
        assertEquals(LayoutItemType.CHECKBOX, project.getLayoutSettings().get(1).getType());
    }

    @Test
    public void legacyBarColorsBecomeThePrimaryAndAudioBarColors() throws IOException {
        // Old configs gave bars a top and a bottom colour. The loader takes ActionBarTopColor's
        // value as the primary colour, replacing the one given. It points ActionBarColor mappings
        // that named the top colour at PrimaryColor, keeps its Dark mapping, and copies
        // AudioBarTopColor into AudioBarColor. Finally it removes all four top and bottom colours.
        Project project = parse("<colors type='main'>"
                + "<color name='PrimaryColor'><color-mapping theme='Normal' value='#000000'/></color>"
                + "<color name='ActionBarTopColor'><color-mapping theme='Normal' value='#112233'/></color>"
                + "<color name='ActionBarBottomColor'><color-mapping theme='Normal' value='#445566'/></color>"
                + "<color name='ActionBarColor'><color-mapping theme='Normal' value='ActionBarTopColor'/>"
                + "<color-mapping theme='Dark' value='#101010'/></color>"
                + "<color name='AudioBarTopColor'><color-mapping theme='Dark' value='#778899'/></color>"
                + "<color name='AudioBarColor'/><color name='AudioBarBottomColor'/></colors>"
                + "<styles><style name='ui.bar.action'>"
                + "<style-decl property='background-color' value='ActionBarTopColor'/></style></styles>");
        ColorScheme colors = project.getAppConfig().getMainColorScheme();
        assertEquals("#112233", colors.getColor("PrimaryColor", "Normal"));
        assertEquals("PrimaryColor", colors.getColor("ActionBarColor", "Normal"));
        assertEquals("#101010", colors.getColor("ActionBarColor", "Dark"));
        assertEquals("#778899", colors.getColor("AudioBarColor", "Dark"));
        for (String gone : new String[] {"ActionBarTopColor", "ActionBarBottomColor", "AudioBarTopColor",
                "AudioBarBottomColor"}) {
            assertNull(gone, colors.findColor(gone));
        }
        // Style values that named a removed colour are renamed to PrimaryColor as well.
        assertEquals("PrimaryColor", project.getAppConfig().getStyles().findStyle("ui.bar.action")
                .getAttribute("background-color"));
    }

    @Test
    public void oldMessagesAndAccessPagesAreMigrated() throws IOException {
        // The sign-in error's old text is replaced in both English and French, while the sign-up
        // error keeps the text given. A Language_ entry whose only translation is for a custom
        // code is removed from the table, and that code is added as a writing system.
        Project project = parse("<translation-mappings>"
                + "<translation-mapping id='Account_Message_Sign_In_Error'>"
                + "<translation lang='en'>Check your internet connection.</translation>"
                + "<translation lang='fr'>Vérifiez votre connexion Internet.</translation></translation-mapping>"
                + "<translation-mapping id='Account_Message_Sign_Up_Error'>"
                + "<translation lang='en'>We could not sign you up.</translation></translation-mapping>"
                + "<translation-mapping id='Language_hin'><translation lang='custom'>Hindi</translation>"
                + "</translation-mapping></translation-mappings>"
                + "<security mode='register'><translation-mappings>"
                + "<translation-mapping id='Access_Generate_Title'><translation lang='en'>Add</translation>"
                + "</translation-mapping></translation-mappings></security>");
        AppConfig config = project.getAppConfig();
        StringTable table = config.getStringTable();
        assertEquals("Sorry, we were unable to sign you in.", table.getValue("Account_Message_Sign_In_Error", "en"));
        assertEquals("Désolé, nous n'avons pas pu vous connecter.",
                table.getValue("Account_Message_Sign_In_Error", "fr"));
        assertEquals("We could not sign you up.", table.getValue("Account_Message_Sign_Up_Error", "en"));
        assertNull(table.findMap("Language_hin"));
        assertTrue(config.getWritingSystems().hasCode("custom"));

        // Access page keys inside the security element are renamed, so Access_Generate_Title
        // becomes Access_Add_User_Title; register mode gives a top-level database scope with users
        // under /users/.
        AccessSettings access = config.getAccess();
        assertEquals("Add", access.getPageStore().getValue("Access_Add_User_Title", "en"));
        assertEquals(DatabaseScope.TOP_LEVEL, access.getDatabaseScope());
        assertEquals("/users/", project.getUsersPath());

        // Mode any gives an app-specific scope. Its users path is built from the package name with
        // dots turned into hyphens, so org.example.app gives /apps/org-example-app/users/.
        Project open = parse("<package>org.example.app</package><security mode='any'/>");
        assertEquals(DatabaseScope.APP_SPECIFIC, open.getAppConfig().getAccess().getDatabaseScope());
        assertEquals("/apps/org-example-app/users/", open.getUsersPath());
        // No program-version attribute: the placeholder expands to nothing.
        open.getTemplate().setValue("v%program-version% %version-name%");
        // The version name expands to 1.0, so the text is v, a space, then 1.0.
        assertEquals("v 1.0", open.getTemplateText());
    }

    @Test
    public void anUnreadableExpiryDateIsIgnored() throws IOException {
        Calendar now = Calendar.getInstance();
        // An expiry date the loader cannot read is dropped, so nothing expires even though
        // stop-on-expiry is still read as true. A past date in year-month-day form is expired at
        // the current time.
        Project bad = parse("<expiry type='date' stop-on-expiry='true'><expiry-date value='31.12.2000'/></expiry>");
        assertTrue(bad.getAppConfig().getExpiry().isExitOnExpiry());
        assertFalse(bad.getAppConfig().getExpiry().isExpired(now, now));

        Project past = parse("<expiry type='date'><expiry-date value='2000-12-31'/></expiry>");
        assertTrue(past.getAppConfig().getExpiry().isExpired(now, now));
    }

    @Test
    public void styleDeclarationsFollowTheProgramVersion() throws IOException {
        // With program-version 3.1, a declaration applies only when 3.1 lies in its
        // fromVersion..toVersion range: color (from 2.0) is kept, and margin (up to 3.0) is
        // dropped.
        String xml = "<app-definition program-version='3.1'><styles><style name='s'>"
                + "<style-decl property='color' value='#111111' fromVersion='2.0'/>"
                + "<style-decl property='margin' value='1px' toVersion='3.0'/></style></styles></app-definition>";
        Project project = AppConfigHandler.loadProject(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("#111111", project.getAppConfig().getStyles().findStyle("s").getAttribute("color"));
        assertNull(project.getAppConfig().getStyles().findStyle("s").getAttribute("margin"));
    }

    @Test(expected = IOException.class)
    public void aMalformedConfigIsAnIOException() throws IOException {
        // An unclosed element is a parse error, which loadProject reports as IOException.
        parse("<menu-items>");
    }
}
