/*
 * Implements the provider's account operations on Firebase Authentication, reading the current
 * user from FirebaseAuth.getInstance() at the time of each call. Every asynchronous Firebase task
 * here gets a completion listener that leads to one of two reporters. Sign-in, sign-up and
 * anonymous sign-in use the reporter that extracts an auth error code; the others report an empty
 * code. Email and password changes first reauthenticate with the old password and then run the
 * change from helper callbacks. Two fields hold the latest completion and data callbacks, which
 * subclasses set before their own work and fire through the notify methods.
 */
package auth.firebase;

import model.AuthCallback;
import model.DataCallback;
import model.ProviderData;
import model.UserInfo;

import app.util.StringUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuthException;

import provider.AuthProvider;

public abstract class AuthManager implements AuthProvider {


    /**
     * Holds only the most recently set completion callback; notifySuccess and notifyError report
     * to whichever one is set at the moment they run.
     */
    private AuthCallback completionCallback;
    /**
     * Latest data-query callback; notifyData delivers to it, and notifyError falls back to it only
     * while completionCallback is null.
     */
    private DataCallback dataCallback;

    //region common
    // When a path is given, the data stored under it for this user is removed before the user task runs.
    private void reauthenticateThenRun(
            final FirebaseUser user,
            final String path,
            final AuthCallback callback) {
        // With a non-empty path, the user's data is deleted first and the reload runs only if that
        // succeeds, so a delete failure reaches the caller with no reload. With no path, the
        // reload runs straight away.
        if (StringUtils.isNotEmpty(path)) {
            // The uid is passed as the child key under path; in DatabaseAuthManager, path "notes"
            // and uid "abc" remove the node notes/abc. deleteData also stores this anonymous
            // callback as the completion callback.
            deleteData(path, user.getUid(), new AuthCallback() {
                @Override
                public void onSuccess() {
                    continueWithUser(user, callback);
                }

                @Override
                public void onError(String code, String message) {
                    callback.onError(code, message);
                }
            });
        } else {
            reloadUser(user, callback);
        }
    }

    /**
     * Final step of the reauthenticate-and-run chain; the caller hears the outcome only through
     * the reload task.
     */
    private void continueWithUser (FirebaseUser user, AuthCallback callback) {
        reloadUser(user, callback);
    }

    /**
     * Route for sign-in and sign-up tasks, whose failures may carry an auth error code.
     */
    private void onAuthTaskComplete(final Task task, final AuthCallback callback) {
        reportAuthTaskResult(task, callback);
    }

    /**
     * Package-private so the reauth update listeners in this package report through the same path
     * as the methods here; any failure reports an empty code.
     */
    void onTaskComplete(Task task, AuthCallback callback) {
        reportTaskResult(task, callback);
    }

    /**
     * Called from the reauthentication success callback in reauthenticateAndRun; it adds no step
     * of its own.
     */
    private void continueReauthenticate(
            final FirebaseUser user,
            final String path,
            final AuthCallback callback) {
        reauthenticateThenRun(user,path,callback);
    }

    /**
     * Refreshes the user's profile from the server; the callback learns the outcome when the
     * reload task completes, not when this method returns.
     */
    private void reloadUser(FirebaseUser user, final AuthCallback callback) {
        user.reload()
                .addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onTaskComplete(task,callback);
                            }
                        });
    }

    /**
     * Used for sign-in and sign-up. Failures that are FirebaseAuthException exceptions supply a code from getErrorCode(); every
     * other failure reports an empty code.
     */
    private void reportAuthTaskResult(Task task, AuthCallback callback) {
        if (task.isSuccessful()) {
            notifyCallbackSuccess(callback);
        } else {
            reportFirebaseError(task, callback);
        }
    }

    private void reportTaskResult(Task task, AuthCallback callback) {
        if(task.isSuccessful()) {
            notifyCallbackSuccess(callback);
        } else {
            reportGenericError(task, callback);
        }
    }

    /**
     * The exception is read as a FirebaseException. A null exception gives an empty message, and
     * any FirebaseException that is not an auth exception reports code "" along with its message.
     */
    private void reportFirebaseError(Task task, AuthCallback callback) {
        FirebaseException e = (FirebaseException) task.getException();

        String message = e != null ? e.getMessage() : "";
        String code = "";

        if(e instanceof FirebaseAuthException) {
            code = ((FirebaseAuthException) e).getErrorCode();
        }

        // When callback is null the error is dropped.
        if (callback != null) { callback.onError(code, message); }
    }

    /**
     * Accepts any Throwable and reports an empty code; a task that failed without an exception
     * also reports an empty message.
     */
    private void reportGenericError(Task task, AuthCallback callback) {
        Throwable e = task.getException();

        String message = e != null ? e.getMessage() : "";
        if (callback != null) { callback.onError("", message); }

    }

    private void notifyCallbackSuccess(AuthCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    //endregion

    //region protected

    protected void notifyError(String code, String message) {
        // completionCallback takes precedence, so when both callbacks are set, only it hears the
        // error.
        if(completionCallback!=null) {
            completionCallback.onError(code, message);
        } else if (dataCallback!=null) {
            dataCallback.onError(code, message);
        }
    }

    /**
     * Delivers only to dataCallback; when none is set, the results are discarded.
     */
    protected void notifyData(ProviderData results) {
        if(dataCallback!=null) {
            dataCallback.onData(results);
        }
    }

    /**
     * Only completionCallback hears success; query results reach dataCallback through notifyData
     * instead.
     */
    protected void notifySuccess() {
        if(completionCallback!=null) {
            completionCallback.onSuccess();
        }
    }

    /**
     * Builds the credential from the current user's email and password. With no user, or an empty
     * email, the callback is never called.
     */
    public void reauthenticate (String password, final AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            String email = user.getEmail();
            if (email != null && StringUtils.isNotEmpty(email)) {
                // The outcome goes through onTaskComplete, so a wrong password is reported with an
                // empty code and the exception's message.
                user.reauthenticate(EmailAuthProvider.getCredential(email, password)).addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onTaskComplete(task,callback);
                            }
                        });
            }
        }
    }

    /**
     * Subclasses call this at the start of each operation. Passing null makes notifySuccess do
     * nothing and lets notifyError fall back to dataCallback.
     */
    protected void setCompletionCallback (AuthCallback callback) {
        completionCallback = callback;
    }

    protected void setDataCallback (DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    //endregion

    //region Implementation

    @Override
    public UserInfo getUserInfo() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // Builds a fresh snapshot of uid, email and display name, and returns null when nobody is
        // signed in. The email and name are whatever FirebaseUser returns, which may be null.
        if (user != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(user.getUid());
            userInfo.setEmail(user.getEmail());
            userInfo.setName(user.getDisplayName());
            return userInfo;
        }
        return null;
    }

    @Override
    public void updateProfile(final String displayName, final AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // With no signed-in user, no request is sent and the callback is not called.
        if(user!=null) {
            UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();
            // Only the display name is set on the request, so other profile fields are left
            // unchanged.
            builder.setDisplayName(displayName);
            UserProfileChangeRequest request = builder.build();
            user.updateProfile(request)
                    .addOnCompleteListener(
                            new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    onTaskComplete(task,callback);
                                }
                            });
        }
    }

    @Override
    public String getUserId() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Returns null when nobody is signed in, which is the same test isSignedIn uses.
        if(auth.getCurrentUser()!=null) {
            return auth.getCurrentUser().getUid();
        } else {
            return null;
        }
    }

    @Override
    public void updatePassword(String password, final String newPassword, final AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        // Runs in two steps: reauthenticate with the old password, then
        // ReauthUpdatePasswordCallback sets newPassword on the captured user. A failure at either
        // step reaches callback. With no user, neither step runs.
        if(user!=null) {
            reauthenticate(password, new ReauthUpdatePasswordCallback(this, user, newPassword, callback));
        }
    }

    @Override
    public void sendPasswordResetEmail(String email, AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Needs no signed-in user. The outcome goes through the generic reporter, so failures
        // carry an empty code.
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onTaskComplete(task,callback);
                            }
                        });
    }

    @Override
    public boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return  (auth.getCurrentUser()!=null);
    }

    @Override
    public void signInAnonymously(AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Reported like sign-in, with the auth error code on failure.
        auth.signInAnonymously()
                .addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onAuthTaskComplete(task,callback);
                            }
                        });
    }

    @Override
    public void updateEmail(String newEmail, String password, final AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        if(user!=null) {
            // Same two-step shape as updatePassword: reauthenticate, then
            // ReauthUpdateEmailCallback applies newEmail to the user captured here.
            reauthenticate(password, new ReauthUpdateEmailCallback(this, user, newEmail, callback));
        }
    }

    @Override
    public void signUp(String email, String password, AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // On success Firebase also signs the new account in, which isSignedIn and getUserId then
        // reflect.
        auth.createUserWithEmailAndPassword(email,password)
                .addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onAuthTaskComplete(task,callback);
                            }
                        });
    }

    @Override
    public void deleteUser(AuthCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // Removes the account only, not its database data; with no current user the callback
            // is not called.
            user.delete()
                    .addOnCompleteListener(
                            new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    onTaskComplete(task, callback);
                                }
                            });
        }
    }

    @Override
    public void signOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Runs synchronously with no callback. Afterwards getCurrentUser() returns null, so the
        // current-user methods here return null or do nothing.
        auth.signOut();
    }

    @Override
    public void signIn(String email, String password, AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword(email,password)
                .addOnCompleteListener(
                        new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                onAuthTaskComplete(task,callback);
                            }
                        });
    }

    /**
     * Chains three steps: reauthenticate with password, then delete the user's data under path if
     * one is given, then reload the user. The first failure stops the chain and reaches callback,
     * so with a wrong password nothing is deleted.
     */
    @Override
    public void reauthenticateAndRun(final String password, final String path, final AuthCallback callback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            reauthenticate(password, new AuthCallback() {
                @Override
                public void onSuccess() {
                    continueReauthenticate(user, path,callback);
                }

                @Override
                public void onError(String code, String message) {
                    callback.onError(code, message);
                }
            });
        }
    }

    //endregion



}
