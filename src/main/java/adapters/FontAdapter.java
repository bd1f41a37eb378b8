/*
 * Feeds a RecyclerView grid of square image tiles. The first cell is a plain tile filled with the
 * accent colour, and the other cells show images of the given section, loaded from the app's
 * assets. Clicks go to one optional listener with the clicked position, which callers map back to
 * an image with getItem.
 */
package adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.project.Project;
import app.settings.Page;
import app.settings.Section;

import tools.ImageUtils;

/**
 * The grid of backgrounds: position 0 is the tile for picking a photo, the others are the images
 * of the background set, shown from the assets.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
	public interface OnFontClickListener {
		void onItemClick(View view, int position);
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}

	private final FragmentActivity activity;
	private final Section images;
	private int accentColor = Color.GRAY;
	private OnFontClickListener listener;

	public FontAdapter(FragmentActivity activity, Project project, Section images) {
		this.activity = activity;
		this.images = images;
	}

	public void setAccentColor(int color) {
		accentColor = color;
	}

	public void setOnItemClickListener(OnFontClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Adapter position 1 is section entry 0, since position 0 is the tile; passing 0 asks for
	 * index -1.
	 */
	public Page getItem(int position) {
		return images.get(position - 1);
	}

	@Override
	public int getItemCount() {
		// A null section still leaves the one tile.
		return 1 + (images != null ? images.size() : 0);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView view = new ImageView(activity);
		// A quarter of the parent's width, e.g. 270 px for a 1080 px wide list; before layout,
		// when the width is 0, it falls back to 160 px.
		int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 160;
		view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setPadding(2, 2, 2, 2);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		ImageView view = (ImageView) holder.itemView;
		if (position == 0) {
			view.setImageBitmap(null);
			view.setBackgroundColor(accentColor);
		} else {
			view.setImageBitmap(ImageUtils.loadAssetBitmap(activity, getItem(position).getFilename()));
		}
		view.setOnClickListener(v -> {
			if (listener != null)
				listener.onItemClick(v, holder.getBindingAdapterPosition());
		});
	}
}
