/*
 * Adds placements built from a position and reference, returning each so its caption can follow.
 */
package app.video;

import java.util.ArrayList;

public class PlacementList extends ArrayList<PlacementItem> {
	public PlacementItem add(PlacementPosition position, String reference) {
		PlacementItem item = new PlacementItem(position, reference);
		add(item);
		return item;
	}
}
