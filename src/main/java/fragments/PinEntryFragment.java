package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Asks for the PIN before the add-user form (mode 1) or the users list (mode 2); a shell until the "Access gate screens" issue. */
public class PinEntryFragment extends Fragment {
    /** Told whether the PIN was accepted. */
    public interface Callback {
        void onPinAccepted(int mode);

        void onCancelled();
    }

    public static PinEntryFragment newInstance(int mode) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }
}
