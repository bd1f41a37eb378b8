package license;

import app.drawer.BaseApplication;
import app.drawer.BaseDrawerActivity;
import app.project.Project;

import java.util.List;

/**
 * Checks with the licence server that this app may run on this device. A refused check shows the
 * server's reason and closes the screen; nothing lets the app go on without the server's yes.
 */
public class LicenseHandler {
    private final LicenseServer server = new LicenseServer();
    private BaseDrawerActivity activity;
    private Project project;

    public void init(BaseDrawerActivity activity, Project project) {
        this.activity = activity;
        this.project = project;
    }

    public void check() {
        // Kept in a final local so the callback acts on the activity that started this check, even
        // if init is called again.
        final BaseDrawerActivity checked = activity;
        List<String> ids = ((BaseApplication) checked.getApplication()).getDeviceStore().getDeviceIds();
        // Only the first stored device id is sent.
        server.check(project.getPackageName(), ids.isEmpty() ? "" : ids.get(0), new LicenseServer.Callback() {
            @Override
            public void onLicensed() {
            }

            @Override
            public void onRefused(String reason) {
                // A closing activity gets no dialog.
                if (checked.isFinishing()) {
                    return;
                }
                // The reason is shown only while the app is visible; otherwise the screen closes
                // at once.
                if (((BaseApplication) checked.getApplication()).isActivityVisible()) {
                    checked.showConfirmMessage(project.getAppName(), reason, checked::finish, false);
                } else {
                    checked.finish();
                }
            }
        });
    }
}
