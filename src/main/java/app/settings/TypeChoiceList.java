package app.settings;

import java.util.ArrayList;

/** An ordered choice of items known by code, such as the interface languages. */
public class TypeChoiceList<T extends TypeChoiceList.Choice> extends ArrayList<T> {
	public interface Choice {
		String getCode();
	}

	/** Whether the device language picks the choice when it is one of them. */
	private boolean useSystemLanguage;

	public T find(String code) {
		for (T item : this) {
			// Codes compare exactly; item codes must not be null, and a null argument matches
			// nothing.
			if (item.getCode().equals(code)) {
				return item;
			}
		}
		return null;
	}

	public boolean hasCode(String code) {
		return find(code) != null;
	}

	public void insert(int index, T item) {
		// Delegates to ArrayList.add, so the index may run from 0 to size().
		add(index, item);
	}

	public void reset() {
		clear();
	}

	public void setUseSystemLanguage(boolean value) {
		useSystemLanguage = value;
	}
}
