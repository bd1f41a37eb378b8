/*
 * Writes a user list to XML for one day and parses it back with the SAX handler. It checks that
 * only that day's user survives, with its date and with a detail value holding XML special
 * characters.
 */
package app.access;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;

public class UserXmlRoundTripTest {
    @Test
    public void theUsersOfOneDayAreWrittenAndReadBack() throws Exception {
        Date today = new Date(1_700_000_000_000L);
        UserList users = new UserList();
        User user = users.createUser();
        user.setDate(today);
        user.addDetail("name", "Ana & \"Bo\"");
        // A second user dated three days earlier (3 × 86,400,000 ms) must be left out by
        // buildXmlForDate.
        users.createUser().setDate(new Date(today.getTime() - 3 * 86_400_000L));

        String xml = new UserXmlWriter().buildXmlForDate(users, today);
        UserList read = new UserList();
        UserListParser parser = new UserListParser();
        parser.setUsers(read);
        // An empty user element is appended before the closing tag; a size of 1 afterwards shows
        // that the parser does not add it.
        String withEmptyUser = xml.replace("</users>", "<user/></users>");
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new ByteArrayInputStream(withEmptyUser.getBytes(StandardCharsets.UTF_8)), parser);

        assertEquals(1, read.size());
        assertEquals(today, read.get(0).getDate());
        assertEquals("Ana & \"Bo\"", read.get(0).getFields().getValue("name"));
    }
}
