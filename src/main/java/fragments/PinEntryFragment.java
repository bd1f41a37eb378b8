/*
 * A PIN form whose OK button compares the typed text with the access input code of the app config.
 * On a match, accept runs: it clears the one-shot "transaction-pin" setting, pops the back stack
 * to that named entry, and tells the activity the mode from the arguments. A wrong PIN shows a
 * message and empties the field. The hosting activity must implement Callback, because both
 * buttons cast it.
 */
package fragments;

import app.drawer.BaseApplication;
import app.drawer.R;
import app.settings.SettingsList;
import app.settings2.AppConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Asks for the PIN before the add-user form (mode 1) or the users list (mode 2). */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_entry, container, false);
        EditText pin = view.findViewById(R.id.pin_input);
        TextView message = view.findViewById(R.id.pin_message);
        view.findViewById(R.id.pin_ok).setOnClickListener(v -> {
            // Exact string comparison: leading zeros and spaces count.
            if (pin.getText().toString().equals(getAppConfig().getAccess().getInputCode())) {
                accept();
            } else {
                message.setText(R.string.access_pin_wrong);
                pin.setText("");
            }
        });
        view.findViewById(R.id.pin_cancel).setOnClickListener(v -> ((Callback) requireActivity()).onCancelled());
        return view;
    }

    /**
     * The PIN screen leaves the back stack (its entry is named by the "transaction-pin" setting)
     * before the screen that it guards opens.
     */
    private void accept() {
        SettingsList settings = getAppConfig().getSettings();
        // An absent setting gives "", which skips the pop.
        String transactionPin = settings.getStringOrDefault("transaction-pin", "");
        // Removed before any use, so the name applies to one accepted PIN only.
        settings.removeEntry("transaction-pin");
        if (!transactionPin.isEmpty()) {
            // Inclusive: the named entry itself is removed as well as everything added after it.
            getParentFragmentManager().popBackStack(transactionPin, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        ((Callback) requireActivity()).onPinAccepted(requireArguments().getInt("mode"));
    }

    private AppConfig getAppConfig() {
        return ((BaseApplication) requireActivity().getApplication()).getProject().getAppConfig();
    }
}
