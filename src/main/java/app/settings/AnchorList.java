package app.settings;

import java.util.ArrayList;
import java.util.Iterator;

public class AnchorList extends ArrayList {
	private int rows;
	private int columns;

	public BorderImageSet addAnchor(ImagePosition position, Orientation zone) {
		BorderImageSet set = new BorderImageSet(position, zone);
		this.add(set);
		return set;
	}

	/**
	 * Returns the first anchor matching both position and zone by identity, or null. addAnchor
	 * allows duplicates, and a later duplicate is never returned.
	 */
	public BorderImageSet findAnchor(ImagePosition position, Orientation zone) {
		Iterator it = this.iterator();

		BorderImageSet next;
		do {
			if (!it.hasNext()) {
				return null;
			}

			next = (BorderImageSet)it.next();
		} while(next.getPosition() != position || next.getZone() != zone);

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
