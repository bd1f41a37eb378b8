package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** One document of the app (a shell until the "Content screens" issue). */
public class DocumentFragment extends Fragment {
    public static DocumentFragment newInstance(String filename) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        fragment.setArguments(args);
        return fragment;
    }
}
