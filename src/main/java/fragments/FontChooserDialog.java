package fragments;

import app.fonts.FontEntry;
import app.fonts.FontRegistry;
import app.settings2.AppConfig;

import preferences.FontPreference;
import preferences.PreferenceAdapter;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user choose the font of a font setting among the app's font families; the family is
 * stored in the config settings under the setting's key.
 */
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (preference == null) {
            // recreated by the system without its setting: nothing to choose for
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final AppConfig config = SettingsFragment.getProject(requireContext()).getAppConfig();
        FontRegistry fonts = config.getFonts();
        // The list holds one row per registered font, in registry order.
        final String[] families = new String[fonts.size()];
        // -1 marks no row when the current family is none of them.
        int checked = -1;
        for (int i = 0; i < families.length; i++) {
            FontEntry font = fonts.get(i);
            families[i] = font.getFamily();
            if (families[i].equals(preference.getFamily())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(families, checked, (d, which) -> {
                    // The preference shows the new family at once, and the settings store it under
                    // the preference's key.
                    preference.setFamily(families[which]);
                    config.getSettings().putValue(preference.getKey(), families[which]);
                    // A choice closes the dialog, since there is no OK button.
                    dismiss();
                })
                .create();
    }
}
