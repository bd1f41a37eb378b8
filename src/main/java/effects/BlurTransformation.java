package effects;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs a bitmap: scales it down by the sampling factor, runs a box blur of the given radius
 * across and down twice, and scales the result back to the original size.
 */
public class BlurTransformation extends BitmapTransformation {
	private final int radius;
	private final float sampling;

	public BlurTransformation(int radius, float sampling) {
		this.radius = radius;
		this.sampling = sampling;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		// Each side is at least 1 pixel. Example: a 1000 x 600 source with sampling 0.25 gives 250
		// x 150.
		int w = Math.max(1, Math.round(source.getWidth() * sampling));
		int h = Math.max(1, Math.round(source.getHeight() * sampling));
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// The radius shrinks with the image and is at least 1; radius 20 at sampling 0.25 becomes
		// 5.
		int r = Math.max(1, Math.round(radius * sampling));
		// Repeating the box blur brings the result closer to a smooth, Gaussian-like blur than a
		// single pass.
		for (int pass = 0; pass < 2; pass++) {
			pixels = boxBlur(pixels, w, h, r, true);
			pixels = boxBlur(pixels, w, h, r, false);
		}
		Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		// The result is scaled back to the source size; outWidth and outHeight are not used.
		return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// Radius and sampling are in the key, so results with different settings are cached apart.
		messageDigest.update(("effects.BlurTransformation" + radius + sampling).getBytes(StandardCharsets.UTF_8));
	}

	/** Averages each pixel with r neighbours on each side, along rows or along columns. */
	private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				// Near the edges the window is cut short and n counts only the pixels inside it,
				// so edge pixels are not darkened.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[horizontal ? line * w + k : k * w + line];
					// >>> keeps alpha between 0 and 255 with no sign extension.
					a += c >>> 24;
					red += (c >> 16) & 0xFF;
					green += (c >> 8) & 0xFF;
					blue += c & 0xFF;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
			}
		}
		return out;
	}
}
