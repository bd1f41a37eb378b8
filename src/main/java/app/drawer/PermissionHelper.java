/*
 * Checks and requests runtime permissions through a FragmentActivity, choosing the permission by
 * API level. It uses media-specific read permissions from API 33, READ_EXTERNAL_STORAGE below
 * that, and WRITE_EXTERNAL_STORAGE only below API 30. The request methods return true when nothing
 * needs asking for, and false once a request has started; the outcome then reaches the activity
 * under the given request code. Before API 23 (API 33 for notifications), every permission counts
 * as granted.
 */
package app.drawer;

import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import app.config.MediaAccess;
import app.settings.AudioSource;
import app.settings2.Project;
import app.util.Permission;

public class PermissionHelper {
    /**
     * May be null; isAllowed and handleRequest check for that before any request is made.
     */
    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so it can be checked with any context and no helper instance.
     */
    public static boolean isPermissionGranted(Context context, Permission permission) {
        if (needsRuntimePermission(permission)) {
            return PermissionChecker.checkSelfPermission(context, permission.getManifestName()) == PermissionChecker.PERMISSION_GRANTED;
        }

        return true;
    }

    /**
     * Returns true when nothing needs requesting. Returns false once a request has started, with
     * the outcome arriving under requestCode.
     */
    private boolean requestMediaPermissions(Project project, AudioSource source, int requestCode, int sessionMode) {
        // Only downloadable or direct-download sources need permissions; any other source is ready
        // at once.
        if (source != null && (source.isDownloadable() || source.isDirectDownload())) {
            MediaAccess mediaAccess = project.getProgram().getMediaAccess();
            // Mode 500 needs audio only, 501 video only, and 502 both; any other mode needs
            // neither.
            boolean needsVideo = sessionMode == 501 || sessionMode == 502;
            boolean needsAudio = sessionMode == 500 || sessionMode == 502;
            // Audio and video access matter only for downloadable sources.
            boolean missingPermission = needsAudio && source.isDownloadable() && !this.hasAudioPermission();
            if (needsVideo && source.isDownloadable() && !this.hasVideoPermission(project)) {
                missingPermission = true;
            }

            // Write access matters only for direct downloads, and only below API 30.
            boolean missingStorage = source.isDirectDownload() && this.needsStoragePermission() && !this.hasPermission(Permission.WRITE_EXTERNAL_STORAGE);
            // When both kinds are missing, one combined read-and-write storage request is made
            // instead of two.
            if (!missingPermission || !missingStorage) {
                if (missingPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        switch (sessionMode) {
                            case 500:
                                this.requestPermission(Permission.READ_MEDIA_AUDIO, requestCode);
                                return false;
                            case 501:
                                if (mediaAccess.usesMediaPermissions()) {
                                    this.requestPermission(Permission.READ_MEDIA_VIDEO, requestCode);
                                    return false;
                                }
                                return true;
                            case 502:
                                if (mediaAccess.usesMediaPermissions()) {
                                    // Asks for audio and video together when the media access
                                    // settings use media permissions, and for audio alone
                                    // otherwise.
                                    this.requestPermissions(new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"}, requestCode);
                                } else {
                                    this.requestPermission(Permission.READ_MEDIA_AUDIO, requestCode);
                                }

                                return false;
                        }

                        return false;
                    }

                    // Below API 33, a single storage read permission covers both audio and video.
                    this.requestPermission(Permission.READ_EXTERNAL_STORAGE, requestCode);
                    return false;
                }

                if (missingStorage) {
                    this.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, requestCode);
                    return false;
                }

                return true;
            } else {
                this.requestPermissions(new String[]{Permission.READ_EXTERNAL_STORAGE.getManifestName(), Permission.WRITE_EXTERNAL_STORAGE.getManifestName()}, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean hasAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return this.hasPermission(Permission.READ_MEDIA_AUDIO);
        } else {
            return this.hasPermission(Permission.READ_EXTERNAL_STORAGE);
        }
    }

    private boolean hasVideoPermission(Project project) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // When media permissions are not in use, video counts as granted from API 33 on.
            return project.getProgram().getMediaAccess().usesMediaPermissions() ? this.hasPermission(Permission.READ_MEDIA_VIDEO) : true;
        } else {
            return this.hasPermission(Permission.READ_EXTERNAL_STORAGE);
        }
    }

    private boolean needsStoragePermission() {
        // R is API 30; only earlier versions need write storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean needsRuntimePermission(Permission permission) {
        // Notifications become a runtime permission at API 33; every other permission does so at
        // API 23.
        return permission == Permission.POST_NOTIFICATIONS ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean requestIfMissing(Permission permission, int requestCode) {
        if (!this.hasPermission(permission)) {
            this.requestPermission(permission, requestCode);
            return false;
        } else {
            return true;
        }
    }

    public boolean requestNotificationPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return this.requestIfMissing(Permission.POST_NOTIFICATIONS, requestCode);
        } else {
            return true;
        }
    }

    public boolean requestStoragePermission(int requestCode) {
        if (this.needsStoragePermission()) {
            return this.requestIfMissing(Permission.WRITE_EXTERNAL_STORAGE, requestCode);
        } else {
            // From API 30 to 32 nothing is asked for, so for example API 31 returns true; from API
            // 33, image reading needs READ_MEDIA_IMAGES.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? this.requestIfMissing(Permission.READ_MEDIA_IMAGES, requestCode) : true;
        }
    }

    public boolean requestWriteStorage(int requestCode) {
        return this.needsStoragePermission() ? this.requestIfMissing(Permission.WRITE_EXTERNAL_STORAGE, requestCode) : true;
    }

    /** Whether a request under that code can be made at all: it needs an activity to ask through. */
    public boolean isAllowed(int requestCode) {
        return this.activity != null;
    }

    /**
     * True when an export may be written now. Otherwise the write permission is requested and its
     * result arrives under requestCode.
     */
    public boolean ensureGranted(int requestCode) {
        return this.requestWriteStorage(requestCode);
    }

    /** True when images may be read now; otherwise the request starts under requestCode. */
    public boolean checkAndRequest(int requestCode) {
        return this.requestStoragePermission(requestCode);
    }

    public boolean hasPermission(Permission permission) {
        return isPermissionGranted(this.activity, permission);
    }

    public boolean handleRequest(Project project, AudioSource audioSource, int requestCode, int sessionMode) {
        if (audioSource != null) {
            // A null activity returns false without asking for anything, while a null source needs
            // nothing and returns true.
            return this.activity != null ? this.requestMediaPermissions(project, audioSource, requestCode, sessionMode) : false;
        } else {
            return true;
        }
    }

    public void requestPermission(Permission permission, int requestCode) {
        String[] permissions = new String[]{permission.getManifestName()};
        // The outcome is delivered to the activity's permission result callback under requestCode.
        ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
    }
}
