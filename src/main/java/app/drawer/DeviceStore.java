package app.drawer;

import app.util.StringUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of this device that the access settings are matched against, and the runtime permission
 * needed to read the ones beyond the Android id.
 */
public class DeviceStore {
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;
    // BaseDrawerActivity runs its access check again when this request code is granted.
    private static final int REQUEST_CODE = 200;

    private final Context context;

    public DeviceStore(Context context) {
        this.context = context;
    }

    /** Only Android 6 to 9 let an app read the serial number, and only with the runtime permission. */
    public boolean isPermissionNeeded() {
        return Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29;
    }

    public boolean hasPermission(AccessHelper accessHelper) {
        return ContextCompat.checkSelfPermission(accessHelper.getActivity(), PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(AccessHelper accessHelper) {
        ActivityCompat.requestPermissions(accessHelper.getActivity(), new String[] {PERMISSION}, REQUEST_CODE);
    }

    public boolean hasDeviceIds() {
        return !getDeviceIds().isEmpty();
    }

    /** The Android id first, then the serial number where the system gives it. */
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotEmpty(androidId)) {
            ids.add(androidId);
        }
        if (isPermissionNeeded() && ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            try {
                String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
                if (StringUtils.isNotEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
                    ids.add(serial);
                }
            } catch (SecurityException e) {
                // the serial number stays unknown
            }
        }
        return ids;
    }
}
