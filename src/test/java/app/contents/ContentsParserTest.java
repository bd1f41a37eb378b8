package app.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.library.AppLibrary;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ContentsParserTest {
    private static ContentsItem parseItem(String body) throws Exception {
        AppLibrary library = new AppLibrary(null);
        library.loadContents(new ByteArrayInputStream(("<contents><contents-items><contents-item id='a'>" + body
                + "</contents-item></contents-items></contents>").getBytes(StandardCharsets.UTF_8)));
        return library.getContents().findItem("a");
    }

    @Test
    public void sameItemsAreEqualAndACollectionWithoutALayoutIsSkipped() throws Exception {
        String body = "<title lang='en'>Welcome</title><link location='document' target='welcome.html'/>";
        assertEquals(parseItem(body), parseItem(body));

        ContentsItem item = parseItem("<layout-collection id='main'/><layout mode='two-pane'/>"
                + "<layout-collection id='second'/>");
        assertEquals("[second]", item.getLayout().getCollections().toString());
        assertNull(parseItem("<layout mode='none'/><layout-collection id='main'/>").getLayout());
    }
}
