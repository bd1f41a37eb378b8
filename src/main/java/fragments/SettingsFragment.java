package fragments;

import app.drawer.BaseApplication;
import app.drawer.BaseDrawerActivity;
import app.drawer.R;
import app.project.Project;

import layout.LayoutItem;
import layout.LayoutItemType;

import preferences.PreferenceAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * The user settings page: the project's setting items with their values, under their categories.
 * A checkbox item is toggled in place; the others open their dialog through the activity, which
 * hands the changed item back to updateItem.
 */
public class SettingsFragment extends Fragment {
    private PreferenceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings, container, false);
        ListView list = view.findViewById(R.id.settings_list);
        adapter = new PreferenceAdapter(requireContext(), getProject(requireContext()).getLayoutSettings());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // Rows that are not setting items, such as category headers, do nothing when clicked.
            Object entry = adapter.getItem(position);
            if (entry instanceof LayoutItem) {
                onItemChosen((LayoutItem) entry);
            }
        });
        return view;
    }

    private void onItemChosen(LayoutItem item) {
        BaseDrawerActivity activity = (BaseDrawerActivity) requireActivity();
        if (item.getType() == LayoutItemType.CHECKBOX) {
            // The toggle is saved at once with no dialog, and the activity is told afterwards.
            item.setChecked(!item.isChecked());
            getProject(activity).getAppConfig().getSettings().putBoolean(item.getKey(), item.isChecked());
            activity.onSettingChanged(item);
        } else if (item.getType() == LayoutItemType.RESIZE_KEYBOARD) {
            activity.showResizeKeyboardSettings(item, activity);
        } else {
            activity.showListSettings(item, activity);
        }
    }

    /** Shows the item's new value; all rows are bound again, so a new language shows everywhere. */
    public void updateItem(LayoutItem item) {
        // This does nothing before the view exists. The item itself is not used, because every row
        // is bound again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The setting dialogs use this too, and the project is held by the application object.
     */
    static Project getProject(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getProject();
    }
}
