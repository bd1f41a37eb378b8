/*
 * The share button exports the installed APK. From Android 10 on, or once the storage permission
 * is held, the copy runs at once. Otherwise the permission is requested through the activity,
 * whose result handler must call onExportPermissionGranted. That method copies the APK to the
 * app's external Downloads directory under the project's file name and offers it through a
 * FileProvider content URI in a share chooser.
 */
package fragments;

import app.drawer.BaseApplication;
import app.drawer.R;
import app.project.Project;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The share page: exports the app's installation file and hands it to the app the user chooses.
 * Before Android 10 the export asks the activity for the storage permission with request code
 * 203, and the activity calls onExportPermissionGranted once it is granted.
 */
public class ShareFragment extends Fragment implements IdentifiableFragment {
    /**
     * The activity's permission result handler must match this code to resume the export.
     */
    private static final int REQUEST_PERMISSION_EXPORT = 203;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share, container, false);
        view.findViewById(R.id.share_button).setOnClickListener(v -> exportApp());
        return view;
    }

    private void exportApp() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            onExportPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(requireActivity(), new String[] {permission}, REQUEST_PERMISSION_EXPORT);
        }
    }

    /** The export permission was granted: the installation file is copied out and shared. */
    public void onExportPermissionGranted() {
        Context context = requireContext();
        Project project = ((BaseApplication) context.getApplicationContext()).getProject();
        // An app-specific external directory; the name comes from the project, so each export
        // overwrites the last.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), project.getApkFileName());
        // sourceDir is the path of the installed APK itself.
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the copy; each pass writes only the n
            // bytes actually read.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Nothing is shared when the copy fails.
            Log.e("AB-Share", "Cannot export " + file, e);
            return;
        }
        // The authority must match the FileProvider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, project.getFileProviderAuthority(context.getPackageName()), file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, project.getAppName()));
    }

    @Override
    public int getFragmentId() {
        // Fixed id of the share screen.
        return 4;
    }
}
