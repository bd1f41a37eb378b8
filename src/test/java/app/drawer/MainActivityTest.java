/*
 * Tests MainActivity as a whole: title and menu, image, web and phone items, access code
 * algorithms, the access and registration gates, app expiry and the licence check. Most tests
 * change the application's AppConfig before start() so the new activity reads the changed
 * settings. Gate rules are checked through checkPermissions, whose callback result is captured
 * synchronously. Expiry and licence outcomes are checked by pressing OK on the message fragment
 * and looking at isFinishing().
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.settings.AccessSettings;
import app.settings.DeviceMode;
import app.settings.ExpiryRule;
import app.settings.ExpiryType;
import app.settings2.AppConfig;
import fragments.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The config belongs to the application's project. Changes made here before start() are what
     * the activity starts with.
     */
    private static AppConfig config() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getProject().getAppConfig();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Expects a message fragment under "Fragment-Message" to be attached once the looper is idled.
     */
    private static AlertDialog message(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        MessageDialog fragment = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        return (AlertDialog) fragment.getDialog();
    }

    private static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean check(MainActivity activity) {
        boolean[] granted = {false};
        // The result is read right after the call. This reports true only if the callback ran with
        // true during checkPermissions.
        activity.checkPermissions(result -> granted[0] = result);
        return granted[0];
    }

    /**
     * Formats the date that many days before today as yyyy-MM-dd in the default locale. Skip and
     * start dates are stored in this form.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Test
    public void startsWithTitleAndConfiguredMenu() {
        MainActivity activity = start();
        assertEquals("Drawer App", activity.getSupportActionBar().getTitle().toString());
        Menu menu = activity.getNavigationView().getMenu();
        // Drawer items use the configured ids from 1000 upward, and their titles come from the
        // configuration.
        assertEquals("Welcome", menu.findItem(1000).getTitle().toString());
        assertEquals("Map", menu.findItem(1002).getTitle().toString());
        assertEquals("Rate this app", menu.findItem(1005).getTitle().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message"));
    }

    @Test
    public void imageItemOpensViewerOnAsset() {
        MainActivity activity = start();
        // Item 1002 starts ImageViewerActivity with the asset path in "image-filename". Building
        // the viewer with that intent loads a real bitmap.
        activity.getNavigationView().getMenu().performIdentifierAction(1002, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("illustrations/map.png", intent.getStringExtra("image-filename"));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void linkItemsStartViewAndDialIntents() {
        MainActivity activity = start();
        // Item 1003 starts ACTION_VIEW on its web address, and item 1004 starts ACTION_DIAL with a
        // tel: URI.
        activity.getNavigationView().getMenu().performIdentifierAction(1003, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/", intent.getDataString());
        activity.getNavigationView().getMenu().performIdentifierAction(1004, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+15550100", intent.getDataString());
    }

    @Test
    public void accessCodeAlgorithms() {
        MainActivity activity = start();
        AccessSettings access = config().getAccess();
        // With the length set to 6, each algorithm name gives a fixed code for the same seed. The
        // seed has surrounding spaces and mixed case. The expected values pin each algorithm's
        // output.
        access.getPreferences().putString("access-code-length", "6");
        String[][] expected = {{"A", "744949"}, {"BB", "017893"}, {"C", "499426"}, {"D", "447453"}};
        for (String[] pair : expected) {
            access.getPreferences().putString("access-code-algorithm", pair[0]);
            assertEquals(pair[0], pair[1], activity.computeAccessCode(" 1A2B3C "));
        }
    }

    @Test
    public void accessCodeGate() {
        config().getAccess().setMode(DeviceMode.CODE_REQUIRED);
        MainActivity activity = start();
        // The ID is changed after start, and checkPermissions is expected to use the ID current at
        // each call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertTrue("listed device", check(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1A2B3C");
        // A stored code that does not match fails the check and opens the input screen. Storing
        // the computed code for "1A2B3C" then passes.
        activity.getSharedPrefs().edit().putString("access-code", "12345678").commit();
        assertFalse("wrong code", check(activity));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code"));
        activity.getSharedPrefs().edit().putString("access-code", activity.computeAccessCode("1A2B3C")).commit();
        assertTrue("valid code", check(activity));
    }

    @Test
    public void registrationSkipRules() {
        config().getAccess().setMode(DeviceMode.REGISTER);
        MainActivity activity = start();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register"));
        SharedPreferences prefs = activity.getSharedPrefs();
        // The assertion messages describe a three-day allowance for after-days: a skip one day ago
        // passes, and one three days ago no longer does.
        prefs.edit().putString("registration-skip-date", daysAgo(1)).commit();
        AccessSettings access = config().getAccess();
        access.getProperties().putString("register-skip-action", "after-days");
        assertTrue("skipped 1 of 3 days ago", check(activity));
        prefs.edit().putString("registration-skip-date", daysAgo(3)).commit();
        assertFalse("skip days over", check(activity));
        // never-again passes whatever the skip date, and every-time refuses even with a date
        // stored. A stored "registered-user-id" passes under any skip action.
        access.getProperties().putString("register-skip-action", "never-again");
        assertTrue("never again", check(activity));
        access.getProperties().putString("register-skip-action", "every-time");
        assertFalse("every time", check(activity));
        prefs.edit().putString("registered-user-id", "u1").commit();
        assertTrue("registered", check(activity));
    }

    @Test
    public void expiredAppShowsMessageAndClosesWhenTold() {
        ExpiryRule expiry = config().getExpiry();
        expiry.setType(ExpiryType.TIME_LIMIT_DAYS);
        // A 5-day limit with a start date 10 days ago makes the app expired at start.
        expiry.setDays(5);
        expiry.setStopOnExpiry(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("app-data", 0).edit()
                .putString("start-date", daysAgo(10)).commit();
        MainActivity activity = start();
        AlertDialog dialog = message(activity);
        assertEquals("the shipped expiry.txt", "This app has expired. Please ask its publisher for a new version.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        pressOk(dialog);
        // With stopOnExpiry, the activity finishes only after OK is pressed, not when the message
        // first shows.
        assertTrue(activity.isFinishing());

        expiry.setStopOnExpiry(false);
        // expiryShown is reset so the next start shows the message again. Without stopOnExpiry, OK
        // leaves the activity running.
        config().setExpiryShown(false);
        activity = start();
        pressOk(message(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void licenceCheckRefusesWhenEnabled() {
        // With the licence feature on, start shows a message, and OK finishes the activity.
        config().setFeature("license-enabled", "true");
        MainActivity activity = start();
        pressOk(message(activity));
        assertTrue(activity.isFinishing());
    }
}
