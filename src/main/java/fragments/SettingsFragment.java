package fragments;

import layout.LayoutItem;

import androidx.fragment.app.Fragment;

/** The settings page (a shell until the "Settings screens" issue). */
public class SettingsFragment extends Fragment {
    /** Shows the new value of a settings item. */
    public void updateItem(LayoutItem item) {
    }
}
