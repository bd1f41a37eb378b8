/*
 * Builds the HTML pages of the access flow (the user list, registration completed, the add-user
 * form, access-code input and code display) plus a CSV export of users, all on top of
 * HtmlBuilder's line output. Every page method follows the same order: reset, doctype, a head
 * whose style block is filled by writeStyles from the access settings, a body with a page class,
 * then content lines and finally getHtml. Texts are looked up by key in the access settings'
 * translation lists, split into lines and passed through formatLine. The page scripts navigate to
 * the relative locations SHARE or SKIP when a share icon or the skip button is used.
 */
package app.access;

import app.settings.NamedValueList;
import app.settings.AccessSettings;
import app.settings.DeviceMode;

import app.settings2.AppConfig;
import app.settings2.Project;

import app.styles.StyleDefinition;
import app.styles.StyleLayout;

import app.util.StringUtils;

import c4.HtmlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one Project and the default Locale taken at construction; the locale is used only for the
 * dates on the user list page.
 */
public class HtmlPageRenderer 
extends HtmlBuilder
{
    private final Project project;
    private final Locale locale;
    
    public HtmlPageRenderer(Project project)
    {
        this.project = project;
        // The default locale is read once here, so a later change of the JVM default does not
        // affect dates rendered by this instance.
        this.locale = Locale.getDefault();
    }
    
    /**
     * Produces one CSV row per user, in list order, with no header row. Every field writes its
     * value followed by a comma, so an empty value leaves just the comma. For example, fields Ann,
     * an empty field and a,"b" give Ann,,"a,""b""", and the date follows when present.
     */
    public List toCsv(UserList users)
    {
        List result;
        StringBuilder sb;
        SimpleDateFormat dateFormatter;
        
        result = new ArrayList();
        sb = new StringBuilder();
        // A fixed pattern and the US locale keep the exported date independent of the device
        // locale; it is the same format the XML files use.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for(User user: users)
        {
            // One builder is reused across users, so it is cleared before each row.
            sb.setLength(0);
            for(UserField field: user.getFields())
            {
                if (StringUtils.isNotEmpty(field.getValue()))
                {
                    // Only values with commas are quoted, with their double quotes doubled; a value
                    // without a comma is written as is.
                    if (field.getValue().contains(","))
                    {
                        sb.append("\"");
                        sb.append(field.getValue().replace("\"", "\"\""));
                        sb.append("\"");
                    }
                    else
                    {
                        sb.append(field.getValue());
                    }
                }
                sb.append(",");
            }
            // The date goes after the last field's trailing comma, with nothing after it; a user
            // without a date ends the row with that comma.
            if(user.hasDate()) sb.append(dateFormatter.format(user.getDate()));
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Renders each user as a user-block div, with one div per non-empty field and, if the user is
     * dated, a user-date div.
     */
    public String renderUserListPage(UserList users)
    {
        reset();
        writeDocType();
        openHtml();
        openHead();
        openStyle();
        
        writeStyles();
        closeStyle();
        closeHead();
        
        openBody("user-list");
        for(User user: users)
        {
            addLine(divStart("user-block"));
            for (UserField field: user.getFields())
            {
                if (StringUtils.isNotEmpty(field.getValue()))
                {
                    // Each non-empty value gets its own user-detail div; empty values are skipped
                    // here, although the CSV keeps their place.
                    addLine(div("user-detail", escapeHtml(field.getValue())));
                }
            }
            if (user.hasDate())
            {
                addLine(div("user-date", formatDate(user.getDate())));
            }
            addLine(divEnd());
        }

        closeBody();
        closeHtml();
        
        return getHtml();
    }
    
    /**
     * Shows the optional top image, the completion title and message, and a start button in a
     * form. The user may be null, in which case %...% placeholders in the message are left as
     * written.
     */
    public String renderRegisteredPage(User user)
    {
        String topImage;
        String blockLine;
        AccessSettings access;

        access = getProject().getProgram().getAccess();
        
        reset();
        writeDocType();
        openHtml();
        openHead();
        openStyle();
        
        writeStyles();
        closeStyle();
        closeHead();
        
        openBody("user-registered");

        topImage = access.getProperties().getString("top-image");
        if (StringUtils.isNotEmpty(topImage))
        {
            addLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageSource(topImage) + "\" /></div>");
        }
        
        blockLine = "";
        // A missing key leaves blockLine empty, so no title div is written.
        NamedValueList translations = access.getTexts().get("Access_Registration_Completed_Title");
        if (translations != null)
        {
            blockLine = translations.getFirstNonEmptyValue();
        }
        if(StringUtils.isNotEmpty(blockLine))
        {
            addLine("<div class=\"title\">" + formatLine(blockLine) + "</div>");
        }    

        blockLine = "";
        translations = access.getTexts().get("Access_Registration_Completed_Message");
        if (translations != null)
        {
            blockLine = translations.getFirstNonEmptyValue();
        }
        if (user != null)
        {
            // Placeholders are replaced before prepareText and line splitting, so a substituted
            // value becomes part of the text that is split into lines.
            blockLine = replaceUserPlaceholders(blockLine, user);
        }
        // Each line becomes a text-line div, and an empty line becomes a blank-line div holding a
        // non-breaking space so the div is not empty.
        for(String line: StringUtils.splitLines(prepareText(blockLine, "")))
        {
            if (StringUtils.isEmpty(line))
            {
                addLine("<div class=\"blank-line\">&nbsp;</div>");
            }
            else
            {
                addLine("<div class=\"text-line\">" + formatLine(line) + "</div>");
            }
        }
        
        addLine("<div class=\"input-form\">");
        addLine("<form>");
        // The button has no script handler on this page; as a submit button inside the form, it
        // submits that form.
        addLine("<div class=\"button-block-center\"><button class=\"button1\" type=\"submit\" id=\"start-button\">" + HtmlBuilder.translate("Button_Start") + "</button></div>");
        addLine("</form>");
        addLine("</div>");
        
        closeBody();
        closeHtml();
        
        return getHtml();
    }
    
    /**
     * Builds the registration form: a titled input for each configured user detail, a device-id
     * field when the device mode requires a code, optional top and bottom message blocks, a submit
     * button and, when allowed, a skip button that is wired up by the script at the end.
     */
    public String renderAddUserPage()
    {
        String topImage, blockLine;
        String inputId, inputType;
        String buttonClass;
        boolean registerAllowSkip;
        AccessSettings access = getProject().getProgram().getAccess();
        
        reset();
        writeDocType();
        openHtml();
        openHead();
        openStyle();
        
        writeStyles();
        closeStyle();
        closeHead();
        
        openBody("user-add");

        topImage = access.getProperties().getString("top-image");
        if (StringUtils.isNotEmpty(topImage))
        {
            addLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageSource(topImage) + "\" /></div>");
        }
        
        NamedValueList translations = access.getTexts().get("Access_Add_User_Title");
        blockLine = "";
        if (translations != null)
        {
            blockLine = translations.getFirstNonEmptyValue();
        }
        // Unlike the other pages, this page writes the title div even when the text is empty.
        addLine(div("title", formatLine(blockLine)));

        writeMessageBlock(access, "Access_Add_User_Message_Top", "message-top");
        
        addLine("<div class=\"input-form\">");
        addLine("<form>");
        for(UserDetail detail: access.getUserDetails())
        {
            addLine(div("user-detail-title", formatLine(detail.getTitle().getFirstNonEmptyValue())));
            if (detail.hasDescription())
            {
                addLine(div("user-detail-description", formatLine(detail.getDescription().getFirstNonEmptyValue())));
            }
            
            // Names and ids come from the detail code; for example, a detail with code email gets
            // the name and id input-email.
            inputId = "input-" + detail.getCode();
            inputType = detail.getInputType().getHtmlType();

            addLine("<span class=\"input-field\">");
            // Only the listed input types produce a control; any other type leaves an empty
            // input-field span under its title.
            switch(detail.getInputType())
            {
            case TEXT:
            case NUMBER:
            case EMAIL_ADDRESS:
            case TELEPHONE_NUMBER:
            case URL:
                addLine("  <input type=\"" + inputType + "\" class=\"user-detail-input\" name=\"" + inputId + "\" id=\"" + inputId + "\" autocomplete=\"off\">");
                break;
            case DROPDOWN_LIST:
                addLine("  <select class=\"user-detail-list\" name=\"" + inputId + "\" id=\"" + inputId + "\">");
                for(DropdownItem item: detail.getOptions())
                {
                    blockLine = item.getLabels().getFirstNonEmptyValue();
                    // An option without its own value submits its label instead; for example, a
                    // label Yes with no value gives an option whose value and text are both Yes.
                    addLine("    <option value=\"" + (item.hasValue() ? item.getValue() : blockLine) + "\">" + blockLine + "</option>");
                }
                addLine("  </select>");
                break;
            default:
                break;
            }
            addLine("</span>");
        }
        
        // The same device-mode check also picks the button text below and takes part in
        // canSkipRegistration, so the device-id field and the skip button never appear together.
        if (isDeviceCodeRequired(access))
        {
            addLine(div("user-detail-title", HtmlBuilder.translate("Security_Device_Id")));
            addLine("<span class=\"input-field\">");
            addLine("<input type=\"text\" name=\"device-id\" id=\"input-device-id\" autocomplete=\"off\">");
            addLine("</span>");
        }

        writeMessageBlock(access, "Access_Add_User_Message_Bottom", "message-bottom");
        
        // When skipping is allowed, both buttons use button2; otherwise the single submit button
        // uses button1.
        buttonClass = "button1";
        registerAllowSkip = canSkipRegistration(access);
        if (registerAllowSkip)
        {
            buttonClass = "button2";
        }
        // blockLine is reused here to hold a translation key: Button_Submit in code-required mode
        // and Button_Sign_Up otherwise.
        blockLine = isDeviceCodeRequired(access)? "Button_Submit" : "Button_Sign_Up";
        
        addLine("");
        addLine("<div class=\"button-block-center\">");
        if (registerAllowSkip)
        {
            addLine("  <button type=\"button\" id=\"skip-button\" class=\"" + buttonClass + "\">" + HtmlBuilder.translate("Button_Skip") + "</button>");
        }
        addLine("  <button type=\"submit\" id=\"submit-button\" class=\"" + buttonClass + "\">" + HtmlBuilder.translate(blockLine) + "</button>");
        addLine("</div>");
        addLine("</form>");
        addLine("</div>");
        addLine("<script>");
        
        // Writes nothing unless skipping is allowed, which leaves an empty script element. The
        // skip-button id that the script looks up exists only under that same condition.
        writeSkipScript(access);

        addLine("</script>");
        
        closeBody();
        closeHtml();
        
        return getHtml();
    }

    /**
     * Shows the access-code entry page. The device code, grouped by groupCharacters, is embedded
     * in the info text together with a share icon, followed by a numeric code input, a submit
     * button and the app version.
     */
    public String renderAccessInputPage(String accessCode)
    {
        String blockLine, code, info;
        AccessSettings access = getProject().getProgram().getAccess();
        String idBlock, iconBlock, shareIcon;

        reset();
        writeDocType();
        openHtml();
        openHead();
        openStyle();
        
        writeStyles();
        closeStyle();
        closeHead();
        
        openBody("user-access");

        // blockLine first holds the top image name and is then reused for the title.
        blockLine = access.getProperties().getString("top-image");
        if (StringUtils.isNotEmpty(blockLine))
        {
            addLine("<div class=\"image-block\"><img class=\"top-image\" src=\"" + imageSource(blockLine) + "\" /></div>");
        }
        
        NamedValueList translations = access.getTexts().get("Access_Input_Title");
        blockLine = "";
        if (translations != null)
        {
            blockLine = translations.getFirstNonEmptyValue();
        }
        if (StringUtils.isNotEmpty(blockLine))
        {
            addLine("<div class=\"title\">" + formatLine(blockLine) + "</div>");
        }

        // For a null or empty accessCode the device-id span stays empty; groupCharacters is only
        // called for a non-empty code.
        code = "";
        if (StringUtils.isNotEmpty(accessCode))
        {
            code = StringUtils.groupCharacters(accessCode, 2);
        }
        
        translations = access.getTexts().get("Access_Input_Info");
        // Without a translation, the info text is just the placeholder, so the page still shows
        // the device-id block on its own.
        info = "%device-id%";
        if (translations != null)
        {
            info = translations.getFirstNonEmptyValue();
        }
        
        idBlock = divStart("device-id-block");
        iconBlock = divStart("share-icon-float-right");
        shareIcon = "<img src=\"" + getShareIconName() + "\" />";
        // The placeholder is replaced by markup before prepareText and splitLines run, so the
        // inserted divs go through those steps and formatLine together with the translated text.
        for(String line: StringUtils.splitLines(prepareText(info.replace("%device-id%", idBlock + iconBlock + "<span onclick=\"onShareDeviceId()\">" + shareIcon + "</span>" + divEnd() + "<span class=\"device-id\">" + code + "</span>" + divEnd()), "")))
        {
            if (StringUtils.isEmpty(line))
            {
                addLine("<div class=\"blank-line\">&nbsp;</div>");
            }
            else
            {
                addLine("<div class=\"text-line\">" + formatLine(line) + "</div>");
            }
        }

        addLine("<div class=\"input-form\">");
        addLine("<form>");
        addLine("<div><span class=\"input-field\"><input type=\"number\" name=\"code\" id=\"input-access-code\"></span></div>");
        addLine("<div class=\"button-block-center\"><button type=\"submit\" id=\"submit-button\" class=\"button1\">" + HtmlBuilder.translate("Button_Submit") + "</button></div>");
        addLine("</form>");
        addLine("</div>");

        addLine("<div class=\"app-version\">" + getProject().getVersionName() + "</div>");
        
        addLine("<script>");
        writeShareDeviceIdScript();
        addLine("</script>");

        closeBody();
        closeHtml();
        
        return getHtml();
    }
    
    /**
     * Shows an access code the same way the input page shows the device id, with a title, the
     * grouped code and a share icon, but without a form.
     */
    public String renderShowCodePage(String accessCode)
    {
        String blockLine, code, info;
        AccessSettings access = getProject().getProgram().getAccess();
        String idBlock, iconBlock, shareIcon;

        reset();
        writeDocType();
        openHtml();
        openHead();
        openStyle();
        
        writeStyles();
        closeStyle();
        closeHead();
        
        openBody("user-access");
        
        NamedValueList translations = access.getTexts().get("Access_Show_Code_Title");
        blockLine = "";
        if (translations != null)
        {
            blockLine = translations.getFirstNonEmptyValue();
        }
        addLine("<div class=\"title\">" + formatLine(blockLine) + "</div>");

        code = StringUtils.groupCharacters(accessCode, 2);
        
        translations = access.getTexts().get("Access_Show_Code_Message");
        info = "%access-code%";
        if (translations != null)
        {
            info = translations.getFirstNonEmptyValue();
        }
        
        // The outer div is given an empty class string where the input page uses device-id-block.
        idBlock = divStart("");
        iconBlock = divStart("share-icon-float-right");
        shareIcon = "<img src=\"" + getShareIconName() + "\" />";
        for(String line: StringUtils.splitLines(prepareText(info.replace("%access-code%", idBlock + iconBlock + "<span onclick=\"onShareAccessCode()\">" + shareIcon + "</span>" + divEnd() + "<span class=\"access-code\">" + code + "</span>" + divEnd()), "")))
        {
            if (StringUtils.isEmpty(line))
            {
                addLine("<div class=\"blank-line\">&nbsp;</div>");
            }
            else
            {
                addLine("<div class=\"text-line\">" + formatLine(line) + "</div>");
            }
        }

        addLine("</div>");
        
        addLine("<script>");
        writeShareAccessCodeScript();
        addLine("</script>");

        closeBody();
        closeHtml();
        
        return getHtml();
    }

    /**
     * Must run between openStyle and closeStyle. Emits CSS for each configured style using the
     * program's colour scheme and theme name, sharing one StringBuilder across every toCss call.
     * It then adds two fixed rules for the blocks used by the code pages.
     */
    private void writeStyles()
    {
        AppConfig config;
        AccessSettings access;
        StringBuilder styleBuilder;

        config = getProject().getProgram();
        access = config.getAccess();
        
        styleBuilder = new StringBuilder();
        for(StyleDefinition style: access.getStyles())
        {
            addLine(style.toCss(config.getColorScheme(), config.getThemeName(), StyleLayout.SINGLE_LINE, styleBuilder));
        }
        addLine("div.device-id-block { }");
        addLine(".share-icon-float-right { float: right; overflow:hidden; }");
    }

    private Project getProject()
    {
        return this.project;
    }

    private void writeShareDeviceIdScript()
    {
        addLine("function onShareDeviceId() {");
        // Both share scripts navigate to the relative location SHARE; the device-id and
        // access-code handlers differ only in name.
        addLine("    window.location.href = 'SHARE';");
        addLine("}");
    }

    private void writeShareAccessCodeScript()
    {
        addLine("function onShareAccessCode() {");
        addLine("    window.location.href = 'SHARE';");
        addLine("}");
    }

    private void writeSkipScript(AccessSettings access)
    {
        if (canSkipRegistration(access))
        {
            addLine("function onSkipRegistration() {");
            addLine("    window.location.href = 'SKIP';");
            addLine("}");
            addLine("document.getElementById(\"skip-button\").addEventListener(\"click\", onSkipRegistration);");
        }
    }
    
    /**
     * Uses the locale taken in the constructor, so the abbreviated month name follows it. The
     * output is the day, the month abbreviation, the year, a bar, then the 24-hour time.
     */
    private String formatDate(Date date)
    {
        return new SimpleDateFormat("dd MMM yyyy | HH:mm", this.locale).format(date);
    }
    
    /**
     * Writes the text for titleKey inside a div of class divClass, line by line as the other pages
     * do. A missing or empty text writes nothing, not even the wrapper div.
     */
    private void writeMessageBlock(AccessSettings access, String titleKey, String divClass)
    {
        NamedValueList translations = null;
        String text;
        
        translations = access.getTexts().get(titleKey);
        text = "";
        if (translations != null)
        {
            text = translations.getFirstNonEmptyValue();
        }
        if (StringUtils.isNotEmpty(text))
        {
            addLine("<div class=\"" + divClass + "\">");
            for(String line: StringUtils.splitLines(prepareText(text, "")))
            {
                if (StringUtils.isEmpty(line))
                {
                    addLine("<div class=\"blank-line\">&nbsp;</div>");
                }
                else
                {
                    addLine("<div class=\"text-line\">" + formatLine(line) + "</div>");
                }
            }
            addLine("</div>");
        }
    }
    
    /**
     * Turns the space before ?, ! and : into a non-breaking space so the mark does not wrap onto a
     * line of its own; for example, Ready ? becomes Ready&nbsp;?. Only a single plain space is
     * matched.
     */
    private static String formatLine(String line)
    {
        return line
            .replace(" ?", "&nbsp;?")
            .replace(" !", "&nbsp;!")
            .replace(" :", "&nbsp;:");
    }

    // User-entered values must not be interpreted as markup
    private static String escapeHtml(String text)
    {
        // A null value is returned unchanged.
        if (text == null)
        {
            return null;
        }
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again; for example, a<b becomes a&lt;b, not a&amp;lt;b.
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    private String getShareIconName()
    {
        return "ic_share_24_black.png";
    }

    /**
     * Skipping is possible only when no device code is required and the register-allow-skip
     * property is true.
     */
    private boolean canSkipRegistration(AccessSettings access)
    {
        return !isDeviceCodeRequired(access) && access.getProperties().getBoolean("register-allow-skip");
    }
    
    /**
     * Replaces each %tag% with that user's field value, HTML-escaped. The lazy pattern takes the
     * shortest tag, so Hi %first% %last% yields the two tags first and last. quoteReplacement
     * keeps any $ or backslash in a value literal for appendReplacement.
     */
    private String replaceUserPlaceholders(String text, User user)
    {
        Pattern pattern;
        Matcher matcher;
        String tag;
        String value;
        StringBuffer result;

        pattern = Pattern.compile("%(.+?)%");
        matcher = pattern.matcher(text);
        result = new StringBuffer(text.length());
        while (matcher.find())
        {
            tag = matcher.group(1);
            value = user.getFields().getValue(tag);
            matcher.appendReplacement(result, Matcher.quoteReplacement(escapeHtml(value)));
        }
        matcher.appendTail(result);
        
        return result.toString();
    }

    private boolean isDeviceCodeRequired(AccessSettings access)
    {
        return access.getDeviceMode() == DeviceMode.CODE_REQUIRED;
    }
}
