package app.settings;

import java.util.ArrayList;
import java.util.Iterator;

public class AnchorList extends ArrayList {
	private int rows;
	private int columns;

	public BorderImageSet addBorderImage(ImagePosition position, Orientation orientation) {
		BorderImageSet set = new BorderImageSet(position, orientation);
		this.add(set);
		return set;
	}

	/**
	 * Returns the first border image matching both position and orientation by identity, or null.
	 * addBorderImage allows duplicates, and a later duplicate is never returned.
	 */
	public BorderImageSet findBorderImage(ImagePosition position, Orientation orientation) {
		Iterator it = this.iterator();

		BorderImageSet next;
		do {
			if (!it.hasNext()) {
				return null;
			}

			next = (BorderImageSet)it.next();
		} while(next.getPosition() != position || next.getOrientation() != orientation);

		return next;
	}

	public int getRows() {
		return this.rows;
	}

	public int getColumns() {
		return this.columns;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
