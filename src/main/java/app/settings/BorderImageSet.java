package app.settings;

public class BorderImageSet extends Page {
	private ImagePosition position;
	private Orientation orientation;

	/**
	 * Passes an empty name and two zeros to Page, so only position and orientation tell sets
	 * apart.
	 */
	public BorderImageSet(ImagePosition position, Orientation orientation) {
		super("", 0, 0);
		this.position = position;
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return this.orientation;
	}

	public ImagePosition getPosition() {
		return this.position;
	}
}
