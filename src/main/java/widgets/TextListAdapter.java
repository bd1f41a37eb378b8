/*
 * Feeds a RecyclerView with font family names: either the given list turned into strings, or the
 * families from the project's app config with each family listed once. Each row is a plain
 * TextView built in code. Binding colours the row whose name equals the selected name in the
 * accent colour and every other row in the text colour, and a click reports that row's name to the
 * listener. setSelectedFont rebinds all rows so that both the old and the new selection change
 * colour.
 */
package widgets;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fonts.FontEntry;
import app.project.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of font names to choose from (the app's fonts when no list is given); the chosen one
 * is shown in the accent colour.
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.Holder> {
	public interface ItemClickListener {
		void onItemClick(View view, String fontName);
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}

	private final FragmentActivity activity;
	private final List<String> fonts = new ArrayList<>();
	private int textColor = Color.BLACK;
	private int accentColor = Color.GRAY;
	private String selected;
	private ItemClickListener listener;

	/**
	 * fontNames is a raw List, so each element becomes text through String.valueOf; a null element
	 * becomes the string "null".
	 */
	public TextListAdapter(RecyclerView list, FragmentActivity activity, Project project, List fontNames) {
		this.activity = activity;
		if (fontNames != null) {
			for (Object name : fontNames)
				fonts.add(String.valueOf(name));
		} else {
			// The registry lists each face of a family; the list shows the family once.
			for (FontEntry font : project.getAppConfig().getFonts())
				if (!fonts.contains(font.getFamily()))
					fonts.add(font.getFamily());
		}
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setAccentColor(int color) {
		accentColor = color;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setSelectedFont(String name) {
		selected = name;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return fonts.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView view = new TextView(activity);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 12 dp converted to pixels; at a density of 2.0 this gives 24 px on each side.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final String name = fonts.get(position);
		TextView view = (TextView) holder.itemView;
		view.setText(name);
		// equals on the row name means that a null selection matches no row.
		view.setTextColor(name.equals(selected) ? accentColor : textColor);
		// The listener field is read at click time, so a listener set after the rows were bound
		// still gets their clicks.
		view.setOnClickListener(v -> {
			if (listener != null)
				listener.onItemClick(v, name);
		});
	}
}
