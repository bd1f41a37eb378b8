/*
 * Fills a UserList from SAX events of the users XML. Each user element starts a new user, created
 * through the list, with its optional date; detail elements inside it add code/value pairs; and
 * the closing user element clears the current user. setUsers must be called before parsing, since
 * startElement and endDocument both use the list. When the document ends, users with neither a
 * date nor a detail are dropped.
 */
package app.access;

import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;

public class UserListParser 
extends app.xml.BaseXmlHandler
{
    private UserList users;
    private User currentUser;

    public void setUsers(UserList users)
    {
        this.users = users;
    }
    
    @Override
    protected void endElement(String name, String value)
    {
        if (name.equals("user"))
        {
            this.currentUser = null;
        }
    }

    @Override
    protected void startElement(String name, Attributes attributes)
    {
        String code, value;
        Date date;
        String dateStr;
        
        if (name.equals("user"))
        {
            this.currentUser = this.users.createUser();
            // The pattern matches the one UserXmlWriter writes, so stored dates read back. A date
            // that fails to parse leaves the user undated rather than stopping the parse.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateStr = attributes.getValue("date");
            if (StringUtils.isNotEmpty(dateStr))
            {
                try
                {
                    date = dateFormatter.parse(dateStr);
                    if (date != null)
                    {
                        this.currentUser.setDate(date);
                    }
                }
                catch(ParseException pe)
                {
                }
            }
        }
        else if (name.equals("detail"))
        {
            code = attributes.getValue("code");
            value = attributes.getValue("value");
            // A detail that lacks either attribute, or that appears outside a user element, is
            // ignored.
            if (code != null && value != null)
            {
                if (this.currentUser != null)
                {
                    this.currentUser.addDetail(code, value);
                }
            }
        }
    }
    
    @Override
    public void endDocument()
    {
        super.endDocument();
        
        // Remove incomplete user entries
        UserList toRemove = new UserList();
        // Entries are collected first and removed afterwards so that the list is not changed while
        // it is being iterated.
        for(User user: this.users)
        {
            if (!user.hasDate() && !user.hasDetails())
            {
                toRemove.add(user);
            }
        }

        this.users.removeAll(toRemove);
    }
    
}
