package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The entries of one RSS feed (a shell until the "Content screens" issue). */
public class FeedFragment extends Fragment {
    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }
}
