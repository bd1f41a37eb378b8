package app.menus;

import java.util.ArrayList;

/** The items of a drawer menu, in order. */
public class MenuItemList extends ArrayList<MenuItem2> {
	/**
	 * Menus are on unless switched off.
	 */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
