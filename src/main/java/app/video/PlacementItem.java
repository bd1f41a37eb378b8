package app.video;

/** A place in the text where a video or image is shown, with its caption. */
public class PlacementItem {
	/**
	 * Position and reference are fixed at creation; only the caption can change.
	 */
	private final PlacementPosition position;
	private final String reference;
	/**
	 * Null until setCaption is called.
	 */
	private String caption;

	public PlacementItem(PlacementPosition position, String reference) {
		this.position = position;
		this.reference = reference;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
