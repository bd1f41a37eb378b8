package fragments;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Asks for the access code of this device (a shell until the "Access gate screens" issue). */
public class AccessCodeDialog extends DialogFragment {
    /** Gives the device id, checks a code and is told of the result. */
    public interface Listener {
        String getDeviceId();

        void onAccessCodeEntered(String accessCode);

        void onCancel();

        boolean isAccessCodeValid(String accessCode);
    }

    private Listener listener;

    public static AccessCodeDialog newInstance(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt("status-bar-height", statusBarHeight);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
