package account;

import app.drawer.BaseApplication;
import app.drawer.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import model.AuthCallback;
import model.UserInfo;
import provider.AuthProvider;
import util.ResourceStrings;

/**
 * Base of the account screens (sign up, sign in, password, profile, delete). Each screen is a
 * form that works through the app's AuthProvider, shows its texts from the config's Account_*
 * ids, shows an error in the form, and tells the activity through the Listener.
 */
public class AccountFragment extends Fragment {
    /** Where each user's profile record (email, name) is kept, under the user's id. */
    static final String PROFILES = "profiles";

    /** What an account screen asks of its activity. */
    public interface Listener {
        void onCredentialsEntered(String email, String password);

        void onCancelRequested();

        void onCloseRequested();

        void onSignUpRequested();

        void onSignInRequested();

        void onEnterPasswordRequested(String email, String password);

        void onBackRequested();

        void onReturnToHome();

        void onDismissRequested();

        void onChangePasswordRequested();

        void onChangeProfileRequested();

        void onDeleteAccountRequested();

        void onReturnToStart();
    }

    protected Listener listener;
    private TextView error;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that does not implement Listener leaves listener null, and the screens call
        // it on clicks.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    protected AuthProvider getAuthProvider() {
        // The cast needs the app's Application to be a BaseApplication; any other class throws
        // here.
        return ((BaseApplication) requireActivity().getApplication()).getAuthManager();
    }

    /**
     * Texts come by id from ResourceStrings, not from Android string resources.
     */
    protected static String text(String id) {
        return ResourceStrings.INSTANCE.getString(id);
    }

    /** Inflates the form and gives its title the text of titleId. */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layoutId, String titleId) {
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.account_title)).setText(text(titleId));
        // Every form layout needs an account_error view, and inflate must run before showError
        // writes to it.
        error = view.findViewById(R.id.account_error);
        return view;
    }

    protected EditText field(View view, int id, String hintId) {
        EditText field = view.findViewById(id);
        field.setHint(text(hintId));
        return field;
    }

    protected void button(View view, int id, String textId, View.OnClickListener click) {
        TextView button = view.findViewById(id);
        button.setText(text(textId));
        button.setOnClickListener(click);
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty.
     */
    protected static String value(EditText field) {
        return field.getText().toString().trim();
    }

    /** False, with the error shown, when one of the fields is empty. */
    protected boolean filled(EditText... fields) {
        // Stops at the first empty field; the error is cleared only when every field is filled.
        for (EditText field : fields) {
            if (value(field).isEmpty()) {
                showError("Account_Message_Empty_Field");
                return false;
            }
        }
        showError(null);
        return true;
    }

    protected void showError(String messageId) {
        // Null clears the error text.
        error.setText(messageId != null ? text(messageId) : "");
    }

    /**
     * A callback that runs next on success, and on failure shows the message of the service's
     * error code, or the form's own message (formErrorId) for a code that has none.
     */
    protected AuthCallback then(final Runnable next, final String formErrorId) {
        return new AuthCallback() {
            @Override
            public void onSuccess() {
                // The result may come after the fragment has left its activity; then nothing is
                // run or shown.
                if (isAdded()) {
                    next.run();
                }
            }

            @Override
            public void onError(String code, String message) {
                if (isAdded()) {
                    showError(errorMessageId(code, formErrorId));
                }
            }
        };
    }

    /**
     * Codes not listed here, including null, fall back to the form's own message.
     */
    static String errorMessageId(String code, String formErrorId) {
        if ("ERROR_WRONG_PASSWORD".equals(code)) {
            return "Account_Message_Wrong_Password";
        } else if ("ERROR_USER_NOT_FOUND".equals(code)) {
            return "Account_Message_User_Not_Found";
        } else if ("ERROR_EMAIL_ALREADY_IN_USE".equals(code)) {
            return "Account_Message_Email_In_Use";
        } else if ("ERROR_INVALID_EMAIL".equals(code)) {
            return "Account_Message_Invalid_Email";
        } else if ("ERROR_WEAK_PASSWORD".equals(code)) {
            return "Account_Message_Weak_Password";
        }
        return formErrorId;
    }

    /** Writes the signed-in user's email and name to the user's profile record, then runs next. */
    protected void saveProfile(Runnable next, String formErrorId) {
        AuthProvider auth = getAuthProvider();
        UserInfo user = auth.getUserInfo();
        Map<String, Object> profile = new HashMap<>();
        profile.put("email", user.getEmail());
        profile.put("name", user.getName());
        // The record is written under the user's uid, so each user has exactly one profile record.
        auth.writeData(PROFILES, user.getUid(), profile, then(next, formErrorId));
    }
}
