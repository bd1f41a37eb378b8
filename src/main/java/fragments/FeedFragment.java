/*
 * Shows the titles of one feed's items in a list. The feed is looked up in the project's feeds by
 * the id given in the arguments, and the fetch starts as soon as the view is created. FeedFetcher
 * reports back through the callback: items replace the list, and a failure text is shown in the
 * hidden message view. Both go through onUiThread before touching views. Log lines from the fetch
 * go to the Android log.
 */
package fragments;

import app.drawer.BaseApplication;
import app.drawer.R;
import app.feeds.FeedEntry;
import app.net.FeedFetcher;

import rss.FeedCallback;
import rss.FeedItem;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** The entries of one RSS feed, fetched from its configured address; a failed fetch shows a message. */
public class FeedFragment extends Fragment implements IdentifiableFragment {
    /**
     * Backs the list view; it is filled only from the success callback.
     */
    private ArrayAdapter<String> titles;
    private TextView message;

    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed, container, false);
        message = view.findViewById(R.id.feed_message);
        titles = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) view.findViewById(R.id.feed_list)).setAdapter(titles);
        BaseApplication app = (BaseApplication) requireActivity().getApplication();
        FeedEntry feed = app.getProject().getFeeds().find(requireArguments().getString("feed-id"));
        // A new fetch starts each time the view is created, for example when returning to this
        // screen.
        new FeedFetcher().fetch(feed, new FeedCallback() {
            @Override
            public void onSuccess(FeedEntry entry) {
                onUiThread(() -> {
                    // Cleared first so a repeated success replaces the titles instead of appending
                    // to them.
                    titles.clear();
                    for (FeedItem item : entry.getItems()) {
                        titles.add(item.getTitle());
                    }
                });
            }

            @Override
            public void log(String text) {
                Log.i("AB-Feed", text);
            }

            @Override
            public void onFailure(String text) {
                onUiThread(() -> {
                    // The message view stays hidden until the first failure and is not hidden
                    // again on a later success.
                    message.setText(text);
                    message.setVisibility(View.VISIBLE);
                });
            }
        });
        return view;
    }

    /** Fetch results may arrive on a network thread; a detached fragment drops them. */
    private void onUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public int getFragmentId() {
        // Fixed id of the feed screen.
        return 9;
    }
}
