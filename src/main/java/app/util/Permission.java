package app.util;

/** The Android runtime permissions that the app asks for. */
public enum Permission {
    /**
     * The names must match the Android permission names exactly, since getManifestName builds the
     * text from name().
     */
    READ_EXTERNAL_STORAGE,
    WRITE_EXTERNAL_STORAGE,
    READ_MEDIA_AUDIO,
    READ_MEDIA_VIDEO,
    READ_MEDIA_IMAGES,
    POST_NOTIFICATIONS;

    /** The name in the manifest, e.g. "android.permission.READ_MEDIA_AUDIO". */
    public String getManifestName() {
        return "android.permission." + name();
    }
}
