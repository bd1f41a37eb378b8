/*
 * Runs the app's access screens under Robolectric. Each test first writes a device ID into
 * Settings.Secure and sets an access mode on the application's AccessSettings, then starts
 * MainActivity and finds the gate fragment it shows by tag. Web-based screens are read from the
 * last HTML loaded into their WebView. They are answered by passing the WebViewClient a relative
 * URL, as the page's form or script would. Native screens are driven by clicking views by id.
 * Values saved to shared prefs, such as the access code, the registered user id and the skip date,
 * are read back, and a second start checks that the screen stays closed.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.settings.AccessSettings;
import app.settings.DeviceMode;

import fragments.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccessScreensTest {
    /**
     * The ID is written before the activity starts, so the activity reads this value. Tests change
     * the returned settings again later and expect the started activity to see those changes.
     */
    private static AccessSettings access(DeviceMode mode, String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AccessSettings access = ((BaseApplication) RuntimeEnvironment.getApplication()).getProject().getAppConfig().getAccess();
        access.setMode(mode);
        return access;
    }

    /**
     * setup() runs create, start and resume. Idling the main looper then runs posted work such as
     * the gate fragment's transaction, so callers can look it up straight away.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Fragment commits are asynchronous, so the looper is idled before the lookup. A null result
     * means no fragment with that tag is attached, which tests use to prove a screen was closed.
     */
    private static Fragment find(MainActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the HTML last given to loadDataWithBaseURL. The cast assumes the fragment's root
     * view is the WebView.
     */
    private static String page(Fragment fragment) {
        return shadowOf((WebView) fragment.getView()).getLastLoadDataWithBaseURL().data;
    }

    /** What the page's form or script asks for: a navigation relative to the page. */
    private static void go(Fragment fragment, String target) {
        WebView view = (WebView) fragment.getView();
        // The target is appended to the asset images path, so "?code=123" arrives as a file URL
        // ending in "images/?code=123". The screen reads its form fields from the query. The
        // client's return value is ignored here.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/images/" + target);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks happen in argument order, so a calculator sequence is entered one key at a time.
     */
    private static void click(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void accessCodeDialogRefusesWrongCodeAndStoresTheRightOne() {
        // CODE_REQUIRED with no stored code makes the start open the access code input screen.
        access(DeviceMode.CODE_REQUIRED, "0a1b2c");
        MainActivity activity = start();
        Fragment dialog = find(activity, "Fragment-Users-Input-Access-Code");
        // The device ID is shown in pairs of characters, so "0a1b2c" is rendered as "0a 1b 2c".
        assertTrue(page(dialog).contains("<span class=\"device-id\">0a 1b 2c</span>"));
        // Both an empty code and a wrong code are refused with a toast, and nothing is written
        // under "access-code".
        go(dialog, "?code=");
        assertEquals("Please enter the access code.", ShadowToast.getTextOfLatestToast());
        go(dialog, "?code=12345678");
        assertEquals("This access code is not valid for this device.", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.getSharedPrefs().getString("access-code", ""));
        // computeAccessCode gives the code that the dialog accepts for this ID. The test pins its
        // length at 8 for this seed.
        String code = activity.computeAccessCode("0a1b2c");
        assertEquals("8 digits for a seed that the old formula gave 9", 8, code.length());
        // A valid code is stored under "access-code" and the input screen is removed.
        go(dialog, "?code=" + code);
        assertEquals(code, activity.getSharedPrefs().getString("access-code", ""));
        assertNull(find(activity, "Fragment-Users-Input-Access-Code"));
        // The assertion message says menu item 4 stays absent because this device is not listed; a
        // valid code alone does not add the item.
        assertNull("not a listed device", activity.getNavigationView().getMenu().findItem(4));
        // A fresh activity reads the stored code and does not show the input screen again.
        assertNull(find(start(), "Fragment-Users-Input-Access-Code"));
    }

    @Test
    public void registeredUserIsListedBehindThePin() {
        access(DeviceMode.REGISTER, "1a2b3c");
        MainActivity activity = start();
        Fragment form = find(activity, "Fragment-Users-Register");
        assertTrue(page(form).contains("name=\"input-name\""));
        // Blank fields are refused with a toast naming the missing field. Only Name is named, even
        // though the e-mail field is blank as well.
        go(form, "?input-name=&input-email=");
        assertEquals("Please fill in: Name", ShadowToast.getTextOfLatestToast());
        // Form values arrive URL-encoded, with %20 for a space and %40 for @. After a successful
        // registration a non-empty user id is stored and the same fragment reloads with a start
        // button.
        go(form, "?input-name=Ann%20Lee&input-email=ann%40example.org");
        assertNotEquals("", activity.getSharedPrefs().getString("registered-user-id", ""));
        assertTrue(page(form).contains("id=\"start-button\""));
        // A bare "?" is the start button's navigation. It closes the form and leaves the activity
        // usable, with no dialog showing and the action bar visible.
        go(form, "?");
        assertNull(find(activity, "Fragment-Users-Register"));
        assertFalse("the app is usable", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportActionBar().isShowing());

        // A second activity in the same application still holds the registration from above. This
        // ID is one the test expects to reach the PIN-protected menu items.
        access(DeviceMode.CODE_REQUIRED, "a1b2c3d4e5f60718");
        activity = start();
        // Menu item 4 opens the PIN entry screen. A wrong PIN only sets pin_message and leaves
        // that screen open.
        activity.getNavigationView().getMenu().performIdentifierAction(4, 0);
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.pin_input)).setText("1357");
        click(activity, R.id.pin_ok);
        assertEquals("The PIN is not correct.", ((TextView) activity.findViewById(R.id.pin_message)).getText().toString());
        ((TextView) activity.findViewById(R.id.pin_input)).setText("2468");
        // The accepted PIN closes the PIN screen and opens the users list. The list's HTML holds
        // the name and e-mail registered above, decoded.
        click(activity, R.id.pin_ok);
        assertNull(find(activity, "Fragment-PIN-Entry"));
        String list = page(find(activity, "Fragment-Users-List"));
        assertTrue(list.contains("<div class=\"user-detail\">Ann Lee</div>"));
        assertTrue(list.contains("<div class=\"user-detail\">ann@example.org</div>"));
    }

    @Test
    public void addUserFormShowsTheCodeOfTheNewDevice() {
        access(DeviceMode.CODE_REQUIRED, "a1b2c3d4e5f60718");
        MainActivity activity = start();
        // Menu item 5 sits behind the same PIN and leads to the add-user form.
        activity.getNavigationView().getMenu().performIdentifierAction(5, 0);
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.pin_input)).setText("2468");
        click(activity, R.id.pin_ok);
        Fragment form = find(activity, "Fragment-Users-Add");
        // Device ID is required on this form, while the e-mail field may stay blank.
        go(form, "?input-name=Bob&input-email=&device-id=");
        assertEquals("Please fill in: Device ID", ShadowToast.getTextOfLatestToast());
        go(form, "?input-name=Bob&input-email=&device-id=99aa");
        String code = activity.computeAccessCode("99aa");
        // On success the form reloads showing the new device's code grouped in pairs. Only the
        // first four characters are checked; a code "12345678" would start "12 34".
        assertTrue(page(form).contains("<span class=\"access-code\">" + code.substring(0, 2) + " " + code.substring(2, 4)));
        // Adding a user for another device does not mark this device as registered.
        assertEquals("", activity.getSharedPrefs().getString("registered-user-id", ""));
    }

    @Test
    public void skippedRegistrationIsNotShownAgainWhenNeverAgain() {
        AccessSettings access = access(DeviceMode.REGISTER, "1a2b3c");
        // Allowing skip makes the form offer a skip button. The never-again action decides what a
        // later start does.
        access.getProperties().putString("register-allow-skip", "true");
        access.getProperties().putString("register-skip-action", "never-again");
        MainActivity activity = start();
        Fragment form = find(activity, "Fragment-Users-Register");
        assertTrue(page(form).contains("id=\"skip-button\""));
        // "SKIP" has no query. It stores today's date as yyyy-MM-dd in the US locale under
        // "registration-skip-date" and closes the form.
        go(form, "SKIP");
        SharedPreferences prefs = activity.getSharedPrefs();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), prefs.getString("registration-skip-date", ""));
        assertNull(find(activity, "Fragment-Users-Register"));
        // With never-again, the stored skip date keeps a fresh start from showing the form.
        assertNull(find(start(), "Fragment-Users-Register"));
    }

    @Test
    public void restrictedModeRefusesAnUnknownDevice() {
        // In RESTRICTED_DEVICES mode an ID the app does not accept gets a message dialog instead
        // of the app. The dialog names the ID in pairs.
        access(DeviceMode.RESTRICTED_DEVICES, "ffee0011");
        MainActivity activity = start();
        MessageDialog message = (MessageDialog) find(activity, "Fragment-Message");
        TextView text = ((AlertDialog) message.getDialog()).findViewById(android.R.id.message);
        assertEquals("This device (ff ee 00 11) has no access to the app.", text.getText().toString());
    }

    @Test
    public void calculatorComputesAndOpensTheAppOnItsCode() {
        AccessSettings access = access(DeviceMode.CALCULATOR, "1a2b3c");
        // "calc-code" is the key sequence that leaves the calculator screen and opens the app.
        access.getPreferences().putString("calc-code", "1234");
        MainActivity activity = start();
        assertNotNull(find(activity, "Fragment-Calculator"));
        TextView display = activity.findViewById(R.id.calc_display);
        // The display shows 30, which is (12 + 3) × 2. Keys are therefore applied left to right;
        // with precedence the answer would be 18.
        click(activity, R.id.calc_1, R.id.calc_2, R.id.calc_plus, R.id.calc_3, R.id.calc_times, R.id.calc_2, R.id.calc_equals);
        assertEquals("30", display.getText().toString());
        // Dividing by zero shows "Error". The digits typed next start a new entry.
        click(activity, R.id.calc_7, R.id.calc_divide, R.id.calc_0, R.id.calc_equals);
        assertEquals("Error", display.getText().toString());
        click(activity, R.id.calc_1, R.id.calc_2, R.id.calc_3, R.id.calc_4, R.id.calc_equals);
        // After the code and "=", looper time is advanced by one second before the check, so the
        // calculator may be removed by delayed work.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(find(activity, "Fragment-Calculator"));
    }
}
