/*
 * Reads text files as UTF-8, either as one string or as a list of lines, and reads a gzip stream
 * whose bytes are passed through ByteDecoder before decompression. The static readers open local
 * paths directly, while readFile and readLines go through the subclass's readContent, which also
 * receives whether the path has no dot in it. On read errors the static readers print the stack
 * trace and return what they have, and readGzipText returns null.
 */
package app.settings2;

import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public abstract class TextFileLoader {

  public static boolean isExtensionless(String path) {
    // A path with no dot anywhere, not just in its last segment, counts as extensionless; null
    // does not.
    return (path != null) && !path.contains(".");
  }

  public static StringBuilder readFileText(final String path) {
    StringBuilder result = new StringBuilder();
    try (InputStream infoIn = new FileInputStream(path)) {
      BufferedReader buffReader =
          new BufferedReader(new InputStreamReader(infoIn, "UTF8"));
      String line;
      while ((line = buffReader.readLine()) != null) {
        // Each line gets "\n" appended, including the last, so the result ends with a newline and
        // any "\r\n" endings become "\n".
        result.append(line);
        result.append("\n");
      }
    } catch (IOException exception) {
      exception.printStackTrace();
    }
    return result;
  }

  public static List readFileLines(final String path) {
    List<String> result = new ArrayList<String>();
    try (InputStream infoIn = new FileInputStream(path)) {
      BufferedReader buffReader =
          new BufferedReader(new InputStreamReader(infoIn, "UTF8"));
      String line;
      while ((line = buffReader.readLine()) != null) {
        // Lines are stored without their line-ending characters; a failed read returns the lines
        // read before the error.
        result.add(line);
      }
    } catch (IOException exception) {
      exception.printStackTrace();
    }
    return result;
  }

  public static String readGzipText(InputStream gzipStream) {
    String result = null;
    try {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int size = -1;
      // The whole compressed stream is read into memory first, with each chunk passed with its
      // size to ByteDecoder before it is buffered.
      while ((size = gzipStream.read(buffer)) != -1) {
        // applied to each chunk read before it is decompressed
        org.sil.app.lib.common.codec.ByteDecoder.decode(buffer, size);
        output.write(buffer, 0, size);
      }
      gzipStream.close();
      final byte[] zipped = output.toByteArray();
      final ByteArrayInputStream bis = new ByteArrayInputStream(zipped);
      // Decompression runs only after the complete input has been collected, so the gzip reader
      // sees the decoded bytes.
      final GZIPInputStream gis = new GZIPInputStream(bis);
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      while ((size = gis.read(buffer)) != -1) {
        bos.write(buffer, 0, size);
      }
      final byte[] unzipped = bos.toByteArray();
      result = new String(unzipped, "UTF-8");
      // Close Streams
      gis.close();
      output.close();
      bos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Reads a file and returns it as a single string
   * @param relativePath is the path of the file
   * @return string contents, or null if the path is empty or no content was read
   */
  protected String readFile(final String relativePath) {
    String result = null;
    // A null or empty path returns null without calling readContent.
    if (StringUtils.isNotEmpty(relativePath)) {
      StringBuilder content = readContent(relativePath,TextFileLoader.isExtensionless(relativePath));
      if (content != null) {
        result = content.toString();
      }
    }
    return result;
  }

  public abstract StringBuilder readContent(final String path, final boolean isExtensionless);

  public abstract List loadList(final String path, final boolean isExtensionless);

  public abstract String resolvePath(final String relativePath);

  public List readLines(final String path) {
    List result = null;
    // The file is read through readFile and its text split into lines. No content gives a null
    // list.
    String content = readFile(path);
    if (content != null) {
      // A null from readFile, for an empty path or missing content, leaves the result null rather
      // than an empty list.
      result = StringUtils.splitLines(content);
    }
    return result;
  }

}
