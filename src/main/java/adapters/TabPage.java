package adapters;

import android.view.View;

/**
 * A page of a tabbed pager: its view and the icon of its tab.
 */
public class TabPage {
	private final View view;
	private int icon;

	public TabPage(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * A drawable resource id; 0 until set.
	 */
	public void setIcon(int drawableRes) {
		icon = drawableRes;
	}
}
