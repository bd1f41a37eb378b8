package app.settings;

public class BorderImageSet extends Page {
	private ImagePosition position;
	private Orientation zone;

	/**
	 * Passes an empty name and two zeros to Page, so only position and zone tell sets apart.
	 */
	public BorderImageSet(ImagePosition position, Orientation zone) {
		super("", 0, 0);
		this.position = position;
		this.zone = zone;
	}

	public Orientation getZone() {
		return this.zone;
	}

	public ImagePosition getPosition() {
		return this.position;
	}
}
