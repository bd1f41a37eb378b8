/*
 * In this stub every task is already complete when returned, through Tasks.forResult or
 * Tasks.forException, whereas Firebase Auth's tasks finish later, after a call to its servers.
 */
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzadr;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import firebase.auth.internal.DefaultFirebaseUser;
import firebase.auth.internal.ProviderUserInfo;
import firebase.auth.internal.UserMetadata;

/**
 * Stand-in for Firebase Auth (a sign-in service that can't be had here). Each app's accounts are
 * kept in memory with the service's checks: a malformed email, a password under six characters,
 * an email already in use, an unknown email and a wrong password fail with a FirebaseAuthException carrying the
 * error code. The signed-in user is a DefaultFirebaseUser holding an unsigned JWT. Results come as
 * real Play services Tasks.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final FirebaseApp app;
    private final Map<String, Account> accounts = new HashMap<>();
    private u_2 currentUser;

    private static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "");
        final long created = System.currentTimeMillis();
        final String provider;
        String email;
        String password;
        String displayName;
        long lastSignIn;

        Account(String provider, String email, String password) {
            this.provider = provider;
            this.email = email;
            this.password = password;
        }
    }

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance(FirebaseApp.DEFAULT_APP_NAME));
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app.getName(), name -> new FirebaseAuth(app));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates an account with email and password and signs it in. */
    public synchronized Task createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return invalidEmail();
        }
        if (isWeak(password)) {
            return weakPassword();
        }
        if (findByEmail(email) != null) {
            return emailInUse();
        }
        Account account = new Account("password", email, password);
        accounts.put(account.uid, account);
        // This task's result is the signed-in user itself, as in the two sign-in methods below,
        // whereas Firebase Auth's task gives an AuthResult that wraps the user.
        return Tasks.forResult(signIn(account));
    }

    /** Signs in with email and password. */
    public synchronized Task signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return invalidEmail();
        }
        Account account = findByEmail(email);
        if (account == null) {
            return userNotFound();
        }
        if (account.password == null || !account.password.equals(password)) {
            return fail("ERROR_WRONG_PASSWORD", "The password is wrong.");
        }
        return Tasks.forResult(signIn(account));
    }

    /** Signs in as a new anonymous account. */
    public synchronized Task signInAnonymously() {
        Account account = new Account("anonymous", null, null);
        accounts.put(account.uid, account);
        return Tasks.forResult(signIn(account));
    }

    /** Sends a password-reset mail: there is no mail here, so only the address is checked. */
    public synchronized Task sendPasswordResetEmail(String email) {
        if (!isEmail(email)) {
            return invalidEmail();
        }
        return findByEmail(email) == null ? userNotFound() : Tasks.forResult(null);
    }

    /** Signs out. */
    public synchronized void signOut() {
        currentUser = null;
    }

    /** The current user's ID token, a new one when forced. */
    public synchronized Task getAccessToken(boolean forceRefresh) {
        if (currentUser == null) {
            return fail("ERROR_NO_SIGNED_IN_USER", "No user is signed in.");
        }
        Account account = accounts.get(currentUser.getUid());
        if (account == null) {
            return userNotFound();
        }
        if (forceRefresh) {
            currentUser.F0(token(account));
        }
        return Tasks.forResult(currentUser.zze());
    }

    synchronized Task reload(FirebaseUser user) {
        Account account = accounts.get(user.getUid());
        if (account == null) {
            return userNotFound();
        }
        refresh(user, account);
        return Tasks.forResult(null);
    }

    synchronized Task reauthenticate(FirebaseUser user, AuthCredential credential) {
        Account account = accounts.get(user.getUid());
        if (account == null) {
            return userNotFound();
        }
        if (account.email == null || !account.email.equalsIgnoreCase(credential.email)) {
            return fail("ERROR_USER_MISMATCH", "The credential is for another user.");
        }
        if (account.password == null || !account.password.equals(credential.password)) {
            return fail("ERROR_WRONG_PASSWORD", "The password is wrong.");
        }
        account.lastSignIn = System.currentTimeMillis();
        // This stub gives the user as the result, whereas Firebase Auth's reauthenticate task
        // carries no value.
        return Tasks.forResult(user);
    }

    /**
     * This stub never checks how recent the sign-in is, whereas Firebase Auth fails delete, email
     * changes and password changes after a stale sign-in with
     * FirebaseAuthRecentLoginRequiredException.
     */
    synchronized Task delete(FirebaseUser user) {
        if (accounts.remove(user.getUid()) == null) {
            return userNotFound();
        }
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }

    synchronized Task updateEmail(FirebaseUser user, String email) {
        Account account = accounts.get(user.getUid());
        if (account == null) {
            return userNotFound();
        }
        if (!isEmail(email)) {
            return invalidEmail();
        }
        Account owner = findByEmail(email);
        if (owner != null && owner != account) {
            return emailInUse();
        }
        account.email = email;
        refresh(user, account);
        return Tasks.forResult(null);
    }

    synchronized Task updatePassword(FirebaseUser user, String password) {
        Account account = accounts.get(user.getUid());
        if (account == null) {
            return userNotFound();
        }
        if (isWeak(password)) {
            return weakPassword();
        }
        account.password = password;
        return Tasks.forResult(null);
    }

    synchronized Task updateProfile(FirebaseUser user, UserProfileChangeRequest request) {
        Account account = accounts.get(user.getUid());
        if (account == null) {
            return userNotFound();
        }
        account.displayName = request.displayName;
        refresh(user, account);
        return Tasks.forResult(null);
    }

    private u_2 signIn(Account account) {
        account.lastSignIn = System.currentTimeMillis();
        DefaultFirebaseUser user = new DefaultFirebaseUser(app, providerInfos(account));
        user.F0(token(account));
        user.setMetadata(new UserMetadata(account.lastSignIn, account.created));
        currentUser = user;
        return user;
    }

    /** Puts the account's present records and a new token on the user. */
    private void refresh(FirebaseUser user, Account account) {
        u_2 u = (u_2) user;
        u.C0(providerInfos(account));
        u.F0(token(account));
    }

    private static List providerInfos(Account account) {
        List infos = new ArrayList();
        infos.add(new ProviderUserInfo(account.uid, "firebase", account.email, account.displayName));
        if (account.password != null) {
            infos.add(new ProviderUserInfo(account.email, "password", account.email, account.displayName));
        }
        return infos;
    }

    /** An unsigned JWT with the account's claims, valid for an hour. */
    private static zzadr token(Account account) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", account.uid)
                    .put("iat", now)
                    .put("exp", now + 3600)
                    .put("firebase", new JSONObject().put("sign_in_provider", account.provider));
            if (account.email != null) {
                claims.put("email", account.email);
            }
            // The header's alg none leaves this token unsigned, unlike Firebase Auth ID tokens,
            // which the service signs.
            String jwt = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
            return new zzadr(jwt, UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private Account findByEmail(String email) {
        for (Account account : accounts.values()) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private static boolean isWeak(String password) {
        return password == null || password.length() < 6;
    }

    private static Task fail(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }

    private static Task invalidEmail() {
        return fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static Task weakPassword() {
        return fail("ERROR_WEAK_PASSWORD", "The password must be at least 6 characters.");
    }

    private static Task emailInUse() {
        return fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already used by another account.");
    }

    private static Task userNotFound() {
        return fail("ERROR_USER_NOT_FOUND", "There is no account for this user.");
    }
}
