/*
 * An abstract base for activities that host a navigation drawer, a toolbar and a single fragment
 * container, with a configuration reached through the Project set by setAppProvider. At startup,
 * checkPermissions gates the app by device mode: any device, a list of registered device ids, an
 * access code derived from a device id, a registration form, or a calculator screen that hides the
 * app until a code is typed. Content screens are swapped by replaceFragment, which pushes a
 * numbered back-stack entry, while the startup screens are added as overlays and later removed by
 * resetFragments. Shared state includes the current fragment id, the transaction counter and the
 * stored permission callback, and protected hooks such as onFragmentChanged and onFragmentReset
 * let subclasses react. Subclasses must supply getContentView, getFragmentContainerId and
 * getSharedPrefs, because the base versions return null or 0.
 */
package app.drawer;

import account.AccountFragment;
import account.ChangePasswordFragment;
import account.ChangeProfileFragment;
import account.DeleteAccountFragment;
import account.EnterPasswordFragment;
import account.LoginFragment;
import account.SignInFragment;
import account.SignUpFragment;

import app.settings.AccessSettings;
import app.settings.DeviceConfig;
import app.settings.DeviceMode;
import app.settings.DialogButton;
import app.settings.ExpiryRule;
import app.settings.NamedValueList;
import app.settings.Page;
import app.settings.RegisterSkipAction;
import app.settings.SettingsList;
import app.settings.TextDirection2;

import app.settings2.AppConfig;
import app.project.Project;

import data.DataManager;

import app.documents.DocumentEntry;

import app.feeds.FeedEntry;

import fragments.AccessCodeDialog;
import fragments.CalculatorFragment;
import fragments.DialogMessage;
import fragments.DocumentFragment;
import fragments.FeedFragment;
import fragments.FontChooserDialog;
import fragments.IdentifiableFragment;
import fragments.MessageDialog;
import fragments.MessageListener;
import fragments.PinEntryFragment;
import fragments.ResizeKeyboardDialog;
import fragments.SettingsFragment;
import fragments.SettingsListDialog;
import fragments.SettingsTimeDialog;
import fragments.ShareFragment;
import fragments.UserFormFragment;
import fragments.UsersListFragment;

import helpers.HashHelper;
import helpers.UiUtils;

import license.LicenseHandler;

import app.menus.MenuItem2;

import layout.LayoutItem;

import preferences.FontPreference;
import preferences.PreferenceAdapter;

import ui.ConfirmCallback;
import ui.CustomTypefaceSpan;
import ui.NavigationListener;
import ui.PermissionCallback;
import ui.ProgressDialogs;
import ui.SettingsCallback;

import util.BackgroundRunner;
import app.util.CalendarUtils;
import app.util.StringUtils;
import util.ResourceStrings;

import app.writing.WritingSystem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base activity that coordinates drawer behaviour, fragment management and shared UI utilities.
 */

public abstract class BaseDrawerActivity extends AppCompatActivity
implements SettingsCallback, PreferenceAdapter.Listener,
NavigationListener, PinEntryFragment.Callback,
CalculatorFragment.Listener, AccountFragment.Listener {
    
    private DrawerLayout drawerLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    
    private NavigationView navigationView;
    private ProgressDialogs progressDialog;
    
    /**
     * Source of the AppConfig used by almost every method here; while it is null, getAppConfig
     * returns null and config-dependent steps are skipped or return defaults.
     */
    private Project appProvider = null;
    
    /**
     * Tracks the visibility that hideActionBar and showActionBar last set, so callers can ask
     * without querying the ActionBar itself.
     */
    private boolean actionBarVisible = true;
    
    /**
     * Only grows; nextTransactionTag increments it before building the name, so the first
     * back-stack entry is tr-1 and currentTransactionTag repeats the latest one.
     */
    private int transactionCounter = 0;
    /**
     * Holds the numeric id of the screen in the container, set explicitly by the show methods or
     * read from an IdentifiableFragment; 0 stands for no identified screen.
     */
    private int currentFragmentId = 0;
    
    /**
     * Makes ensureContentView idempotent, so both startup overlays can call it without inflating
     * the layout twice.
     */
    private boolean contentViewSet = false;
    
    
    /**
     * True only once a Project has been set and it supplies a non-null AppConfig.
     */
    protected boolean hasConfig() {
        return getAppConfig() != null;
    }
    
    protected Project getAppProvider() {
        return appProvider;
    }
    
    protected void setAppProvider(Project appProvider) {
        this.appProvider = appProvider;
    }
    
    /**
     * The application object must be a BaseApplication, otherwise this cast throws
     * ClassCastException; visibility flags, pending permission results, the device store and the
     * user store all live there.
     */
    protected BaseApplication getAppState() {
        return (BaseApplication)getApplicationContext();
    }
    
    protected AppConfig getAppConfig() {
        if (appProvider != null) {
            return appProvider.getAppConfig();
        } else {
            return null;
        }
    }
    
    /**
     * The counter is incremented before the tag is built: at 3, this returns tr-4 and leaves the
     * counter at 4, so a currentTransactionTag call right afterwards also returns tr-4.
     */
    private String nextTransactionTag() {
        transactionCounter = transactionCounter + 1;
        return currentTransactionTag();
    }
    
    private String currentTransactionTag() {
        return "tr-" + transactionCounter;
    }
    
    /**
     * Sets the view returned by getContentView the first time only; the overlay screens call it so
     * a container exists before they add their fragment.
     */
    protected void ensureContentView() {
        if (!contentViewSet) {
            setContentView(getContentView());
            contentViewSet = true;
        }
    }
    
    /**
     * Base returns null; subclasses return their inflated root, which initDrawer searches for the
     * drawer and navigation views and which ensureContentView passes to setContentView.
     */
    public View getContentView() {
        return null;
    }
    
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        
        return super.onCreateView(parent, name, context, attrs);
    }
    
    /**
     * Keeps a reference to the toolbar so requestToolbarInsets can trigger a new insets pass on it
     * later.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }
    
    public void requestToolbarInsets() {
        if (toolbar != null) {
            toolbar.requestApplyInsets();
        }
    }
    
    /**
     * Makes the window draw behind the system bars and pads the toolbar so its content stays clear
     * of them.
     */
    protected void setupStatusBar(Toolbar toolbar) {
        Window window = getWindow();
        // With decor fitting off, the app receives raw insets and has to apply padding itself,
        // which the listener below does for the toolbar and applyNavigationInsets does for the
        // drawer.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // The transparent bar colours are set only below API 35; on newer versions this branch is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        
        if (toolbar != null) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), toolbar);
            int toolbarColor = getToolbarBackgroundColor();
            // Status bar icons follow the toolbar colour: white gives luminance 1.0, above 0.5, so
            // dark icons are requested; black gives 0.0, so light icons stay.
            double luminance = ColorUtils.calculateLuminance(toolbarColor);
            windowInsetsController.setAppearanceLightStatusBars(luminance > 0.5d);
            
            // Pads the toolbar with the status bar height on top and with whichever is larger of
            // the bar inset and the cutout safe inset on each side; the bottom padding is left as
            // it was.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    DisplayCutoutCompat cutoutCompat = windowInsets.getDisplayCutout();
                    
                    int cutoutLeft = 0;
                    int cutoutRight = 0;
                    if (cutoutCompat != null) {
                        cutoutLeft = cutoutCompat.getSafeInsetLeft();
                        cutoutRight = cutoutCompat.getSafeInsetRight();
                    }
                    // Example: in landscape with a 0 px navigation bar on the left and an 80 px
                    // cutout, the left padding becomes 80.
                    int leftPadding = Math.max(insets.left, cutoutLeft);
                    int rightPadding = Math.max(insets.right, cutoutRight);
                    v.setPadding(leftPadding, insets.top, rightPadding, v.getPaddingBottom());
                    // The insets are returned unconsumed, so other views in the hierarchy still
                    // receive them.
                    return windowInsets;
                }
            });
        }
    }
    
    /**
     * Requires the content view to be inflated already, since both ids are looked up inside
     * getContentView(); the toggle reads the drawer string resources for accessibility.
     */
    protected void initDrawer(int drawerLayoutId, int navigationViewId) {
        drawerLayout = getContentView().findViewById(drawerLayoutId);
        
        navigationView = getContentView().findViewById(navigationViewId);
        
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, Strings.drawer_open, Strings.drawer_close){
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        
        // The drawer arrow takes the toolbar icon colour so it contrasts with the toolbar
        // background computed from the same style section.
        drawerToggle.getDrawerArrowDrawable().setColor(getToolbarIconColor());
        // Replaces the default indicator with the left-to-right or right-to-left drawer icon right
        // after the toggle is created.
        updateDrawerIcon();
        
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setStatusBarBackgroundColor(Color.TRANSPARENT);
        
        // Installs the inset padding on the navigation view and requests a first insets pass.
        applyNavigationInsets(drawerLayout, navigationView);
    }
    
    /**
     * Only the padding on the screen edge the drawer slides from is changed, and the bottom
     * padding always follows the system bar bottom inset; the top padding is kept.
     */
    private void applyNavigationInsets(DrawerLayout drawerLayout, NavigationView navigationView) {
        // Pads the drawer content for system bars and display cutouts.
        ViewCompat.setOnApplyWindowInsetsListener(navigationView, new OnApplyWindowInsetsListener() {
            public WindowInsetsCompat onApplyWindowInsets(View drawerView, WindowInsetsCompat windowInsets) {
                Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                DisplayCutoutCompat cutout = windowInsets.getDisplayCutout();
                int leftInset = 0;
                int rightInset = 0;
                if (cutout != null) {
                    leftInset = cutout.getSafeInsetLeft();
                    rightInset = cutout.getSafeInsetRight();
                }
                
                // Each side takes the larger of the bar inset and the cutout safe inset; for
                // example a 48 px bar and a 0 px cutout give 48.
                int leftPadding = Math.max(bars.left, leftInset);
                int rightPadding = Math.max(bars.right, rightInset);
                
                DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                // Resolves START or END into LEFT or RIGHT for the view's current layout
                // direction, so a START drawer in right-to-left layout counts as a right drawer
                // here.
                int gravity = GravityCompat.getAbsoluteGravity(lp.gravity, drawerView.getLayoutDirection());
                
                boolean isLeftDrawer = (gravity & Gravity.LEFT) == Gravity.LEFT;
                if (isLeftDrawer) {
                    // Keep the existing right padding
                    rightPadding = drawerView.getPaddingRight();
                } else {
                    // Keep the existing left padding
                    leftPadding = drawerView.getPaddingLeft();
                }
                
                // setPadding takes absolute left and right, so in RTL too the screen edge gets
                // bars.left or bars.right (or the cutout).
                drawerView.setPadding(
                    leftPadding,
                    drawerView.getPaddingTop(),
                    rightPadding,
                    bars.bottom
                );
                // Insets are passed on unconsumed so the drawer's children can also react to them.
                return windowInsets;
            }
        });
        
        // Without this request the listener would only run on the next insets change, leaving the
        // drawer unpadded at first display.
        ViewCompat.requestApplyInsets(navigationView);
    }
    
    protected androidx.appcompat.app.ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }
    
    /**
     * Null menu items are ignored, and when no tinted drawable can be built the current icon is
     * kept.
     */
    protected void setMenuIcon(MenuItem menuItem, int drawableId, int color) {
        if (menuItem == null) {
            return;
        }
        
        Drawable drawable = getIconDrawable(drawableId, color);
        if (drawable != null) {
            menuItem.setIcon(drawable);
        }
    }
    
    protected Drawable getIconDrawable(int drawableId, int color) {
        return UiUtils.getTintedDrawable(this, drawableId, color);
    }
    
    /**
     * The title is first passed through ResourceStrings; with a typeface, the whole string is
     * wrapped in a CustomTypefaceSpan.
     */
    protected void setMenuTitle(MenuItem menuItem, String title, Typeface typeFace) {
        if (menuItem == null) {
            return;
        }
        
        title = translateText(title);
        
        // With a typeface and a null translation the title becomes empty text; without a typeface
        // the translation is set as it is, null included.
        if (typeFace != null) {
            if (title != null) {
                SpannableString styledTitle = new SpannableString(title);
                styledTitle.setSpan(new CustomTypefaceSpan(typeFace), 0, styledTitle.length(), 0);
                menuItem.setTitle(styledTitle);
                // The condensed title keeps the plain string, so places that use it show unstyled
                // text.
                menuItem.setTitleCondensed(title);
            } else
                menuItem.setTitle("");
        } else {
            menuItem.setTitle(title);
        }
    }
    
    @Override public void onCredentialsEntered(String email, String password) {
    
    }
    
    /**
     * Only a users list in the container is refreshed; any other fragment type there is left
     * untouched.
     */
    protected void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (fragment instanceof UsersListFragment) {
            UsersListFragment usersListFragment = (UsersListFragment)fragment;
            usersListFragment.refresh();
        }
    }
    
    /**
     * Reports through the callback whether the app may proceed, except when a runtime permission
     * must first be asked for: then only the explanation dialog is shown and the callback is not
     * called yet.
     */
    protected void checkPermissions(PermissionCallback callback) {
        boolean result = false;
        
        AppConfig appConfig = getAppConfig();
        // Stored so handlePermissionGranted can rerun this same check with the same callback once
        // SIGNIN_REQUEST_CODE is granted.
        pendingCallback = callback;
        
        if (appConfig != null) {
            AccessSettings accessSettings = appConfig.getAccess();
            
            DeviceMode deviceMode = accessSettings.getDeviceMode();
            DeviceStore deviceStore = getDeviceStore();
            AccessHelper accessHelper = createAccessHelper();
            boolean requestPermission = accessSettings.isPermissionRequested();
            // All three conditions are needed: the config asks for the permission, the device
            // store says it is needed, and it is not already held.
            if (requestPermission &&
                    deviceStore.isPermissionNeeded() &&
                    !deviceStore.hasPermission(accessHelper)) {
                
                ConfirmCallback cback = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        
                        getDeviceStore().requestPermission(createAccessHelper());
                    }
                };
                
                String message = accessSettings.getTexts().getValue("Access_Explain_Permission", getWritingSystem().getLanguageCode());
                showConfirmMessage(getAppProvider().getAppName(), message, cback, false);
                // Returns before the device-mode switch, so access is decided only after the
                // permission flow completes.
                return;
            }
            
            // result starts as false, so only ANY_DEVICE, a successful restricted check, a granted
            // or valid code, or a skipped registration report true.
            switch (deviceMode) {
                case ANY_DEVICE:
                    result = true;
                    
                    break;
                case RESTRICTED_DEVICES:
                    // True when any of this device's ids is listed in the configured user store;
                    // otherwise an exit dialog shows the denial text.
                    result = checkRestrictedDevices(accessSettings);
                    
                    if (!result)
                        showAccessDenied();
                    break;
                case CODE_REQUIRED:
                    // A registered device passes without a code; otherwise the code saved in
                    // shared preferences is checked against codes computed from each device id.
                    result = isAccessGranted();
                    if (!result) {
                        // Without any device id no code could ever match, so the app offers only
                        // an exit.
                        if (!deviceStore.hasDeviceIds()) {
                            showExitDialog("Device ID not found");
                        } else {
                            // An empty stored code never validates, so on first launch the code
                            // dialog is shown.
                            String accessCode = getAccessCode();
                            result = isAccessCodeValid(accessCode);
                            if (!result) {
                                showAccessCodeDialog();
                            }
                        }
                    }
                    break;
                case REGISTER:
                    // Registration is skipped once a user id is stored, or when the configured
                    // skip rule allows it.
                    boolean show = shouldShowRegistration();
                    if (show) {
                        showRegisterFragment();
                    } else {
                        result = true;
                    }
                    break;
                // The calculator overlay is shown and the callback receives false; the real
                // content is reached later through onCalculatorCodeEntered and resetFragments.
                case CALCULATOR:
                    showCalculatorFragment();
                    break;
                default:
                    break;
            }
            // Called even when a dialog or overlay was just shown, with false in those cases.
            if (callback != null)
                callback.onResult(result);
            
        }
    }
    
    /**
     * Hook for subclasses; the base ignores denials.
     */
    protected void onPermissionDenied(int code) {
    }
    
    /**
     * Request codes dispatched by handlePermissionGranted: 200 reruns the access check, 203
     * notifies the share screen.
     */
    private static final int SIGNIN_REQUEST_CODE = 200;
    private static final int REQUEST_PERMISSION_EXPORT = 203;
    
    /**
     * Only the first entry of grantResults is checked, and an empty array, as on a cancelled
     * request, counts as a denial.
     */
    @Override public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // If the activity is not visible, the result is parked in the application state and
            // replayed by onResume, so fragment transactions are not attempted while the activity
            // is in the background.
            if (getAppState().isActivityVisible()) {
                handlePermissionGranted(requestCode);
                
            } else {
                getAppState().setPendingGrantedRequest(requestCode);
            }
        } else {
            if (getAppState().isActivityVisible()) {
                onPermissionDenied(requestCode);
            } else {
                getAppState().setPendingDeniedRequest(requestCode);
            }
        }
    }
    
    /**
     * Updates the visibility flag in the application state that onRequestPermissionsResult and
     * displayMessage read.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        getAppState().onActivityPaused();
    }
    
    /**
     * Marks the activity visible first, then replays parked permission results, handling a parked
     * grant before a parked denial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        BaseApplication appState = getAppState();
        appState.onActivityResumed();

        // The parked code is cleared before it is handled, so it runs only once even if handling
        // triggers another resume.
        if (appState.hasPendingGrantedRequest()) {
            int requestCode = appState.getPendingGrantedRequest();
            appState.clearPendingGrantedRequest();
            
            handlePermissionGranted(requestCode);
        }
        if (appState.hasPendingDeniedRequest()) {
            int requestCode = appState.getPendingDeniedRequest();
            appState.clearPendingDeniedRequest();
            
            onPermissionDenied(requestCode);
        }
    }
    
    /**
     * Unknown request codes fall through the switch and are ignored.
     */
    protected void handlePermissionGranted(int requestCode) {
        switch (requestCode) {
            case SIGNIN_REQUEST_CODE:
                
                checkPermissions(pendingCallback);
                
                break;
            case REQUEST_PERMISSION_EXPORT:
                
                // The share screen is found by the tag replaceFragment used in showShareFragment;
                // if it has been popped in the meantime, nothing happens.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Share");
                if (fragment != null) {
                    ShareFragment shareFragment = (ShareFragment)fragment;
                    shareFragment.onExportPermissionGranted();
                }
                break;
        }
    }
    
    /**
     * Returns true when the registration form should be shown: the user is not registered and the
     * stored skip rule does not hide the form.
     */
    private boolean shouldShowRegistration() {
        boolean result = !isUserRegistered();
        
        if (result) {
            SharedPreferences prefs = getSharedPrefs();
            
            // The skip date is stored elsewhere as yyyy-MM-dd; an empty value means the user never
            // skipped, so the form shows.
            String skipDate = prefs.getString("registration-skip-date", "");
            
            if (StringUtils.isNotEmpty(skipDate)) {
                AccessSettings settings = getSettingsConfig();
                // The skip action defaults to EVERY_TIME, which falls into the default branch and
                // keeps result true, so the form shows again on every start.
                String skipActionCode = settings.getProperties().getStringOrDefault("register-skip-action",RegisterSkipAction.EVERY_TIME.getValue());
                
                if (StringUtils.isNotEmpty(skipActionCode)) {
                    RegisterSkipAction action = RegisterSkipAction.fromValue(skipActionCode);
                    if (action != null) {
                        switch (action) {
                            // NEVER_AGAIN hides the form for good once any skip date exists.
                            case NEVER_AGAIN:
                                result = false;
                                break;
                            // AFTER_DAYS compares the day difference CalendarUtils.getDifference
                            // reports between the skip date and today with register-skip-days,
                            // default 3: a difference of 3 or more shows the form again, and 2 or
                            // less keeps it hidden.
                            case AFTER_DAYS:
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date skipDueDate = format.parse(skipDate);
                                    if (skipDueDate != null) {
                                        // Skipping is allowed for a number of days
                                        result = CalendarUtils.getDifference(skipDueDate, CalendarUtils.today(), TimeUnit.DAYS)
                                                >= settings.getProperties().getIntOrDefault("register-skip-days",3);
                                    }
                                } catch (ParseException e) {
                                    // An unparsable skip date leaves result true, so the form is
                                    // shown.
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Registered means shared preferences hold a non-empty registered-user-id; getSharedPrefs must
     * be overridden, since the base returns null.
     */
    private boolean isUserRegistered() {
        boolean result = false;
        
        String userId = getSharedPrefs().getString("registered-user-id", "");
        
        if (StringUtils.isNotEmpty(userId)) {
            Log.i("AB-Register", "User already registered");
            result = true;
        }
        
        return result;
    }
    
    private AccessHelper createAccessHelper() {
        return new AccessHelper(this);
    }
    
    private DeviceStore getDeviceStore() {
        return getAppState().getDeviceStore();
    }
    
    /**
     * True only in CODE_REQUIRED mode and only when a device id appears in the configured user
     * store; in every other mode, or without config, it is false, which also blocks
     * showAddUserDialog, showUsersList and requestPinForAddUser.
     */
    protected boolean isAccessGranted() {
        boolean result = false;
        AppConfig appConfig = getAppConfig();
        if (appConfig != null) {
            AccessSettings accessSettings = appConfig.getAccess();
            
            DeviceMode deviceMode = accessSettings.getDeviceMode();
            if (deviceMode == DeviceMode.CODE_REQUIRED) {
                result = checkRestrictedDevices(accessSettings);
            }
        }
        return result;
    }
    
    /**
     * Spaces are stripped only from the entered code, so an entry like 12 34 matches a computed
     * 1234; each device id is tried in turn and the first match returns true.
     */
    private boolean isAccessCodeValid(String accessCode) {
        boolean result = false;
        
        DeviceStore deviceStore = getDeviceStore();
        
        if (StringUtils.isNotEmpty(accessCode) &&
                deviceStore.hasDeviceIds()) {
            List<String> list = deviceStore.getDeviceIds();
            for (String deviceId : list) {
                String candidate = computeAccessCode(deviceId);
                result = accessCode.replace(" ", "").equals(candidate);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Stops at the first device id the user store knows and copies that device's user id into the
     * application's user store; with no match the user id is left unchanged.
     */
    private boolean checkRestrictedDevices(AccessSettings accessSettings) {
        boolean result = false;
        DeviceConfig deviceRef = null;
        
        DeviceStore deviceStore = getDeviceStore();
        List<String> list = deviceStore.getDeviceIds();
        if (list != null && !list.isEmpty()) {
            for(String deviceId : list) {
                deviceRef = accessSettings.getUserStore().findDevice(deviceId);
                if (deviceRef != null) {
                    result = true;
                    break;
                }
            }
        }
        if (deviceRef != null) {
            getAppState().getUserStore().setUserId(deviceRef.getUserId());
        }
        return result;
    }
    
    /**
     * Only the first device id is used, passed through StringUtils.groupCharacters with 2; with no
     * ids the result is empty.
     */
    private String getFirstDeviceId() {
        String result = "";
        
        DeviceStore deviceStore = getDeviceStore();
        List<String> list = deviceStore.getDeviceIds();
        if (list != null && !list.isEmpty()) {
            result = StringUtils.groupCharacters(list.get(0), 2);
        }
        
        return result;
    }
    
    /**
     * The message is picked in the interface language, with a fixed English error text when the
     * Access_Permission_Denied entry is missing.
     */
    private void showAccessDenied() {
        NamedValueList message = getSettingsConfig().getTexts().get("Access_Permission_Denied");
        String text = message != null
                ? message.getValue(getWritingSystem().getLanguageCode())
                : "Error: message missing for access denied";
        // The %device-id% placeholder lets the user read out the id an administrator needs;
        // confirming the dialog finishes the activity.
        showExitDialog(text.replaceAll("%device-id%", getFirstDeviceId()));
    }
    
    /**
     * Base returns null; every caller of shared preferences here relies on a subclass returning a
     * real instance.
     */
    protected SharedPreferences getSharedPrefs() {
        return null;
    }
    
    /**
     * An empty string is returned when no code was saved yet, which isAccessCodeValid treats as
     * invalid.
     */
    private String getAccessCode() {
        SharedPreferences sharedPrefs = getSharedPrefs();
        
        return sharedPrefs.getString("access-code", "");
    }
    
    private void storeAccessCode(String accessCode) {
        SharedPreferences sharedPrefs = getSharedPrefs();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("access-code", accessCode);
        // apply writes asynchronously, but the in-memory preferences already hold the new code, so
        // an immediate getAccessCode sees it.
        editor.apply();
    }
    
    
    /**
     * Called when a list or similar setting dialog reports a change: the list dialog is closed and
     * the open settings screen redraws that item.
     */
    @Override public void onSettingChanged(LayoutItem item) {
        
        removeSettingsListFragment();
        
        SettingsFragment fragment = findSettingsFragment();
        if (fragment != null) {
            fragment.updateItem(item);
            String name = item.getKey();
            // A change of interface language also calls onFragmentChanged so subclasses can
            // refresh texts shown outside the settings screen.
            if (name != null && name.equals("interface-language")) {
                onFragmentChanged();
            }
        }
    }
    
    /**
     * Commits even when no list dialog exists, which is an empty transaction.
     */
    protected void removeSettingsListFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        
        // commit, unlike commitAllowingStateLoss, throws IllegalStateException if the activity
        // state has already been saved.
        transaction.commit();
    }
    
    /**
     * Looks up by the tag the settings screen is expected to be added with; the cast throws
     * ClassCastException if another type holds that tag.
     */
    private SettingsFragment findSettingsFragment() {
        SettingsFragment result = null;
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        if (fragment != null)
            result = (SettingsFragment)fragment;
        
        return result;
    }
    
    protected int getFragmentId() {
        return currentFragmentId;
    }
    
    protected void setFragmentId(int value) {
        currentFragmentId = value;
    }
    
    /**
     * Reads the id from whatever fragment sits in the container; a missing or non-identifiable
     * fragment sets the id to 0.
     */
    protected int updateFragmentId() {
        int result = 0;
        Fragment anyFragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (anyFragment != null && anyFragment instanceof IdentifiableFragment) {
            IdentifiableFragment fragment = (IdentifiableFragment)anyFragment;
            result = fragment.getFragmentId();
        }
        
        setFragmentId(result);
        
        return result;
    }
    
    /**
     * Unlike updateFragmentId, an id of 0 or a non-identifiable fragment leaves the current id
     * untouched.
     */
    protected void updateFragmentIdFrom(Fragment fragment) {
        if (fragment instanceof IdentifiableFragment) {
            int id = ((IdentifiableFragment)fragment).getFragmentId();
            if (id != 0) {
                setFragmentId(id);
            }
        }
    }
    
    protected void onResultCode(int requestCode) {
    }
    
    protected void onStartupComplete() {
    }
    
    /**
     * All user-facing labels pass through the shared ResourceStrings instance.
     */
    protected String translateText(String text) {
        return ResourceStrings.INSTANCE.getString(text);
    }
    
    protected String formatString(String formatString, Object... args) {
        return ResourceStrings.INSTANCE.getFormattedString(formatString, args);
    }
    
    /**
     * Used when the configured text direction is FROM_TEXT; the base reports left to right and
     * subclasses may override it.
     */
    protected int getTextLayoutDirection() {
        return View.LAYOUT_DIRECTION_LTR;
    }
    
    /**
     * Applies the configured direction to the whole window, then swaps the drawer icon, since the
     * icon depends on the direction.
     */
    protected void applyLayoutDirection() {
        int direction = getLayoutDirectionMode();
        
        getWindow().getDecorView().setLayoutDirection(direction);
        updateDrawerIcon();
    }
    
    protected boolean isRightToLeft() {
        return getLayoutDirectionMode() == View.LAYOUT_DIRECTION_RTL;
    }
    
    /**
     * Works out the layout direction and also writes it into the settings under layout-direction,
     * so every call updates that entry; without config nothing is written and left to right is
     * returned.
     */
    protected int getLayoutDirectionMode() {
        int result = View.LAYOUT_DIRECTION_LTR;
        
        AppConfig appConfig = getAppConfig();
        
        if (appConfig != null) {
            TextDirection2 dir = appConfig.getTextDirection();
            if (dir != null) {
                switch (dir) {
                    case RIGHT_TO_LEFT:
                        result = View.LAYOUT_DIRECTION_RTL;
                        break;
                    // FROM_TEXT delegates to getTextLayoutDirection, which subclasses can base on
                    // the content's script.
                    case FROM_TEXT:
                        result = getTextLayoutDirection();
                        break;
                    // Right to left only when the interface language declares a right-to-left
                    // direction; no language set means left to right.
                    case FROM_INTERFACE_LANGUAGE:
                        WritingSystem interfaceLanguage = appConfig.getInterfaceLanguage();
                        if (interfaceLanguage != null) {
                            if (interfaceLanguage.getDirection().isRightToLeft()) {
                                result = View.LAYOUT_DIRECTION_RTL;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Stored even when no direction is configured, in which case the left-to-right value
            // is written.
            SettingsList preferences = appConfig.getSettings();
            preferences.putInt("layout-direction", result);
        }
        
        return result;
    }
    
    protected WritingSystem getWritingSystem() {
        AppConfig appConfig = getAppConfig();
        if (appConfig != null) {
            return appConfig.getInterfaceLanguage();
        }
        return null;
    }
    
    /**
     * Reads keep-screen-on from the app settings and sets or clears the window flag, so calling it
     * again after a settings change applies the new value.
     */
    protected void applyKeepScreenOn() {
        boolean keepScreenOn = getPreferences().getBoolean("keep-screen-on");
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    /**
     * Starts the activity class registered under ImageViewer with the file name and the fullscreen
     * flag taken from resizable; an empty name starts nothing.
     */
    protected void openImageViewer(final String filename, final boolean resizable) {
        
        if (StringUtils.isNotEmpty(filename)) {
            Intent intent = new Intent(BaseDrawerActivity.this, getImageViewerClass());
            
            Bundle bundle = new Bundle();
            bundle.putString("image-filename", filename);
            bundle.putBoolean("fullscreen", resizable);
            
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    public int getScreenWidth() {
        return UiUtils.getScreenWidth(this);
    }
    
    public int getScreenHeight() {
        return UiUtils.getScreenHeight(this);
    }
    
    /**
     * Switches off the hamburger animation and shows a fixed up-arrow icon tinted with the toolbar
     * icon colour; does nothing before initDrawer.
     */
    protected void setupDrawerIconFromRes() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            
            Drawable icon = UiUtils.getTintedDrawable(this, Drawables.ic_home_up, getToolbarIconColor());
            drawerToggle.setHomeAsUpIndicator(icon);
        }
    }
    
    protected void disableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            updateDrawerIcon();
        }
    }
    
    /**
     * Uses a separate icon for right-to-left layouts; the drawer indicator state itself is not
     * changed here.
     */
    protected void updateDrawerIcon() {
        if (drawerToggle != null) {
            int resourceId;
            if (isRightToLeft()) {
                resourceId = Drawables.ic_drawer_rtl;
            } else {
                resourceId = Drawables.ic_drawer_ltr;
            }
            
            Drawable icon = getIconDrawable(resourceId, getToolbarIconColor());
            drawerToggle.setHomeAsUpIndicator(icon);
        }
    }
    
    protected int getNavIconSize() {
        return getDimensionPx(56);
    }
    
    protected int getMenuIconSize() {
        return getDimensionPx(60);
    }
    
    /**
     * Colours come from the ui.drawer style sections, with white background and black text and
     * icons passed to UiUtils.parseColor as fallbacks.
     */
    protected void styleNavigationView() {
        AppConfig appConfig = getAppConfig();
        
        if (appConfig != null) {
            NavigationView navigationView = getNavigationView();
            
            String hex = appConfig.getStyleValue("ui.drawer", "background-color");
            int backgroundColor = UiUtils.parseColor(hex, Color.WHITE);
            navigationView.setBackgroundColor(backgroundColor);
            
            hex = appConfig.getStyleValue("ui.drawer.item.text", "color");
            int itemTextColor = UiUtils.parseColor(hex, Color.BLACK);
            
            hex = appConfig.getStyleValue("ui.drawer.item.icon", "color");
            int itemIconColor = UiUtils.parseColor(hex, Color.BLACK);
            
            // Three state entries, unchecked, checked and any, all get the same colour, so a
            // checked item looks like the others.
            int[][] states = new int[][] {
                    new int[] {-android.R.attr.state_checked},
                    new int[] { android.R.attr.state_checked},
                    new int[] {}
            };
            int[] textColors = new int[] {
                    itemTextColor,
                    itemTextColor,
                    itemTextColor
            };
            int[] iconColors = new int[] {
                    itemIconColor,
                    itemIconColor,
                    itemIconColor
            };
            
            ColorStateList textColorList = new ColorStateList(states, textColors);
            ColorStateList iconColorList = new ColorStateList(states, iconColors);
            
            navigationView.setItemTextColor(textColorList);
            navigationView.setItemIconTintList(iconColorList);
            
            // Fonts are applied after the colours so the title spans sit on the newly styled
            // items.
            styleMenuItems();
            
            // Re-tints the drawer arrow in case the toolbar colours changed along with the config.
            drawerToggle.getDrawerArrowDrawable().setColor(getToolbarIconColor());
        }
    }
    
    protected FontLoader getFontLoader() {
        return FontLoader.INSTANCE;
    }
    
    protected Typeface getTypefaceFor(String styleName) {
        return getFontLoader().loadTypeface(getAppProvider(), styleName, this);
    }
    
    /**
     * Gives every drawer item and every sub-item the ui.drawer.item.text typeface and, when the
     * interface language scales fonts, a scaled size.
     */
    protected void styleMenuItems() {
        AppConfig appConfig = getAppConfig();
        
        if (appConfig != null) {
            Typeface typeFace = getTypefaceFor("ui.drawer.item.text");
            
            float fontSize = 0;
            WritingSystem interfaceLanguage = appConfig.getInterfaceLanguage();
            if (interfaceLanguage != null) {
                int fontPercentage = interfaceLanguage.getFontSizePercent();
                if (fontPercentage != 100) {
                    // The base size is 14 scaled by the language's percentage: 120 percent gives
                    // 16.8, and 100 percent leaves fontSize at 0, meaning no size override.
                    fontSize = (float)((14 * fontPercentage) / 100.0);
                }
            }
            
            Menu menu = getNavigationView().getMenu();
            
            // Sub-items are styled before their parent, and only one submenu level is visited.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                
                Menu subMenu = menuItem.getSubMenu();
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subItem = subMenu.getItem(j);
                        applyMenuItemFont(subItem, typeFace, fontSize);
                    }
                }
                // The parent item is styled even when it has a submenu, so section headers get the
                // same font.
                applyMenuItemFont(menuItem, typeFace, fontSize);
            }
        }
    }
    
    private void applyMenuItemFont(MenuItem menuItem, Typeface typeFace, float fontSize){
        // A span is added when either a typeface or a size is present; CustomTypefaceSpan receives
        // both, with a null typeface when only the size applies.
        if (typeFace != null || fontSize > 0) {
            SpannableString    spannableString = new SpannableString(menuItem.getTitle());
            spannableString.setSpan(new CustomTypefaceSpan(typeFace, this, fontSize),
                    0,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } else {
            // With nothing to apply, the existing title is simply set again.
            menuItem.setTitle(menuItem.getTitle());
        }
    }
    
    protected void onMenuSelected(int menuId) {
    }
    
    protected int getDimensionPx(int value) {
        return UiUtils.dpToPx(this, value);
    }
    
    protected String getToolbarBackgroundHex() {
        return getAppConfig().getStyleValue("ui.bar.action", "background-color");
    }
    
    protected String getToolbarIconHex() {
        AppConfig appConfig = getAppConfig();
        if (appConfig != null) {
            return appConfig.getStyleValue("ui.bar.action", "color");
        } else
            return null;
    }
    
    /**
     * Black is passed to UiUtils.parseColor as the fallback for the ui.bar.action background, and
     * white for the icon colour below; setupStatusBar uses the background to choose light or dark
     * status bar icons.
     */
    protected int getToolbarBackgroundColor() {
        return UiUtils.parseColor(getToolbarBackgroundHex(), Color.BLACK);
    }
    
    protected int getToolbarIconColor() {
        return UiUtils.parseColor(getToolbarIconHex(), Color.WHITE);
    }
    
    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }
    
    /**
     * Only the START drawer is checked, and before initDrawer there is no layout, so the drawer
     * counts as closed.
     */
    protected boolean isDrawerOpen() {
        boolean result = false;
        
        if (drawerLayout != null) {
            result = drawerLayout.isDrawerOpen(GravityCompat.START);
        }
        
        return result;
    }
    
    /**
     * Base returns 0; every fragment lookup and add or replace call here uses this id, so
     * subclasses must return their container view id.
     */
    protected int getFragmentContainerId() {
        return 0;
    }
    
    /**
     * The keyboard is hidden through the window token of the container fragment's view; with no
     * fragment or no view, nothing happens.
     */
    protected void hideKeyboard() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (fragment != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = fragment.getView();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    
    /**
     * Requires the device to be registered; the form works in mode 22 and gets access codes
     * computed from a seed by computeAccessCode.
     */
    private void showAddUserDialog(){
        
        if (isAccessGranted()) {
            UserFormFragment fragment = UserFormFragment.newInstance(22);
            fragment.setListener(new UserFormFragment.Listener() {
                @Override
                public void onFinished() {
            
                }
    
                // Lets the form show the access code for a new device id using the same algorithm
                // that checkPermissions uses to validate codes.
                @Override
                public String getAccessCode(String seed) {
                    return computeAccessCode(seed);
                }
    
                @Override
                public void onSkipped() {
            
                }
            });
            
            replaceFragment(fragment, "Fragment-Users-Add");
            
            // Set after replaceFragment, so it overrides whatever id replaceFragment read from the
            // form.
            setFragmentId(22);
            
            onFragmentChanged();
       }
    }
    
    /**
     * Hook invoked after the shown fragment has changed.
     */
    protected void onFragmentChanged() {
    }
    
    /**
     * Hook invoked after the startup fragments have been removed or an access code has been entered.
     */
    protected void onFragmentReset() {
    }
    
    protected void onFragmentShown() {
    }
    
    /**
     * Replaces the container content and pushes a back-stack entry named by nextTransactionTag, so
     * Back returns to the previous screen; commit throws if the activity state is already saved.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        transaction.replace(getFragmentContainerId(), fragment, tag);
        transaction.addToBackStack(nextTransactionTag());
        transaction.commit();
        
        // Takes the new fragment's own id when it has a non-zero one; callers that set an id right
        // after override this.
        updateFragmentIdFrom(fragment);
    }
    
    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks swipe opening; the overlays lock it so
     * the menu cannot bypass them.
     */
    protected void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    
    protected void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
    
    /**
     * Only the first header view is searched; with no header or no matching ImageView nothing
     * changes.
     */
    protected void setHeaderImage(int imageViewId, int imageResId) {
        NavigationView navigationView = getNavigationView();
        
        if (navigationView != null && navigationView.getHeaderCount() > 0) {
            View headerView = navigationView.getHeaderView(0);
            ImageView imageView = headerView.findViewById(imageViewId);
            if (imageView != null) {
                imageView.setImageResource(imageResId);
            }
        }
    }
    
    protected NavigationView getNavigationView() {
        return navigationView;
    }
    
    /**
     * Adds one item per configured menu entry, titled in the interface language, to the given
     * group.
     */
    protected void populateMenu(Menu menu, int startId) {
        
        AppConfig appConfig = getAppConfig();
        
        if (appConfig != null) {
            List<MenuItem2> menuItems = appConfig.getMenuItems();
            int j = 0;
            for (MenuItem2 menuItem : menuItems) {
                String title = menuItem.getTitle(getWritingSystem().getLanguageCode());
                // Item ids and order both start at 1000, so the third entry gets id 1002, which
                // subclasses can map back to the config list.
                MenuItem item = menu.add(startId, 1000 + j, 1000 + j, title);
                
                if (menuItem.hasImage()) {
                    int imageSize = getDimensionPx(24);
                    // Picks the image best fitting a 24 dp square, in pixels, and falls back to
                    // the default image.
                    Page image = menuItem.getImages().findForSize(imageSize, imageSize);
                    if (image == null)
                        image = menuItem.getImages().getDefault();
                    
                    Bitmap bitmap = UiUtils.loadBitmap(getAssets(), image.getFilename());
                    
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    item.setIcon(drawable);
                }
                j = j + 1;
            }
        }
    }
    
    /**
     * Tints the overflow (three dots) icon of the given toolbar with the toolbar icon colour.
     */
    protected void tintOverflowIcon(int barId)  {
        
        Toolbar toolbar = findViewById(barId);
        Drawable overflowIcon = null;
        
        if (toolbar != null) {
            overflowIcon = toolbar.getOverflowIcon();
            
            if (overflowIcon != null) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // views that share the same drawable.
                overflowIcon = DrawableCompat.wrap(overflowIcon.mutate());
                DrawableCompat.setTint(overflowIcon, getToolbarIconColor());
                toolbar.setOverflowIcon(overflowIcon);
            }
        }
    }
    
    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
    
    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
    
    
    /**
     * The top of the visible display frame is the status bar height in most layouts; when it is 0,
     * the system status_bar_height dimension is used instead.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        
        
        int statusBarHeight = Math.max(rectangle.top, 0);
        
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        
        return statusBarHeight;
    }
    
    /**
     * A measured height of 0 falls back to the theme's actionBarSize, converted to pixels for the
     * current display.
     */
    public int getActionBarHeight() {
        int result = getSupportActionBar().getHeight();
        if (result == 0) {
            TypedValue tv = new TypedValue();
            
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                result = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        return result;
    }
    
    
    public boolean isActionBarVisible() {
        return actionBarVisible;
    }
    
    protected void setActionBarVisible(boolean actionBarVisible) {
        this.actionBarVisible = actionBarVisible;
    }
    
    /**
     * The visibility flag is cleared even when there is no action bar.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        
        setActionBarVisible(false);
    }
    
    /**
     * The flag is set only when the bar was actually hidden and gets shown here.
     */
    protected void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
            setActionBarVisible(true);
        }
    }
    
    protected boolean isActionBarShowing() {
        boolean result = false;
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            result = actionBar.isShowing();
        }
        
        return result;
    }
    
    /**
     * Adds the hide-navigation and immersive flags to the existing system UI flags, so other bits
     * stay as they were; showSystemUi removes the same two.
     */
    public void hideSystemUi() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }
    
    public void showSystemUi() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }
    
    /**
     * Sets the fullscreen and no-limits flags and clears the force-not-fullscreen flag;
     * exitFullscreen reverses all three, and isNotFullscreen reads only FLAG_FULLSCREEN.
     */
    public void enterFullscreen() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    
    public void exitFullscreen() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    public boolean isNotFullscreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
    
    /**
     * FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
     */
    protected void enableSecureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    
    /**
     * This activity is the listener, so the chosen font comes back through the
     * PreferenceAdapter.Listener callbacks.
     */
    public void showFontChooser(FontPreference preferenceItem) {
    
        FontChooserDialog dialog;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    
        getStatusBarHeight();
    
        dialog = FontChooserDialog.newInstance(preferenceItem);
        dialog.setListener(this);
        dialog.show(transaction, "Fragment-Font-Chooser");
    }
    
    /**
     * Any open list dialog is removed first, so at most one exists; the dialog receives the item's
     * position in the layout settings rather than the item itself.
     */
    public void showListSettings(LayoutItem item, SettingsCallback callback) {
        
        removeSettingsListFragment();
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        getStatusBarHeight();
    
        int index = getAppProvider().getLayoutSettings().indexOf(item);
        SettingsListDialog dialog = SettingsListDialog.newInstance(index);
    
        dialog.setCallback(callback);
    
        dialog.show(transaction, "Fragment-Settings-List");
    }
    
    /**
     * The base createResizeFragment returns null, so nothing is shown unless a subclass builds the
     * dialog.
     */
    public void showResizeKeyboardSettings(LayoutItem item, SettingsCallback callback) {
    
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    
        getStatusBarHeight();
    
        int index = getAppProvider().getLayoutSettings().indexOf(item);
        
        ResizeKeyboardDialog dialog = createResizeFragment(index, callback);
        if (dialog != null) {
            dialog.setCallback(callback);
            
            dialog.show(transaction, "Fragment-Settings-Resize-Keyboard");
        }
    }
    
    /**
     * Subclass hook; returning null suppresses the resize dialog.
     */
    public ResizeKeyboardDialog createResizeFragment(int index, SettingsCallback callback) {
        return null;
    }
    
    /**
     * Like the list dialog, the time dialog receives the item's index in the layout settings, but
     * an existing time dialog is not removed first.
     */
    public void showTimeSettings(LayoutItem item, SettingsCallback callback) {
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    
        getStatusBarHeight();
        
        int index = getAppProvider().getLayoutSettings().indexOf(item);
        SettingsTimeDialog dialog = SettingsTimeDialog.newInstance(index);
    
        dialog.setCallback(callback);
    
        dialog.show(transaction, "Fragment-Settings-Time");
    }
    
    /**
     * Unlike getAppConfig, this does not guard against a missing provider or config.
     */
    protected SettingsList getPreferences() {
        return getAppProvider().getAppConfig().getSettings();
    }
    
    protected DataManager getDataManager() {
        return getAppState().getDataManager();
    }
    
    protected BackgroundRunner getBackgroundRunner() {
        return getAppState().getBackgroundRunner();
    }
    
    /**
     * Base returns null; checkExpiry calls onExpired on the result, so subclasses with expiry
     * enabled must return a listener.
     */
    protected ExpiryListener getExpiryListener() {
        return null;
    }
    
    /**
     * The feed id is saved in the settings so getCurrentFeedTitle can later name the shown feed;
     * id 9 marks the feed screen.
     */
    protected void showFeedFragment(String feedId) {
        FeedFragment fragment = FeedFragment.newInstance(feedId);
        
        getPreferences().putString("current-feed-id", feedId);
        
        replaceFragment(fragment, "Fragment-Feed");
        
        setFragmentId(9);
        
        onFragmentChanged();
    }
    
    /**
     * Returns an empty string when the stored feed id matches no configured feed.
     */
    protected String getCurrentFeedTitle() {
        
        String feedId = getPreferences().getString("current-feed-id");
        
        String result = "";
        
        FeedEntry feed = getAppProvider().getFeeds().find(feedId);
        
        if (feed != null)
            result = feed.getTitle();
        
        return result;
    }
    
    /**
     * Looks up the file name stored by showDocument; an unknown name gives an empty title.
     */
    protected String getCurrentDocumentTitle() {
        String filename = getPreferences().getString("current-document-filename");
        
        String title = "";
        
        DocumentEntry document = getAppProvider().getDocuments().find(filename);
        if (document != null)
            title = document.getTitle();
        
        return title;
    }
    
    /**
     * Saves the file name for getCurrentDocumentTitle and marks the screen with id 8.
     */
    protected void showDocument(String filename) {
        DocumentFragment fragment = DocumentFragment.newInstance(filename);
        
        getPreferences().putString("current-document-filename", filename);
        
        replaceFragment(fragment, "Fragment-Document");
        
        setFragmentId(8);
        onFragmentChanged();
    }
    
    /**
     * No id is set here, so the fragment id comes from replaceFragment reading the fragment.
     */
    protected void showUsersList() {
        
        if (isAccessGranted()) {
            replaceFragment(UsersListFragment.newInstance(),"Fragment-Users-List");
            onFragmentChanged();
        }
    }
    
    /**
     * Mode 1 makes onPinAccepted open the add-user form after a correct PIN.
     */
    protected void requestPinForAddUser() {
        if (isAccessGranted()) {
            showPinFragment(1);
            onFragmentChanged();
        }
    }
    
    /**
     * No access check happens before the PIN here; showUsersList checks access after the PIN is
     * accepted.
     */
    protected void requestPinForUsersList() {
        showPinFragment(2);
        onFragmentChanged();
    }
    
    /**
     * The tag is stored after replaceFragment, so it equals the back-stack name of the PIN entry:
     * with the counter at 3, the entry is tr-4 and transaction-pin becomes tr-4.
     */
    protected void showPinFragment(int mode) {
        replaceFragment(PinEntryFragment.newInstance(mode),"Fragment-PIN-Entry");
        
        SettingsList settings = getAppConfig().getSettings();
        settings.putString("transaction-pin", currentTransactionTag());
    }
    
    /**
     * Read from the app settings; an empty or missing value means no PIN screen is pending, as
     * hasTransactionPin reports.
     */
    protected String getTransactionPin() {
        return getAppConfig().getSettings().getString("transaction-pin");
    }
    
    protected boolean hasTransactionPin() {
        return StringUtils.isNotEmpty(getTransactionPin());
    }
    
    /**
     * Removes the stored tag so hasTransactionPin turns false; without config it does nothing.
     */
    protected void clearPin() {
        AppConfig appConfig = getAppConfig();
        if (appConfig != null) {
            appConfig.getSettings().removeEntry("transaction-pin");
        }
    }
    
    /**
     * Adds the calculator over the container instead of replacing it and keeps it off the back
     * stack, so Back cannot remove it; resetFragments does.
     */
    private void showCalculatorFragment() {
        ensureContentView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        // An earlier calculator with the same tag is removed in the same transaction, so only one
        // exists.
        Fragment previous = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (previous != null) {
            transaction.remove(previous);
        }
        
        // Hide progress
        dismissProgress();
        
        CalculatorFragment fragment = CalculatorFragment.newInstance();
        
        fragment.setListener(this);
        
        transaction.add(getFragmentContainerId(),fragment, "Fragment-Calculator");
        // Allowing state loss lets this run during startup checks even if the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
        
        // Id 5 marks the calculator, which isContentFragmentSwitchable uses to block content
        // changes.
        setFragmentId(5);
        
        onFragmentShown();
        // Locked so the drawer menu cannot reach content behind the calculator.
        lockDrawer();
    }
    
    /**
     * Same overlay pattern as the calculator, with the registration form in mode 24; the action
     * bar is hidden as well.
     */
    private void showRegisterFragment() {
        ensureContentView();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        Fragment previous = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (previous != null) {
            transaction.remove(previous);
        }
        
        // Hide progress
        dismissProgress();
        
        UserFormFragment fragment = UserFormFragment.newInstance(24);
        
        fragment.setListener(new UserFormFragment.Listener(){
    
            // Finishing or skipping both remove the overlay through resetFragments; any skip date
            // is written by the form, not here.
            @Override public void onFinished() {
                resetFragments();
            }
    
            // Registration does not show access codes, so null is returned.
            @Override public String getAccessCode(String seed) {
                return null;
            }
    
            @Override public void onSkipped() {
                resetFragments();
            }
        });
        
        transaction.add(getFragmentContainerId(),fragment, "Fragment-Users-Register");
        transaction.commitAllowingStateLoss();
        
        setFragmentId(24);
        
        onFragmentShown();
        hideActionBar();
        lockDrawer();
    }
    
    /**
     * Shows the code entry dialog, replacing an earlier one; the status bar height is passed to
     * the dialog.
     */
    private void showAccessCodeDialog() {
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    
        Fragment previous = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");
        if (previous != null) {
            transaction.remove(previous);
        }
        
        int statusBarHeight = getStatusBarHeight();
        
        AccessCodeDialog dialog = AccessCodeDialog.newInstance(statusBarHeight);
    
        AccessCodeDialog.Listener listener = new AccessCodeDialog.Listener() {
            // The first device id is shown to the user so a code can be requested for it; with no
            // ids an empty string is shown.
            public String getDeviceId() {
                DeviceStore deviceStore = getDeviceStore();
                
                List<String> deviceIds = deviceStore.getDeviceIds();
                if (deviceIds != null && !deviceIds.isEmpty())
                    return deviceIds.get(0);
                else
                    return "";
            }
    
            // The code is saved before onFragmentReset so a subclass rerunning checkPermissions
            // reads the new value.
            public void onAccessCodeEntered(String accessCode) {
    
                storeAccessCode(accessCode);
                
                onFragmentReset();
            }
    
            // Cancelling closes the activity, since the app cannot be used without a valid code.
            public void onCancel() {
                finish();
            }
    
            // Lets the dialog validate input live with the same rule used at startup.
            public boolean isAccessCodeValid(String accessCode) {
                return BaseDrawerActivity.this.isAccessCodeValid(accessCode);
            }
        };
        
        dialog.setListener(listener);
        
        dialog.show(transaction, "Fragment-Users-Input-Access-Code");
    }
    
    /**
     * Derives the expected access code for one device id with the algorithm named in
     * access-code-algorithm: A, BB, C, or HMAC-SHA256 for any other value.
     */
    protected String computeAccessCode(String serialNumberSeed) {
        String result;
        
        // Trimmed so surrounding spaces in the device id do not change the code.
        serialNumberSeed = serialNumberSeed.trim();
        
        AccessSettings appAccess = getSettingsConfig();
        
        // When the access settings carry no secret, a built-in one is stored first, so every
        // algorithm has a key.
        if (!appAccess.hasSecret()) {
            appAccess.setSecret("ACCESS_CODE_SECRET");
        }
        
        String algorithm = appAccess.getProperties().getString("access-code-algorithm");
        
        if (algorithm.equals("A")) {
            result = computeSimpleCode(serialNumberSeed, appAccess);
        } else if (algorithm.equals("BB")) {
            result = computeCodeBB(serialNumberSeed, appAccess);
        } else if (algorithm.equals("C")) {
            result = computeCodeC(serialNumberSeed, appAccess);
        } else
            result = computeHmacCode(serialNumberSeed, appAccess);
        
        return result;
    }
    
    protected AccessSettings getSettingsConfig() {
        return getAppConfig().getAccess();
    }

    /**
     * Builds a numeric code from the HashHelper output: each character of the hash becomes a
     * digit, which is then shifted by the first character's code point.
     */
    private String computeSimpleCode(String serialNumberSeed, AccessSettings appAccess) {
        HashHelper hashHelper = new HashHelper(appAccess.getSecret());

        String hashedText = hashHelper.hash(serialNumberSeed);

        StringBuilder resultBuilder = new StringBuilder();
        int lastCode = 0;

        // Take every char in the hashed string and reduce it to a digit with modulo
        for (int i = hashedText.length() - 1; i >= 0; i--) {
            // The loop runs from the last character to the first, so the digits come out in
            // reverse: a hash ab gives 8 from b (98) and then 7 from a (97), i.e. 87.
            resultBuilder.append(hashedText.codePointAt(i) % 10);
            // Because the loop ends at index 0, lastCode holds the code point of the hash's first
            // character.
            lastCode = hashedText.codePointAt(i);
        }

        // The digit string is padded on the left and then cut to the configured code length.
        String codeResult = StringUtils.padLeft(resultBuilder.toString(), appAccess.getCodeLength());

        codeResult = codeResult.substring(0, appAccess.getCodeLength());

        resultBuilder.setLength(0);
        for (int i = 0; i < codeResult.length(); i++) {
            int digit = Integer.parseInt(codeResult.substring(i, i + 1));
            // Each digit is shifted by lastCode: digits 98 with lastCode 97 give (9+97)%10=6 and
            // (8+97)%10=5, so the code is 65.
            int modifiedDigit = (digit + lastCode) % 10;
            String nextDigit = Integer.toString(modifiedDigit);
            resultBuilder.append(nextDigit);
        }

        codeResult = resultBuilder.toString();

        return codeResult;
    }

    /**
     * Reorders and shifts the A code when the code length is above 4; for a length of 4 or less
     * the A code is returned unchanged.
     */
    private String computeCodeBB(String serialNumberSeed,AccessSettings appAccess) {
        String simpleCode = computeSimpleCode(serialNumberSeed, appAccess);

        int firstCodePair;

        StringBuilder resultBuilder = new StringBuilder();

        // The reorder keeps the length: for 123456 it takes the last digit 6, the third from last
        // 4, the middle 3, the second 2, the second from last 5 and the first 1, giving 643251.
        if (appAccess.getCodeLength() > 4) {
            // Explode & inverse the "simpleCode"
            resultBuilder.append(simpleCode.charAt(simpleCode.length() - 1));
            resultBuilder.append(simpleCode.charAt(simpleCode.length() - 3));
            resultBuilder.append(simpleCode.substring(2, simpleCode.length() - 3));
            resultBuilder.append(simpleCode.charAt(1));
            resultBuilder.append(simpleCode.charAt(simpleCode.length() - 2));
            resultBuilder.append(simpleCode.charAt(0));

            String splittedCode = resultBuilder.toString();

            // Take the first & second digit
            String a = splittedCode.substring(0, 1);
            String b = splittedCode.substring(1, 2);

            // Multiply the first two digits
            firstCodePair = Integer.parseInt(a);
            // The product of the first two reordered digits shifts every digit; for 643251 this is
            // 6*4=24.
            firstCodePair *= Integer.parseInt(b);

            resultBuilder.setLength(0);
            for (int i = 0; i < splittedCode.length(); i++) {
                int digit = Integer.parseInt(splittedCode.substring(i, i + 1));
                // The position is added too: 643251 with 24 gives 0,9,9,9,3,0, so the code is
                // 099930.
                int modifiedDigit = (digit + firstCodePair + i) % 10;
                String nextDigit = Integer.toString(modifiedDigit);
                resultBuilder.append(nextDigit);
            }
        } else
            resultBuilder.append(simpleCode);

        return resultBuilder.toString();
    }

    /**
     * Adds a weighted sum of the device id's hex digits to the numeric value of the BB code and
     * formats the result to the code length.
     */
    private String computeCodeC(String serialNumberSeed, AccessSettings appAccess) {
        int firstSum;
        int cumul    = 0;

        String simpleCode = computeCodeBB(serialNumberSeed, appAccess);

        // The BB code is turned into a number with StringUtils.toNumber.
        firstSum = StringUtils.toNumber(simpleCode);

        for(int i = 0; i < serialNumberSeed.length(); i++){
            // Every character of the seed is parsed in base 16, so a seed with a non-hex character
            // makes parseInt throw NumberFormatException.
            int v = Integer.parseInt(serialNumberSeed.substring(i,i + 1),16);
            cumul += v;
        }

        // Example: a seed 1A sums 1+10=11, and 11*12347 gives 135817, which is added to the BB
        // value.
        cumul *= 12347;
        int codeResult = firstSum + cumul;

        String s = StringUtils.formatNumber(codeResult, appAccess.getCodeLength());
        // Formatted with StringUtils.formatNumber, then only the leading digits up to the code
        // length are kept if the result is longer.
        if (s.length() > appAccess.getCodeLength()) {
            s = s.substring(0,appAccess.getCodeLength());
        }
        return s;

    }
    
    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of the secret and maps the 32-byte digest of the seed
     * onto exactly the configured number of decimal digits.
     */
    private String computeHmacCode(String serialNumberSeed, AccessSettings accessHelper) {
        int digits = accessHelper.getCodeLength();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            
            byte[] key = accessHelper.getSecret().getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            
            byte[] rawHmac = mac.doFinal(serialNumberSeed.getBytes(StandardCharsets.UTF_8));
            // Signum 1 treats the digest as a non-negative number, so mod never sees a negative
            // value.
            BigInteger number = new BigInteger(1, rawHmac);
            
            // For 6 digits the modulus is 10^6 - 10^5 = 900000 and the offset added afterwards is
            // 10^5 = 100000, so the code lies in 100000..999999 and always has 6 digits.
            BigInteger min = BigInteger.TEN.pow(digits - 1);
            BigInteger modulus = BigInteger.TEN.pow(digits)
                    .subtract(min);
            
            // The code length must be at least 1, because BigInteger.pow with a negative exponent
            // throws ArithmeticException; length 1 gives codes 1 to 9.
            BigInteger value = number.mod(modulus).add(min);
            
            // Falls führende Nullen nötig wären, mit fester Länge formatieren:
            return String.format("%0" + digits + "d", value);
        } catch (GeneralSecurityException e) {
            // Every Java platform must support HmacSHA256, so a failure here is treated as an
            // unrecoverable error rather than returned.
            throw new AssertionError("HmacSHA256 not available", e);
        }
    }
    
    /**
     * Opens the target of a configured menu item: rating, Facebook page, document, feed, image or link.
     */
    protected void handleMenuItem(final MenuItem2 menuItem) {
        
        String link;
        // Rating, Facebook, document, feed and image items return from inside the switch;
        // document, feed and image use the link under the default key, not the interface language.
        switch (menuItem.getType()) {
            case APP_RATING:
                rateApp();
                
                return;
            case FACEBOOK:
                handleFacebookItem(menuItem);
    
                return;
            case DOCUMENT:
                link = menuItem.getLink(NamedValueList.defaultKey);
                showDocument(link);
    
                return;
            case FEED:
                link = menuItem.getLink(NamedValueList.defaultKey);
                showFeedFragment(link);
    
                return;
            case IMAGE:
                link = menuItem.getLink(NamedValueList.defaultKey);
                openImageViewer("illustrations/" + link, false);
    
                return;
            default:
                break;
        }
    
        // Other types use the link for the interface language; the log line records it.
        link = menuItem.getLink(getWritingSystem().getLanguageCode());
        Log.i("AB-MenuItem","Link: " + link);
    
        // The tel: check ignores case, so TEL:123 also opens the dialer; everything else goes
        // through openLink.
        if (link.toLowerCase().startsWith("tel:")) {
            launchIntent(link, Intent.ACTION_DIAL);
        } else {
            openLink(link);
        }
    }
    
    /**
     * Prefers the native page URI when a page id exists and falls back to the web link if no app
     * handles it.
     */
    private void handleFacebookItem(MenuItem2 menuItem) {
        String resource = menuItem.getLink(getWritingSystem().getLanguageCode());
    
        String facebookPageId = menuItem.getPageId(getWritingSystem().getLanguageCode());
        if (StringUtils.isNotEmpty(facebookPageId)) {
            // Facebook Page ID
            String pageResource = "fb://page/" + facebookPageId;
            // openUrl returns false only when no activity can handle the URI, which triggers the
            // fallback.
            if (!openUrl(pageResource)) {
                openUrl(resource);
            }
            return;
        }
    
        openUrl(resource);
    }
    
    protected void openLink(String link) {
        
        if (StringUtils.isNotEmpty(link)) {
            if (!link.contains(":"))
                link = "http://" + link;
            
            openUrl(link);
        }
    }
    
    /**
     * Returns true once startActivity does not throw, and false only when no activity can handle
     * the action and data.
     */
    private boolean launchIntent(String link, String action) {
        boolean result = true;
        
        try {
            // Create the Intent using the intent action and the link
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(link));
            
            // Initializing the activity with intent
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Handling the error
            result = false;
        }
        
        return result;
    }
    
    protected boolean openUrl(String url) {
        return launchIntent(url, Intent.ACTION_VIEW);
    }
    
    /**
     * False while the calculator (5) or registration (24) overlay is shown, so subclasses can
     * refuse to change content under them.
     */
    protected boolean isContentFragmentSwitchable() {
        return getFragmentId() != 5 &&
                getFragmentId() != 24;
    }
    
    /**
     * Opens the store page for the provider's package name; if no store app handles the market
     * URI, the web store page is opened instead.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getAppProvider().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(
                (Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getAppProvider().getPackageName())));
        }
    }
    
    public void showSimpleMessage(String message) {
        showConfirmMessage("", message, null, false);
    }
    
    public void showInfoMessage(String title, String message) {
        showConfirmMessage(title, message, null, true);
    }
    
    public void showMessageNoClose(String title, String message) {
        showConfirmMessage(title, message, null, false);
    }
    
    /**
     * Every message shows a single OK button, and the callback, if given, runs when a button is
     * clicked.
     */
    public void showConfirmMessage(String title,
                                   String message,
                                   final ConfirmCallback callback,
                                   boolean noClose) {
        DialogMessage dialogMessage = new DialogMessage(title, message);
    
        EnumSet<DialogButton> buttonSet;
        
        buttonSet = EnumSet.of(DialogButton.OK);
    
        dialogMessage.setButtons(buttonSet);
            
        dialogMessage.setListener(new MessageListener(){
            @Override public void onButtonClicked(MessageDialog dialog, DialogButton button) {
                if (callback != null)
                    callback.onConfirm();
            }
        });
    
        displayMessage(dialogMessage);
    }
    
    /**
     * Messages are dropped without showing while the activity is not visible.
     */
    public void displayMessage(DialogMessage dialogMessage) {
        if (!getAppState().isActivityVisible()) {
            return;
        }
        if (dialogMessage.isLoggable()) {
            // Newlines are flattened so a loggable message fits on one log line, prefixed by its
            // title when it has one.
            String standardText = dialogMessage.getText().replace('\n', ' ');
            String toLog = standardText;
            if (dialogMessage.hasTitle()) {
                toLog = dialogMessage.getTitle() + ": " + standardText;
            }
            Log.i("AB-Message", toLog);
        }
        // Find the fragment on the screen
        MessageDialog previous = findMessageFragment();
    
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    
        // The old message dialog is removed in the same transaction that shows the new one, so at
        // most one is on screen.
        if (previous != null) {
            transaction.remove(previous);
        }
    
        MessageDialog newFragment = MessageDialog.newInstance(dialogMessage);
        newFragment.show(transaction, "Fragment-Message");
    }
    
    public void showMessage(DialogMessage dialogMessage) {
        displayMessage(dialogMessage);
    }
    
    /**
     * Looks up the single message dialog by tag; a non-MessageDialog under that tag would throw
     * ClassCastException.
     */
    protected MessageDialog findMessageFragment() {
        MessageDialog result = null;
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        if (fragment != null)
            result = (MessageDialog)fragment;
        
        return result;
    }
    
    public void dismissMessage() {
        if (!isActivityDestroyed()) {
            // Pending transactions are run first, so a dialog shown just before is found by tag
            // and dismissed too.
            getSupportFragmentManager().executePendingTransactions();
            MessageDialog fragment = findMessageFragment();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }
    
    /**
     * The dialog is looked up on the calling thread and updated on the UI thread, so background
     * work can report progress.
     */
    public void updateMessageProgress(final int value) {
        final MessageDialog fragment = findMessageFragment();
        
        if (fragment != null) {
            runOnUiThread(() -> fragment.setProgress(value));
        }
    }
    
    /**
     * Id 4 marks the share screen; handlePermissionGranted finds it again by its tag when export
     * permission arrives.
     */
    protected void showShareFragment() {
    
        Fragment fragment = new ShareFragment();
        
        replaceFragment(fragment, "Fragment-Share");
        
        setFragmentId(4);
        onFragmentChanged();
    }
    
    /**
     * Shows the message with the app name as title; confirming finishes the activity.
     */
    private void showExitDialog(String message) {
        ConfirmCallback callback = new ConfirmCallback(){
            @Override
            public void onConfirm() {
                finish();
            }
        };
        
        String title = getAppProvider().getAppName();
        
        showConfirmMessage(title, message, callback, false);
    }
    
    /**
     * Measures the usage period from a start date kept in shared preferences; the first run saves
     * today's date as yyyy-MM-dd.
     */
    protected void checkExpiry() {
        AppConfig appConfig = getAppConfig();
        ExpiryRule expiry;
        if (appConfig != null) {
            expiry = appConfig.getExpiry();
        } else {
            expiry = null;
        }
        if (expiry != null && expiry.isEnabled()) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(Calendar.HOUR, 0);
            SharedPreferences preferences = getSharedPrefs();
            String startText = preferences.getString("start-date", "");
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // A stored date that cannot be parsed leaves the start at today, which resets the
            // period for that check.
            if (StringUtils.isNotEmpty(startText)) {
                try {
                    Date date = format.parse(startText);
                    if (date != null) {
                        startDate.setTime(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("start-date", format.format(startDate.getTime()));
                editor.apply();
            }
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR, 0);
            // The expiry rule decides from the start date and today; on expiry the listener is
            // always notified before any dialog.
            if (expiry.isExpired(startDate, today)) {
                getExpiryListener().onExpired();
                ConfirmCallback callback = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (getAppConfig().getExpiry().isExitOnExpiry()) {
                            finish();
                        }
                    }
                };
                // The expiry message appears once per config object; later checks finish the
                // activity directly when exit on expiry is set, and otherwise do nothing more.
                if (!appConfig.isExpiryShown()) {
                    appConfig.setExpiryShown(true);
                    showConfirmMessage("", expiry.getMessage(), callback, false);
                } else if (expiry.isExitOnExpiry()) {
                    finish();
                }
            }
        }
    }
    
    /**
     * Activity classes are resolved by name from the application, so subclasses and apps can map
     * Intro and ImageViewer to their own activities.
     */
    private Class getActivityClass(String className) {
        return getAppState().getActivityClass(className);
    }
    
    protected Class getIntroClass() {
        return getActivityClass("Intro");
    }
    
    protected Class getImageViewerClass() {
        return getActivityClass("ImageViewer");
    }
    
    public boolean isActivityDestroyed() {
        return isDestroyed();
    }
    
    /**
     * Set by checkPermissions and reused when SIGNIN_REQUEST_CODE is granted; it stays set after
     * use.
     */
    private PermissionCallback pendingCallback;
    
    /**
     * Cancel, close, back and dismiss requests from the account screens all go through the normal
     * Back handling, which pops the last back-stack entry.
     */
    @Override
    public void onCancelRequested() {
        onBackPressed();
    }
    
    @Override
    public void onCloseRequested() {
        onBackPressed();
    }
    
    @Override
    public void onSignUpRequested() { // Go to signup
        showSignUp();
    }
    
    protected void showSignUp() {
        replaceFragment(SignUpFragment.newInstance(), "Fragment-Account-Sign-Up");
        onFragmentChanged();
    }
    
    @Override
    public void onSignInRequested() { // Go to signin;
        showSignIn();
    }
    
    protected void showSignIn() {
        replaceFragment(SignInFragment.newInstance(), "Fragment-Account-Sign-In");
        onFragmentChanged();
    }
    
    @Override public void onEnterPasswordRequested(String email, String password) {
        replaceFragment(EnterPasswordFragment.newInstance(1, email, password), "Fragment-Account-Enter-Password");
        onFragmentChanged();
    }
    
    @Override
    public void onBackRequested() {
        onBackPressed();
    }
    
    protected void showLogin() {
        replaceFragment(LoginFragment.newInstance(), "Fragment-Account-Login");
        onFragmentChanged();
    }
    
    /**
     * Pops two back-stack entries immediately, the account screen and the one it was opened from,
     * then marks no screen as shown; onReturnToStart does the same.
     */
    @Override
    public void onReturnToHome() {
        
        // popBackStackImmediate runs synchronously, so the second call sees the result of the
        // first; an empty back stack simply makes a call return false.
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().popBackStackImmediate();
        
        setFragmentId(0);
        
        onFragmentChanged();
    }
    
    @Override
    public void onDismissRequested() {
        onBackPressed();
    }
    
    protected void showChangePassword() {
        replaceFragment(ChangePasswordFragment.newInstance(),"Fragment-Account-Change-Password");
        onFragmentChanged();
    }
    
    @Override
    public void onChangePasswordRequested() {
        showChangePassword();
    }
    
    @Override
    public void onChangeProfileRequested() {
        replaceFragment(ChangeProfileFragment.newInstance(),"Fragment-Account-Change-Profile");
        onFragmentChanged();
    }
    
    @Override public void onItemSelected(int itemId) {
        onMenuSelected(itemId);
    }
    
    @Override
    public void onResultReceived(int code) {
        onResultCode(code);
    }
    
    @Override
    public void onReady() {
        onStartupComplete();
    }
    
    @Override
    public void onCancelled() {
        finish();
    }
    
    /**
     * Mode 1 opens the add-user form and mode 2 the users list, matching the modes passed to
     * showPinFragment; other modes are ignored.
     */
    @Override
    public void onPinAccepted(int mode) {
        if (mode == 1) {
            showAddUserDialog();
        } else if (mode == 2) {
            showUsersList();
        }
    }
    
    @Override
    public void onFontChooserRequested(FontPreference preferenceItem) {
        showFontChooser(preferenceItem);
    }
    
    /**
     * A wrong or null code is ignored, leaving the calculator in place; a matching code removes
     * the overlays.
     */
    @Override
    public void onCalculatorCodeEntered(String code) {
        AccessSettings accessSettings = getSettingsConfig();
        if (accessSettings != null && accessSettings.getCalcCode().equals(code)) {
            // The reset is posted to the main looper and runs 400 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetFragments();
                }
            }, 400L);
        }
    }
    
    @Override
    public void onDeleteAccountRequested() {
        replaceFragment(DeleteAccountFragment.newInstance(),"Fragment-Account-Delete");
        onFragmentChanged();
    }
    
    @Override
    public void onReturnToStart() {
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().popBackStackImmediate();
        
        setFragmentId(0);
        
        onFragmentChanged();
    }
    
    /**
     * Removes both startup overlays, unlocks the drawer and calls onFragmentReset; a progress
     * dialog is shown first, and a later showCalculatorFragment or showRegisterFragment dismisses
     * it.
     */
    private void resetFragments() {
        createProgressDialog();
    
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        
        // Allowing state loss lets this run from delayed or dialog callbacks even after the
        // activity state has been saved.
        transaction.commitAllowingStateLoss();
        unlockDrawer();
        
        onFragmentReset();
    }
    
    
    /**
     * Runs the license handler only when the config enables licensing; init must come before
     * check.
     */
    protected void refreshA3License() {
        AppConfig appConfig = getAppConfig();
        
        if (appConfig != null && appConfig.isLicenseEnabled()) {
            LicenseHandler A3Handler = getAppState().getLicenseHandler();
            A3Handler.init(this, getAppProvider());
            A3Handler.check();
        }
    }
    
    /**
     * Keeps the last dialog so dismissProgress can close it; a second call replaces the reference
     * without dismissing the first.
     */
    protected void createProgressDialog() {
        progressDialog = ProgressDialogs.show(this);
    }
    
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Screen size checks are delegated to UiUtils with this activity as context.
     */
    public boolean isLargeScreen() {
        return UiUtils.isLargeScreen(this);
    }
    
    public boolean isTabletLayout() {
        return UiUtils.isTabletLayout(this);
    }
}
