package fragments;

import androidx.fragment.app.Fragment;

/** The share page (a shell until the "Content screens" issue). Its export asks the activity for permission with request code 203. */
public class ShareFragment extends Fragment {
    /** The export permission was granted: the export can go on. */
    public void onExportPermissionGranted() {
    }
}
