package app.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app (the one StringUtils that every package imports).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** True when the text holds something other than white space. */
    public static boolean isDefined(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // trim on null throws NullPointerException, which is caught, so null, text that is not
            // a number and text beyond int range all give the default.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int toIntOrDefault(String s, int defaultValue) {
        return toInt(s, defaultValue);
    }

    /** The number that the text starts with, e.g. 12 for "12a"; 0 when it starts with no digit. */
    public static int toNumber(String s) {
        if (s == null) {
            return 0;
        }
        // White space before the digits is allowed: " 7b" gives 7. A run of digits beyond int
        // range gives 0 through toInt.
        Matcher m = Pattern.compile("^\\s*(\\d+)").matcher(s);
        return m.find() ? toInt(m.group(1)) : 0;
    }

    public static boolean toBoolean(String s, boolean defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        // Locale.ROOT keeps the lower-casing the same whatever the device locale.
        String v = s.trim().toLowerCase(Locale.ROOT);
        if (v.equals("true") || v.equals("yes") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0")) {
            return false;
        }
        // Text that is neither word gives the default too.
        return defaultValue;
    }

    public static String fromBoolean(boolean value) {
        return value ? "true" : "false";
    }

    /** Pads the text on the left with zeros up to the given length. */
    public static String padLeft(String s, int length) {
        StringBuilder sb = new StringBuilder();
        // Text already at or past the length comes back unchanged; s must not be null.
        for (int i = s.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    /** The number with leading zeros up to the given count of digits. */
    public static String formatNumber(int value, int digits) {
        return padLeft(Integer.toString(value), digits);
    }

    /** A byte count as "123 B", "4.5 KB", "1.2 MB" ... */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The first division gives K: 1536 bytes gives 1.5 with unit 0, so "1.5 KB". The loop
        // stops at E, so the index never runs past the string.
        String units = "KMGTPE";
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %cB", value, units.charAt(unit));
    }

    /** Splits the text into groups of the given size joined by spaces: "ABCDE", 2 gives "AB CD E". */
    public static String groupCharacters(String s, int size) {
        StringBuilder sb = new StringBuilder();
        // size must be at least 1 for the loop to advance.
        for (int i = 0; i < s.length(); i += size) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(s, i, Math.min(s.length(), i + size));
        }
        return sb.toString();
    }

    public static List<String> split(String s, char separator) {
        List<String> result = new ArrayList<>();
        if (s == null) {
            return result;
        }
        int start = 0;
        // Empty pieces are kept: "a,,b" gives "a", "" and "b"; "" gives one empty piece; null
        // gives an empty list.
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            result.add(s.substring(start, i));
            start = i + 1;
        }
        result.add(s.substring(start));
        return result;
    }

    public static List<String> splitLines(String s) {
        List<String> result = new ArrayList<>();
        if (s != null) {
            // Limit -1 keeps trailing empty lines, so "a\n" gives "a" and "". \r\n comes first in
            // the alternation, so it counts as one break.
            for (String line : s.split("\r\n|\r|\n", -1)) {
                result.add(line);
            }
        }
        return result;
    }

    /** Runs of white space become one space; the ends are trimmed. */
    public static String normalizeSpace(String s) {
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    /** Unicode NFC form, so that names written with combining marks compare equal. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /**
     * Turns the escapes \n, \r and \t into the characters they stand for. Other pairs, \\ too,
     * are kept for Matcher.replaceAll, which reads \\ as one backslash.
     */
    public static String unescape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash at the very end is copied as it is.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    default: sb.append(c).append(n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The extension without its dot, or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A dot counts only after the last separator: "dir.v1/file" has no extension, while
        // ".hidden" gives "hidden".
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > slash ? name.substring(dot + 1) : "";
    }

    public static boolean hasExtension(String name, String extension) {
        return getExtension(name).equalsIgnoreCase(extension);
    }

    public static String stripExtension(String name) {
        String ext = getExtension(name);
        // Cuts the extension and its dot; a null name comes back as null.
        return ext.isEmpty() ? name : name.substring(0, name.length() - ext.length() - 1);
    }

    /** Replaces the characters that file systems refuse with '_'. */
    public static String sanitizeFileName(String name) {
        // name must not be null.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Compares two version texts by the numeric groups that the pattern finds in each (up to three);
     * negative, zero or positive as a is older, the same or newer.
     */
    public static int compareVersions(String a, String b, Pattern pattern) {
        Matcher ma = pattern.matcher(a);
        Matcher mb = pattern.matcher(b);
        boolean fa = ma.find();
        boolean fb = mb.find();
        // A text the pattern finds nothing in counts as older; when both find nothing they are
        // equal.
        if (!fa || !fb) {
            return Boolean.compare(fa, fb);
        }
        // Only capture groups are compared, numerically: with (\d+)\.(\d+), "1.10" is newer than
        // "1.9". A group that matched nothing is null and counts as 0 through toNumber.
        int groups = Math.min(3, Math.min(ma.groupCount(), mb.groupCount()));
        for (int i = 1; i <= groups; i++) {
            int diff = Integer.compare(toNumber(ma.group(i)), toNumber(mb.group(i)));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
