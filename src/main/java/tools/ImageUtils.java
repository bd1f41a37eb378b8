package tools;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import app.render.ColorUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for the text-on-image editor: loading, colour effects and saving as JPEG.
 */
public final class ImageUtils {
	private ImageUtils() {
	}

	public static Drawable tint(Drawable drawable, int color) {
		return drawable != null ? ColorUtils.tint(drawable, color) : null;
	}

	/** Decodes an image from the assets' images folder; null when it is missing or unreadable. */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		if (path == null)
			return null;
		// path is relative to the assets' images folder.
		try (InputStream in = context.getAssets().open("images/" + path)) {
			// decodeStream returns null for data it cannot decode.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	public static int parseColor(String color, int defaultColor) {
		return ColorUtils.parseColorOr(color, defaultColor);
	}

	public static float toPixels(Context context, float dp) {
		// For example, 8 dp at density 2.75 gives 22 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
		try (OutputStream out = new FileOutputStream(path)) {
			// quality runs 0..100; compress returns false when it cannot write.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the bitmap as a JPEG into the shared Pictures collection; null on failure. */
	public static Uri saveToGallery(Context context, Bitmap bitmap, String filename, int quality, String relativePath) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = FileUtils.insertMedia(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filename, "image/jpeg", relativePath);
		if (uri == null)
			return null;
		try (OutputStream out = resolver.openOutputStream(uri)) {
			// A null stream from openOutputStream counts as a failure.
			if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out))
				return uri;
		} catch (IOException e) {
			// falls through to the clean-up below
		}
		// Reached on any failure, and removes the entry inserted above.
		resolver.delete(uri, null, null);
		return null;
	}

	/**
	 * A copy of the image with three adjustments, each -100..100 with 0 for none: shadow darkens
	 * (or, below 0, lightens) it, offset raises or lowers the contrast, blur takes colour out of it
	 * (or, below 0, adds colour).
	 */
	public static Bitmap applyEffects(Bitmap source, int shadowOffset, int shadow, int shadowBlur) {
		ColorMatrix matrix = new ColorMatrix();
		// shadowBlur 100 gives saturation 0 (grey), 0 leaves the image unchanged, and -100 gives 2
		// (doubled colour).
		matrix.setSaturation(1 - shadowBlur / 100f);
		float contrast = 1 + shadowOffset / 100f;
		// The contrast pivots on 128, and shadow * 1.28 maps -100..100 to ±128. For example,
		// offset 50 and shadow 20 give contrast 1.5 and shift -89.6, so a value of 128 becomes
		// 102.4.
		float shift = 128 * (1 - contrast) - shadow * 1.28f;
		// postConcat applies this after the saturation. Alpha stays unchanged.
		matrix.postConcat(new ColorMatrix(new float[]{
				contrast, 0, 0, 0, shift,
				0, contrast, 0, 0, shift,
				0, 0, contrast, 0, shift,
				0, 0, 0, 1, 0}));
		// The source is drawn into a new ARGB_8888 bitmap and is itself left unchanged.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
