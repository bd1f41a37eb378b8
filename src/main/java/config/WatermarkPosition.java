package config;

import app.settings.ImagePosition;

import base.Position;

/**
 * Where the watermark sits on an image: one of the image positions, bottom-right when the setting
 * names none that is known.
 */
public final class WatermarkPosition {
	private final ImagePosition position;

	private WatermarkPosition(ImagePosition position) {
		this.position = position;
	}

	public static WatermarkPosition fromString(String value) {
		ImagePosition position = ImagePosition.fromValue(value);
		// When fromValue gives null, BOTTOM_RIGHT is used, so the switches below never see a null
		// position.
		return new WatermarkPosition(position != null ? position : ImagePosition.BOTTOM_RIGHT);
	}

	/**
	 * The top-left corner of a width x height mark on an imageWidth x imageHeight image, kept
	 * margin pixels from the edges it is placed against and centred along the others.
	 */
	public static Position computePosition(WatermarkPosition pos, int imageWidth, int imageHeight, int width, int height, int margin) {
		// The mark starts centred, and each switch moves only the axis the position names.
		// Example: a 1000 x 800 image, a 200 x 100 mark and margin 10 give (790, 690) for
		// BOTTOM_RIGHT and (400, 10) for TOP.
		int x = (imageWidth - width) / 2;
		int y = (imageHeight - height) / 2;
		switch (pos.position) {
			case LEFT:
			case TOP_LEFT:
			case BOTTOM_LEFT:
				x = margin;
				break;
			case RIGHT:
			case TOP_RIGHT:
			case BOTTOM_RIGHT:
				// A mark wider than the image minus the margin gives a negative x.
				x = imageWidth - width - margin;
				break;
			default:
				break;
		}
		switch (pos.position) {
			case TOP:
			case TOP_LEFT:
			case TOP_RIGHT:
				y = margin;
				break;
			case BOTTOM:
			case BOTTOM_LEFT:
			case BOTTOM_RIGHT:
				y = imageHeight - height - margin;
				break;
			default:
				break;
		}
		return new Position(x, y);
	}
}
