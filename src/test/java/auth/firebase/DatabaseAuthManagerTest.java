/*
 * Checks DatabaseAuthManager's sign-up, sign-in, profile and account changes, and its writes and
 * name-range queries, with results reported through callbacks. Each call is followed by idling the
 * main looper, where the callbacks run, before the Result it was given is read. Failed calls
 * report the service's error code; an empty code shows as just "error:".
 */
package auth.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Map;

import model.AuthCallback;
import model.DataCallback;
import model.ProviderData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAuthManagerTest {
    private final DatabaseAuthManager manager = new DatabaseAuthManager();

    /** What a callback heard: "ok", "error:" and the code, or "data" with the records. */
    private static final class Result implements AuthCallback, DataCallback {
        /**
         * Null until a callback runs, so a null outcome means no callback was called by the time
         * the looper went idle.
         */
        String outcome;
        ProviderData data;

        @Override
        public void onSuccess() {
            outcome = "ok";
        }

        @Override
        public void onError(String code, String message) {
            // Only the code is kept; the message is dropped.
            outcome = "error:" + code;
        }

        @Override
        public void onData(ProviderData data) {
            this.data = data;
            outcome = "data";
        }
    }

    /** Runs the main looper, where Task listeners and database listeners are called. */
    private static String outcome(Result result) {
        ShadowLooper.idleMainLooper();
        return result.outcome;
    }

    /**
     * Asserts the sign-up succeeded and returns the new user's id, read after the callback has
     * run.
     */
    private String signUp(String email, String password) {
        Result result = new Result();
        manager.signUp(email, password, result);
        assertEquals("ok", outcome(result));
        return manager.getUserId();
    }

    /**
     * Queries the path ordered by the name field between start and end; startIncluded decides
     * whether a record whose name equals start is returned. Asserts that data came back.
     */
    private ProviderData query(String path, String start, String end, boolean startIncluded) {
        Result result = new Result();
        manager.queryData(path, "name", start, end, startIncluded, result);
        assertEquals("data", outcome(result));
        return result.data;
    }

    private static Map<String, Object> record(String name) {
        return Collections.singletonMap("name", name);
    }

    @Before
    public void signOut() {
        manager.signOut();
    }

    @Test
    public void signUpThenSignInReadsProfileBack() {
        String uid = signUp("ann@example.com", "secret1");
        Result result = new Result();
        manager.updateProfile("Ann", result);
        assertEquals("ok", outcome(result));
        // Writing with the user id as key returns that same key.
        assertEquals(uid, manager.writeData("people", uid, record("Ann"), result = new Result()));
        assertEquals("ok", outcome(result));
        // A null key makes the manager generate one and return it.
        String bobKey = manager.writeData("people", null, record("Bob"), result = new Result());
        assertNotNull(bobKey);
        assertEquals("ok", outcome(result));

        manager.signOut();
        // While signed out, a write is refused and returns null.
        assertNull(manager.writeData("people", null, record("Nobody"), new Result()));
        manager.signIn("ann@example.com", "secret1", result = new Result());
        assertEquals("ok", outcome(result));
        assertEquals(uid, manager.getUserId());
        assertEquals("Ann", manager.getUserInfo().getName());
        assertEquals("ann@example.com", manager.getUserInfo().getEmail());

        // The keys come back in name order, Ann's uid before Bob's key, and the included start
        // keeps Ann.
        assertEquals("[" + uid + ", " + bobKey + "]", query("people", "Ann", "Bob", true).keySet().toString());
        // Excluding the start drops Ann, leaving only Bob.
        assertEquals(Collections.singleton(bobKey), query("people", "Ann", "Zed", false).keySet());
        assertEquals("Bob", query("people", "Ann", "Zed", false).get(bobKey).get("name"));
    }

    @Test
    public void failedSignInAndSignUpGiveTheServiceCode() {
        signUp("bob@example.com", "secret1");
        manager.signOut();
        Result result = new Result();
        manager.signIn("bob@example.com", "wrong-password", result);
        assertEquals("error:ERROR_WRONG_PASSWORD", outcome(result));
        manager.signIn("nobody@example.com", "secret1", result = new Result());
        assertEquals("error:ERROR_USER_NOT_FOUND", outcome(result));
        manager.signUp("bob@example.com", "secret2", result = new Result());
        assertEquals("error:ERROR_EMAIL_ALREADY_IN_USE", outcome(result));
        // None of the failed calls leaves a user signed in.
        assertFalse(manager.isSignedIn());
    }

    @Test
    public void changesEmailAndPasswordThroughReauthentication() {
        signUp("carl@example.com", "secret1");
        Result result = new Result();
        // Changing the email needs the current password; a wrong one fails with an empty code.
        manager.updateEmail("carl@new.example", "wrong-password", result);
        assertEquals("error:", outcome(result));
        manager.updateEmail("carl@new.example", "secret1", result = new Result());
        assertEquals("ok", outcome(result));
        // updatePassword takes the current password, then the new one.
        manager.updatePassword("secret1", "secret2", result = new Result());
        assertEquals("ok", outcome(result));
        assertEquals("carl@new.example", manager.getUserInfo().getEmail());

        manager.signOut();
        // After the changes the old email no longer exists and the old password no longer works;
        // only the new pair signs in.
        manager.signIn("carl@example.com", "secret2", result = new Result());
        assertEquals("error:ERROR_USER_NOT_FOUND", outcome(result));
        manager.signIn("carl@new.example", "secret1", result = new Result());
        assertEquals("error:ERROR_WRONG_PASSWORD", outcome(result));
        manager.signIn("carl@new.example", "secret2", result = new Result());
        assertEquals("ok", outcome(result));
    }

    @Test
    public void deletingTheAccountNeedsThePasswordAndRemovesTheUsersData() {
        String uid = signUp("dora@example.com", "secret1");
        Result result = new Result();
        manager.writeData("accounts", uid, record("Dora"), result);
        assertEquals("ok", outcome(result));

        // A wrong password fails and leaves the record in place.
        manager.reauthenticateAndRun("wrong-password", "accounts", result = new Result());
        assertEquals("error:", outcome(result));
        // This wide name range finds the one stored record.
        assertEquals(Collections.singleton(uid), query("accounts", "", "\uf8ff", true).keySet());
        // With the right password the call succeeds and the user's record under accounts is gone.
        manager.reauthenticateAndRun("secret1", "accounts", result = new Result());
        assertEquals("ok", outcome(result));
        assertEquals(Collections.emptySet(), query("accounts", "", "\uf8ff", true).keySet());
    }
}
