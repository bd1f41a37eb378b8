/*
 * Turns the users dated on one day into an XML document and names the file for that day. It uses
 * the users/user/detail layout and the date format that UserListParser reads back.
 */
package app.access;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserXmlWriter extends c4.TextBuilder
{
    public String buildXmlForDate(UserList users, Date date)
    {
        DateFormat dateFormatter;
        
        clear();
        
        appendLine("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        appendLine("<users>");
        for(User user: users)
        {
            // Only users whose date falls on the same day as date are written; other users are
            // left out of this file.
            if (app.util.CalendarUtils.isSameDay(user.getDate(), date))
            {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                appendIndentedLine(1, "<user" + (user.hasDate()? (" date=\"" + dateFormatter.format(user.getDate()) + "\"") : "") + ">");
                for(UserField field: user.getFields())
                {
                    // Every field is written, including empty ones; for example, code name with
                    // value A&B becomes a detail with value="A&amp;B".
                    appendIndentedLine(2, "<detail code=\"" + escapeXml(field.getCode()) + "\" value=\"" + escapeXml(field.getValue()) + "\"/>");
                }
                appendLine("</user>");
            }
        }
        appendLine("</users>");
        
        return getText();
    }

    /**
     * Names are u-, then the date as yyyy-MM-dd, then .xml, giving one file per day.
     */
    public static String fileNameFor(Date date)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return  "u-" + dateFormat.format(date) + ".xml";
    }

    // Attribute values must not break the stored XML
    private static String escapeXml(String text)
    {
        if (text == null)
        {
            return null;
        }
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
