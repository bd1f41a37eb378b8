package data;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored data: the preferences that the screens and the access gate share. */
public class DataManager {
    private final SharedPreferences preferences;

    public DataManager(Context context) {
        // Every instance opens the same "app-data" file, and MODE_PRIVATE keeps that file to this
        // app.
        preferences = context.getSharedPreferences("app-data", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
