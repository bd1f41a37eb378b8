/*
 * Drives the settings screen through MainActivity under Robolectric: openSettings starts the app,
 * picks Settings in the drawer and keeps the settings list, and rows() renders each adapter row
 * into text for assertions. Tests click rows by title, pick options in the list dialog the screen
 * shows, and then check the stored app config, the visible rows, and effects on the window and
 * drawer. Config changes made before openSettings shape which rows appear.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.drawer.BaseApplication;
import app.drawer.MainActivity;
import app.drawer.R;
import app.settings2.AppConfig;

import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;
    private ListView list;

    /**
     * The app config lives on the application's project, so tests change settings and read the
     * stored values here.
     */
    private AppConfig config() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getProject().getAppConfig();
    }

    /** Starts the app and opens the settings from the drawer. */
    private void openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, then the looper is idled so the menu is ready.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Every item titled exactly "Settings" is triggered.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (item.getTitle().toString().equals("Settings")) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            }
        }
        // Idling again lets the fragment change from the menu action finish before the list is
        // looked up.
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.settings_list);
    }

    /** Each row's texts (title and value), a checkbox row's title alone. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view each time.
            View row = adapter.getView(i, null, list);
            TextView value = row.findViewById(R.id.settings_value);
            // A row that is itself a TextView is a header and is shown in brackets; otherwise the
            // value is added after ": " only while it is visible, so a checkbox row shows its
            // title alone.
            rows.add(row instanceof TextView ? "[" + ((TextView) row).getText() + "]"
                    : ((TextView) row.findViewById(R.id.settings_title)).getText()
                    + (value.getVisibility() == View.VISIBLE ? ": " + value.getText() : ""));
        }
        return rows;
    }

    /**
     * Returns the first row whose text starts with the title, so the title can omit the value;
     * fails listing the current rows when none matches.
     */
    private int rowOf(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rows().get(i).startsWith(title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not in " + rows());
    }

    private void click(String title) {
        int position = rowOf(title);
        // Clicks with a null view and the position as id, then idles so the dialog or change
        // appears.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Picks an option in the list dialog that is showing. */
    private void choose(int option) {
        // The dialog fragment is found by the tag the settings screen gives it.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Fragment-Settings-List");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        dialog.getListView().performItemClick(null, option, option);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheSettingsTheShippedConfigEnables() {
        openSettings();
        // French is not an enabled interface language, so there is no language to choose
        assertEquals(List.of("[Interface]", "Layout direction: Left to right", "Keep the screen on"), rows());
    }

    @Test
    public void aListChoiceIsStoredShownAndApplied() {
        openSettings();
        click("Layout direction");
        // Option 1 is the second choice, right to left.
        choose(1);
        // The choice is stored as "rtl", shown in the row, applied to the window's layout, and the
        // dialog is gone.
        assertEquals("rtl", config().getSettings().getString("app-layout-direction"));
        assertEquals("Layout direction: Right to left", rows().get(1));
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List") == null);
    }

    @Test
    public void aNewInterfaceLanguageTranslatesTheTitles() {
        // Enabling French and adding a French title before opening gives the Interface language
        // row a second option; choosing it, option 1, makes French the interface language.
        config().getWritingSystems().find("fr").setEnabled(true);
        config().getStringTable().putItem("fr", "Settings_Keep_Screen_On", "Garder l'écran allumé");
        openSettings();
        click("Interface language");
        choose(1);
        assertEquals("fr", config().getInterfaceLanguage().getCode());
        assertTrue(rows().contains("Garder l'écran allumé"));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The drawer's first menu title is retranslated as well.
        assertEquals("the drawer too", "Bienvenue", nav.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void keepScreenOnSetsTheWindowFlag() {
        openSettings();
        // One click turns keep-screen-on on, storing it and setting the window flag; a second
        // click clears the flag.
        click("Keep the screen on");
        assertTrue(config().getSettings().getBoolean("keep-screen-on"));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        click("Keep the screen on");
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
