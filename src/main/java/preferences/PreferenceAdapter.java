package preferences;

import app.drawer.R;

import layout.LayoutItem;
import layout.LayoutItemType;

import util.ResourceStrings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the settings page: each category's title, then its items with their titles and
 * current values (a list item shows the label of its chosen option, a checkbox item its box).
 * Titles and labels are text ids, translated each time a row is shown.
 */
public class PreferenceAdapter extends BaseAdapter {
    /** Told when a font row asks for the font chooser. */
    public interface Listener {
        void onFontChooserRequested(FontPreference preference);
    }

    private final LayoutInflater inflater;
    /** Category ids (String) and items (LayoutItem), in the order shown. */
    private final List<Object> rows = new ArrayList<>();

    public PreferenceAdapter(Context context, List<LayoutItem> items) {
        inflater = LayoutInflater.from(context);
        // A LinkedHashMap keeps categories in the order their first item appears, and gathers a
        // category's items even when the input interleaves them. For example, items A(x), B(y),
        // C(x) give the rows x, A, C, y, B.
        Map<String, List<LayoutItem>> categories = new LinkedHashMap<>();
        for (LayoutItem item : items) {
            categories.computeIfAbsent(item.getCategory(), c -> new ArrayList<>()).add(item);
        }
        for (Map.Entry<String, List<LayoutItem>> category : categories.entrySet()) {
            rows.add(category.getKey());
            rows.addAll(category.getValue());
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kind 0 is a category title and kind 1 is an item. A recycled view is only handed back to
        // a row of the same kind, so the casts in getView hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof LayoutItem ? 1 : 0;
    }

    /**
     * Category titles cannot be tapped; only item rows can.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object row = rows.get(position);
        if (!(row instanceof LayoutItem)) {
            TextView category = (TextView) (view != null ? view
                    : inflater.inflate(R.layout.settings_category, parent, false));
            category.setText(ResourceStrings.INSTANCE.getString((String) row));
            return category;
        }
        LayoutItem item = (LayoutItem) row;
        if (view == null) {
            view = inflater.inflate(R.layout.settings_item, parent, false);
        }
        TextView title = view.findViewById(R.id.settings_title);
        title.setText(ResourceStrings.INSTANCE.getString(item.getTitle()));
        TextView value = view.findViewById(R.id.settings_value);
        CheckBox check = view.findViewById(R.id.settings_check);
        boolean checkbox = item.getType() == LayoutItemType.CHECKBOX;
        // Both visibilities and the check state are set on every bind, because a recycled view may
        // come from the other kind of item.
        check.setVisibility(checkbox ? View.VISIBLE : View.GONE);
        check.setChecked(item.isChecked());
        value.setVisibility(checkbox ? View.GONE : View.VISIBLE);
        value.setText(getValueText(item));
        return view;
    }

    /** The label of the chosen option, or the value itself when the item has no options. */
    private static String getValueText(LayoutItem item) {
        String[] values = item.getOptionValues();
        // The option labels are read at the same index as the matching value, so getOptionLabels
        // must be at least as long as getOptionValues.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(item.getValue())) {
                    return ResourceStrings.INSTANCE.getString(item.getOptionLabels()[i]);
                }
            }
        }
        // When no option matches, the raw stored value is shown untranslated.
        return item.getValue();
    }
}
