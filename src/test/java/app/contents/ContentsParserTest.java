/*
 * Checks the contents loader of AppLibrary on small contents documents. It covers equality of
 * items parsed twice from the same XML and how layouts and layout collections inside an item
 * combine. It also checks that a rendered screen includes the title of an item whose link is a
 * reference.
 */
package app.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.config.xml.AppConfigHandler;
import app.html.OutputFormat;
import app.library.AppLibrary;
import app.project.Project;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ContentsParserTest {
    private static ContentsItem parseItem(String body) throws Exception {
        // Parsing the contents alone is done here with a null config.
        AppLibrary library = new AppLibrary(null);
        library.loadContents(new ByteArrayInputStream(("<contents><contents-items><contents-item id='a'>" + body
                + "</contents-item></contents-items></contents>").getBytes(StandardCharsets.UTF_8)));
        return library.getContents().findItem("a");
    }

    @Test
    public void sameItemsAreEqualAndACollectionWithoutALayoutIsSkipped() throws Exception {
        String body = "<title lang='en'>Welcome</title><link location='document' target='welcome.html'/>";
        // Items from two separate parses compare equal, so ContentsItem equality goes by content
        // rather than by identity.
        assertEquals(parseItem(body), parseItem(body));

        // A collection before any layout is dropped and one after the layout is kept; with layout
        // mode none, the item has no layout at all.
        ContentsItem item = parseItem("<layout-collection id='main'/><layout mode='two-pane'/>"
                + "<layout-collection id='second'/>");
        assertEquals("[second]", item.getLayout().getCollections().toString());
        assertNull(parseItem("<layout mode='none'/><layout-collection id='main'/>").getLayout());
    }

    @Test
    public void aReferenceToAnotherCollectionRenders() throws Exception {
        Project project = AppConfigHandler.loadProject(new FileInputStream("src/main/assets/config.xml"));
        AppLibrary library = new AppLibrary(project.getAppConfig());
        // show-titles is switched on, and the rendered HTML is expected to contain the item's
        // title as element text.
        library.loadContents(new ByteArrayInputStream(("<contents><feature name='show-titles' value='true'/>"
                + "<contents-items><contents-item id='a'><title lang='en'>Born again</title><link type='reference' target='C02:JHN.3.3'/></contents-item>"
                + "</contents-items><contents-screens><contents-screen id='main'><item id='a'/></contents-screen>"
                + "</contents-screens></contents>").getBytes(StandardCharsets.UTF_8)));
        String html = new ContentsHtmlWriter(library, OutputFormat.APP).render(library.getContents().getScreens().get(0));
        assertTrue(html.contains(">Born again<"));
    }
}
