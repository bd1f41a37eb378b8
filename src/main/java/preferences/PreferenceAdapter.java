package preferences;

/** The rows of the settings page (finished by the "Settings screens" issue). */
public class PreferenceAdapter {
    /** Told when a font row asks for the font chooser. */
    public interface Listener {
        void onFontChooserRequested(FontPreference preference);
    }
}
