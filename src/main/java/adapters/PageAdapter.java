package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows a fixed list of tab pages in a ViewPager; the tabs carry icons, not titles.
 */
public class PageAdapter extends PagerAdapter {
	private final List<TabPage> pages;

	public PageAdapter(List<TabPage> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page has one fixed view, added when shown and removed when destroyed; the view
		// itself is the object isViewFromObject compares.
		View view = pages.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
