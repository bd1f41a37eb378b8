/*
 * Defines the predefined styles of the settings pages, message boxes and user-account screens, and
 * loads them into an AppConfig. Each styleTable row holds an id, a name and attributes; a row with
 * an empty id is a category heading that starts a group. applyStyles walks the rows in order. It
 * overwrites the attributes of a style that already exists and adds the style when it is missing,
 * so calling it again restores the table values. Every resulting entry, category or style, gets
 * type "text" and the single level APP_LEVEL.
 */
package app.settings;

import app.settings2.AppConfig;
import app.styles.StyleDefinition;
import app.styles.StyleLevel;
import app.util.StringUtils;

import java.util.EnumSet;

public abstract class SettingsStyles {
    /**
     * Attribute values use color names such as BackgroundColor or TitlesColor instead of literal
     * colors, and they are copied exactly as written.
     */
    private final static String styleTable[][] = {

            /* Settings Styles */
            {"", "Settings", ""},
            {"body.settings", "Settings Body", "margin-top: 6px; margin-bottom: 60px; margin-left: 0; margin-right: 0; background-color: BackgroundColor; font-size: 16px;"},
            {"body.settings-list", "Settings List Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 3px; margin-right: 3px; background-color: DialogBackgroundColor; font-size: 16px;"},
            {"div.settings-category", "Settings Category", "color: TitlesColor; font-weight:bold; margin-top:12px; margin-left: 6px; margin-right: 6px;"},
            {"div.settings-item", "Settings Item", "padding: 16px;"},
            {"div.settings-separator", "Settings Separator", "border-top: 1px solid SettingsSeparatorColor;"},
            {"div.settings-title", "Settings Item Title", "color: SettingsTitleColor;"},
            {"div.settings-summary", "Settings Item Summary", "color: SettingsSummaryColor; font-size: 90%; margin-top: 2px;"},
            {"div.settings-checkbox-right", "Settings Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
            {"div.settings-checkbox-left", "Settings Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
            {"div.settings-list-title", "Settings List Title", "color: TitlesColor; font-size: 20px; font-weight:bold; margin-top:12px; margin-bottom: 16px;"},
            {"div.settings-list-entry", "Settings List Entry", "margin-top: 16px; margin-bottom: 16px;"},
            {"div.settings-list-entry-name", "Settings List Entry Name", "color: SettingsTitleColor; overflow:hidden; font-size: 18px; margin-top: 6px;"},
            {"div.settings-radio-left", "Settings Radio Button", "float:left; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
            {"div.settings-radio-right", "Settings Radio Button", "float:right; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},


            /* Message Box */
            {"", "Message Box", ""},
            {"body.message", "Message Box Body", "margin: 0; background-color: DialogBackgroundColor; font-size: 16px;"},
            {"div.message-title", "Message Box Title", "padding-left:20px; padding-right:20px; padding-bottom:8px; color: TitlesColor; font-weight:bold; font-size: 125%;"},
            {"div.message-text", "Message Box Text", "padding-left:20px; padding-right:20px; color: TextColor; font-size: 100%;"},
            {"div.message-checkbox", "Message Box Checkbox Block", "padding-left:20px; padding-right:20px; padding-top:24px; padding-bottom:12px;"},
            {"div.message-checkbox-caption", "Message Box Checkbox Caption", "color: TextColor; font-size: 100%; overflow: hidden;"},
            {"div.message-checkbox-left", "Message Box Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 1px; margin-right: 3px; margin-top: 0px;"},
            {"div.message-checkbox-right", "Message Box Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 1px; margin-top: 0px;"},
            {"div.message-footer", "Message Box Footer", "position: absolute; bottom: 0; margin: 0; min-height: 52px; width: 100%;"},
            {"button.message-button", "Message Box Button",
                    "color: TitlesColor; " +
                            "background-color: transparent; " +
                            "font-weight: bold; " +
                            "letter-spacing: .08929em; " +
                            "text-transform: uppercase; " +
                            "height: 36px; min-width: 64px; " +
                            "vertical-align: middle; " +
                            "border: none; " +
                            "outline: none; " +
                            "padding: 0 16px;"},

            /* User Accounts */
            {"", "User Accounts", ""},
            {"ui.user-account.background", "User Accounts Background", "background-color: BackgroundColor; "},
            {"ui.user-account.title", "User Accounts Title", "color: TitlesColor; "},
            {"ui.user-account.text", "User Accounts Text", "color: TextColor; "},
            {"ui.user-account.hint", "User Accounts Hint", "color: HintColor; "},
            {"ui.user-account.button.major", "User Accounts Major Button", "color: ShareButtonTextColor; " +
                    "background-color: ShareButtonColor; " + "text-transform: uppercase;"},
            {"ui.user-account.button.minor", "User Accounts Minor Button", "color: TextColor;"},

    };

        /* Load settings styles from table */
    protected static void applyStyles(AppConfig config) {
        // Rows are handled in table order, so each category is added before the styles listed
        // under it.
        for (String[] row: styleTable) {
            // A fresh set is built for every row, so no two styles share one mutable level set.
            EnumSet<StyleLevel> levels = EnumSet.noneOf(StyleLevel.class);
            levels.add(StyleLevel.APP_LEVEL);
            String id = row[0];
            String name = row[1];
            String attributes = row[2];

            StyleDefinition style;

            // An empty id marks the three category rows: "Settings", "Message Box" and "User
            // Accounts".
            if (StringUtils.isNotEmpty(id)) {
                style = config.getStyles().findStyle(id);
                if (style != null) {
                    // Unlike AccessSettings.syncStyles, this overwrites an existing style, so any
                    // edits to these predefined attributes are reset each time applyStyles runs.
                    style.setAttributes(attributes);
                } else {
                    style = config.getStyles().addStyle(id, name, attributes, "text");
                }
                // Only id rows are marked predefined; category rows are not.
                style.setPredefined(true);
            } else {
                style = config.getStyles().addCategory(name);
            }
            // This runs after both branches, so categories also get type "text"; for new styles it
            // repeats the type already passed to addStyle.
            style.setType("text");
            style.setLevels(levels);
        }

    }
}
