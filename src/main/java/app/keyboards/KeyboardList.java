/*
 * Appends a new keyboard for each id, repeats included, and returns it for filling.
 */
package app.keyboards;

import java.util.ArrayList;

public class KeyboardList extends ArrayList<KeyboardEntry> {
	public KeyboardEntry addKeyboard(String id) {
		KeyboardEntry keyboard = new KeyboardEntry(id);
		add(keyboard);
		return keyboard;
	}
}
