/*
 * Checks that TextFileLoader reads UTF-8 text from files and from gzip streams. File text comes
 * back either with CRLF turned into LF and a line break after every line, or as a list of lines
 * without terminators. A subclass that supplies only readContent shows that readLines builds its
 * list from that content.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;

public class TextFileLoaderTest {
    @Test
    public void readsFilesAndGzipDataAsUtf8() throws Exception {
        File file = File.createTempFile("text", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "Désolé\r\nzwei".getBytes(StandardCharsets.UTF_8));
        // "Désolé\r\nzwei" ends as two lines each followed by \n, including the last, which had no
        // terminator in the file.
        assertEquals("Désolé\nzwei\n", TextFileLoader.readFileText(file.getPath()).toString());
        assertEquals(List.of("Désolé", "zwei"), TextFileLoader.readFileLines(file.getPath()));
        TextFileLoader loader = new TextFileLoader() {
            public StringBuilder readContent(String path, boolean isExtensionless) {
                try {
                    return new StringBuilder(Files.readString(new File(path).toPath()));
                } catch (java.io.IOException e) {
                    return null;
                }
            }

            public List loadList(String path, boolean isExtensionless) {
                return null;
            }

            public String resolvePath(String relativePath) {
                return relativePath;
            }
        };
        // Files.readString keeps the \r, so readLines itself must split the CRLF text into the
        // same two lines.
        assertEquals(List.of("Désolé", "zwei"), loader.readLines(file.getPath()));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            // "Désolé\n" is 9 bytes in UTF-8, so 500 copies give 4,500 bytes with two-byte
            // characters throughout, all of which must decode unchanged.
            gzip.write("Désolé\n".repeat(500).getBytes(StandardCharsets.UTF_8));
        }
        String text = TextFileLoader.readGzipText(new ByteArrayInputStream(zipped.toByteArray()));
        assertEquals("Désolé\n".repeat(500), text);
    }
}
