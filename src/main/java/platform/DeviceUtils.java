package platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
	private DeviceUtils() {
	}

	/** From Android 10 apps write shared media through the media store, not to file paths. */
	public static boolean useScopedStorage() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There are no capabilities when the manager is missing or no network is active.
		NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
		// INTERNET means the network claims internet access. It does not prove that a server can
		// be reached.
		return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}
}
