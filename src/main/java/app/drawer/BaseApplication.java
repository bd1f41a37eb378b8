package app.drawer;

import app.config.xml.AppConfigHandler;
import app.project.Project;
import app.settings.ExpiryRule;
import app.util.StringUtils;

import auth.firebase.DatabaseAuthManager;

import data.DataManager;

import license.LicenseHandler;

import provider.AuthProvider;

import util.BackgroundRunner;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's process-wide state: the project loaded from the shipped configuration, whether a
 * screen is visible, permission results parked while none is, and the stores and helpers the
 * screens share.
 */
public class BaseApplication extends Application {
    private static final int NONE = -1;

    private Project project;
    private boolean activityVisible;
    private int pendingGrantedRequest = NONE;
    private int pendingDeniedRequest = NONE;
    private DeviceStore deviceStore;
    private final UserStore userStore = new UserStore();
    private DataManager dataManager;
    private final BackgroundRunner backgroundRunner = new BackgroundRunner();
    private final LicenseHandler licenseHandler = new LicenseHandler();
    private final AuthProvider authManager = new DatabaseAuthManager();

    @Override
    public void onCreate() {
        super.onCreate();
        deviceStore = new DeviceStore(this);
        dataManager = new DataManager(this);
        project = loadProject();
    }

    /** The project of the shipped config; the app cannot run without it. */
    private Project loadProject() {
        try (InputStream in = getAssets().open(AppConfigHandler.CONFIG_ASSET)) {
            Project project = AppConfigHandler.loadProject(in);
            readExpiryMessage(project.getAppConfig().getExpiry());
            return project;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + AppConfigHandler.CONFIG_ASSET, e);
        }
    }

    /** The expiry message is the text of the asset file that the config's expiry names. */
    private void readExpiryMessage(ExpiryRule expiry) {
        String filename = expiry.getFilename();
        if (StringUtils.isNotEmpty(filename)) {
            try (InputStream in = getAssets().open(filename)) {
                expiry.setMessage(new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
            } catch (IOException e) {
                Log.e("AB-Expiry", "Cannot read " + filename, e);
            }
        }
    }

    public Project getProject() {
        return project;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void onActivityResumed() {
        activityVisible = true;
    }

    public void onActivityPaused() {
        activityVisible = false;
    }

    public boolean hasPendingGrantedRequest() {
        return pendingGrantedRequest != NONE;
    }

    public int getPendingGrantedRequest() {
        return pendingGrantedRequest;
    }

    public void setPendingGrantedRequest(int requestCode) {
        pendingGrantedRequest = requestCode;
    }

    public void clearPendingGrantedRequest() {
        pendingGrantedRequest = NONE;
    }

    public boolean hasPendingDeniedRequest() {
        return pendingDeniedRequest != NONE;
    }

    public int getPendingDeniedRequest() {
        return pendingDeniedRequest;
    }

    public void setPendingDeniedRequest(int requestCode) {
        pendingDeniedRequest = requestCode;
    }

    public void clearPendingDeniedRequest() {
        pendingDeniedRequest = NONE;
    }

    public DeviceStore getDeviceStore() {
        return deviceStore;
    }

    public UserStore getUserStore() {
        return userStore;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public BackgroundRunner getBackgroundRunner() {
        return backgroundRunner;
    }

    public LicenseHandler getLicenseHandler() {
        return licenseHandler;
    }

    /** The user accounts and their data, which the account screens work through. */
    public AuthProvider getAuthManager() {
        return authManager;
    }

    /** The activity class that stands for a screen name; null for a screen this app does not have. */
    public Class getActivityClass(String name) {
        return "ImageViewer".equals(name) ? ImageViewerActivity.class : null;
    }

    /** The user this device belongs to, as the access settings know it. */
    public static class UserStore {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
