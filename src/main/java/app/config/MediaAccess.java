package app.config;

/** How the app reaches the audio and video files that it does not ship. */
public class MediaAccess {
    /** Downloaded media are kept in shared storage, which from Android 13 needs the media permissions. */
    public boolean usesMediaPermissions() {
        return true;
    }
}
