/*
 * Appends a new model for each id, repeats included, and returns it for filling.
 */
package app.keyboards;

import java.util.ArrayList;

public class LexicalModelList extends ArrayList<LexicalModelEntry> {
	public LexicalModelEntry addLexicalModel(String id) {
		LexicalModelEntry model = new LexicalModelEntry(id);
		add(model);
		return model;
	}
}
