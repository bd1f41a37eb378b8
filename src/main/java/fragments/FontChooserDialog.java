package fragments;

import preferences.FontPreference;
import preferences.PreferenceAdapter;

import androidx.fragment.app.DialogFragment;

/** Lets the user choose the font of a font setting (a shell until the "Settings screens" issue). */
public class FontChooserDialog extends DialogFragment {
    private FontPreference preference;
    private PreferenceAdapter.Listener listener;

    public static FontChooserDialog newInstance(FontPreference preference) {
        FontChooserDialog dialog = new FontChooserDialog();
        dialog.preference = preference;
        return dialog;
    }

    public void setListener(PreferenceAdapter.Listener listener) {
        this.listener = listener;
    }
}
