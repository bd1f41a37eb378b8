package provider;

import access.AccessRequest;

import java.util.Map;

import model.AuthCallback;
import model.DataCallback;
import model.UserInfo;

/**
 * User accounts and the user's data in an online store. Results arrive through the callbacks.
 */
public interface AuthProvider {
    /**
     * None of the account calls return their outcome; it comes only through the callback.
     */
    void signUp(String email, String password, AuthCallback callback);

    void signIn(String email, String password, AuthCallback callback);

    void signInAnonymously(AuthCallback callback);

    void signOut();

    /**
     * Answers at once, without a callback, as do getUserId and getUserInfo.
     */
    boolean isSignedIn();

    String getUserId();

    UserInfo getUserInfo();

    void updateProfile(String displayName, AuthCallback callback);

    void updateEmail(String newEmail, String password, AuthCallback callback);

    void updatePassword(String password, String newPassword, AuthCallback callback);

    void sendPasswordResetEmail(String email, AuthCallback callback);

    /** Re-authenticates with the password; when path is given, first removes the user's data under it. */
    void reauthenticateAndRun(String password, String path, AuthCallback callback);

    /** Deletes the signed-in user's account. */
    void deleteUser(AuthCallback callback);

    /** Merges the data under path/key; a null key makes a new one. Returns the key, or null when signed out. */
    String writeData(String path, String key, Map data, AuthCallback callback);

    /** The records under path whose child lies between start and end, in the child's order. */
    void queryData(String path, String child, String start, String end, boolean startIncluded, DataCallback callback);

    void deleteData(String path, String uid, AuthCallback callback);

    void saveData(String nodeKey, AccessRequest request, AuthCallback callback);
}
