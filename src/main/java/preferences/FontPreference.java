package preferences;

/** A settings row whose value is a font; the "Settings screens" issue gives it its members. */
public class FontPreference {
}
