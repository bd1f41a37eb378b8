/*
 * Checks that DefaultFirebaseUser keeps its identity, provider and metadata fields, and its
 * anonymous flag, through writing to a Parcel and reading back through CREATOR. Users come from
 * the shared FirebaseAuth instance, first by email sign-up and then by anonymous sign-in.
 */
package firebase.auth.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultFirebaseUserTest {
    /**
     * Writes the user, rewinds the parcel to the start so the read begins at the first written
     * value, reads a copy and recycles the parcel.
     */
    private static DefaultFirebaseUser throughParcel(DefaultFirebaseUser user) {
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DefaultFirebaseUser copy = DefaultFirebaseUser.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void userSurvivesAParcel() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("eve@example.com", "secret1");
        // The current user is read right after the create call, with no looper idling, so the call
        // must set it at once.
        DefaultFirebaseUser user = (DefaultFirebaseUser) auth.getCurrentUser();
        DefaultFirebaseUser copy = throughParcel(user);

        assertEquals(user.getUid(), copy.getUid());
        assertEquals("eve@example.com", copy.getEmail());
        assertEquals(Collections.singletonList("password"), copy.E0());
        // The copy keeps both provider data entries.
        assertEquals(2, copy.getProviderData().size());
        assertEquals(user.zze(), copy.zze());
        // Metadata is compared through its JSON form.
        assertEquals(((UserMetadata) user.getMetadata()).toJson().toString(),
                ((UserMetadata) copy.getMetadata()).toJson().toString());
        assertFalse(copy.isAnonymous());

        // Anonymous sign-in replaces the current user; its anonymous flag must also survive the
        // parcel.
        auth.signInAnonymously();
        DefaultFirebaseUser anonymous = (DefaultFirebaseUser) auth.getCurrentUser();
        assertTrue(anonymous.isAnonymous());
        assertTrue(throughParcel(anonymous).isAnonymous());
    }
}
