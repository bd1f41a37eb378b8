/*
 * Drives the text-on-image screen under Robolectric with native graphics, opening MainActivity
 * with shared text and checking the rendered preview bitmap. Tests press the screen's controls,
 * reached through private fields by reflection, and read the settings of the last render from its
 * lastRenderParams field. whiteRows finds the text by its pure white pixels, which the colour test
 * expects to vanish.
 */
package app.textimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.drawer.BaseApplication;
import app.drawer.MainActivity;
import app.drawer.R;
import app.settings.HorizontalAlign;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import model.TextImageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnImageFragmentTest {
	private MainActivity activity;
	private TextOnImageFragment fragment;

	@Before
	public void openWithSharedText() {
		// A plain-text share with text and subject opens the activity; idling the main looper lets
		// pending fragment work finish before the fragment is looked up by tag. A test calls this
		// again after changing the config, to start a fresh activity.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "In the beginning was the Word")
				.putExtra(Intent.EXTRA_SUBJECT, "John 1:1");
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		fragment = (TextOnImageFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Text-On-Image");
		assertNotNull(fragment);
	}

	/**
	 * Assumes the preview's drawable is a BitmapDrawable; the bitmap is the last rendered image.
	 */
	private Bitmap preview() {
		ImageView view = activity.findViewById(R.id.image_preview);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Rows of the preview holding white text pixels: {first, last}. */
	private int[] whiteRows(Bitmap b) {
		// Both stay -1 when no pixel is pure white.
		int first = -1, last = -1;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) == 0xFFFFFFFF) {
					if (first < 0)
						first = y;
					last = y;
					// One white pixel is enough for the row, so the scan moves on to the next row.
					break;
				}
			}
		}
		return new int[]{first, last};
	}

	/**
	 * Reads a private field of the fragment by reflection, so renaming that field breaks these
	 * tests.
	 */
	private Object field(String name) throws Exception {
		Field f = TextOnImageFragment.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(fragment);
	}

	private TextImageSettings rendered() throws Exception {
		return (TextImageSettings) field("lastRenderParams");
	}

	/**
	 * Sends one event straight to the view; down and at are the gesture's start time and this
	 * event's time, and the event is recycled once dispatched.
	 */
	private static void touch(View v, int action, float x, float y, long down, long at) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void rendersTheTextOverTheBackground() {
		Bitmap b = preview();
		assertEquals(540, b.getWidth());
		int background = b.getPixel(2, 2);
		// The top-left pixel must match one of three background colours; any of the three is
		// accepted.
		assertTrue(background == 0xFFB06030 || background == 0xFF285478 || background == 0xFF2C603C);
		int[] rows = whiteRows(b);
		assertTrue("text is drawn", rows[0] > 0 && rows[1] > rows[0]);
		// The middle of the white rows must lie within 60 pixels of row 270, half of the 540
		// width.
		assertTrue("text is centred vertically", Math.abs((rows[0] + rows[1]) / 2 - 270) < 60);
	}

	@Test
	public void controlsChangeTheRenderedSettings() throws Exception {
		((View) field("alignLeftButton")).performClick();
		// Clicking the left-align button must re-render with left alignment.
		assertEquals(HorizontalAlign.LEFT, rendered().getTextAlignment());

		float size = rendered().getTextSize();
		View slider = (View) field("sizeSlider");
		long t = SystemClock.uptimeMillis();
		// A touch near the slider's right end raises the text size above its starting value.
		touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5, t, t);
		assertTrue(rendered().getTextSize() > size);

		View pane = (View) field("colorPreview");
		touch(pane, MotionEvent.ACTION_DOWN, pane.getWidth() / 2f, pane.getHeight() / 2f, t, t);
		// A touch in the middle of the colour pane picks a colour other than white.
		assertNotEquals("#FFFFFF", rendered().getTextColor());
		// -1 plus 1 is 0, so no pure white pixel is left in the preview.
		assertEquals(0, whiteRows(preview())[0] + 1);
	}

	@Test
	public void touchingAShadowSliderChangesItsSetting() throws Exception {
		View slider = (View) field("shadowOffsetSlider");
		View row = (View) slider.getParent();
		long t = SystemClock.uptimeMillis();
		// Through the page, as a touch reaches it: the slider must have a height of its own.
		touch((View) row.getParent(), MotionEvent.ACTION_DOWN, row.getLeft() + slider.getRight() - 1,
				row.getTop() + slider.getTop() + slider.getHeight() / 2f, t, t);
		// The right end of this slider gives an offset of 80.
		assertEquals(80, rendered().getShadowOffset());
	}

	/**
	 * Polls up to 200 times, 20 ms apart, about 4 seconds, idling the looper each time so a
	 * finished background render is delivered; fails if rendering is still under way.
	 */
	private void awaitRender() throws Exception {
		for (int i = 0; i < 200 && (Boolean) field("isRendering"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse((Boolean) field("isRendering"));
	}

	@Test
	public void aNewBackgroundWithBlurOnRenders() throws Exception {
		View blur = (View) field("blurSlider");
		long t = SystemClock.uptimeMillis();
		// Moves blur to the slider's right end before the background changes.
		touch(blur, MotionEvent.ACTION_DOWN, blur.getWidth() - 1, 5, t, t);
		awaitRender();
		Bitmap before = preview();

		// The grid of background choices is the first child of the first page in the view pager;
		// its second cell picks another background.
		ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0)).getChildAt(0);
		grid.getChildAt(1).performClick();
		View view = activity.findViewById(R.id.image_preview);
		// Drawing the preview into a throwaway canvas throws on Android if its bitmap was
		// recycled, so this fails if the bitmap still shown was recycled while the new one
		// renders.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		awaitRender();
		// The blur chosen before the switch, 10 at the right end, carries over to the new
		// background.
		assertEquals(10, rendered().getBlur());
		// The preview must be a new bitmap, and it must still be usable.
		assertNotEquals(before, preview());
		assertFalse(preview().isRecycled());
	}

	@Test
	public void draggingMovesTheText() throws Exception {
		int top = whiteRows(preview())[0];
		View view = activity.findViewById(R.id.image_preview);
		long t = SystemClock.uptimeMillis();
		// A press at (100, 100) moves down to y 140 and then 180 and is released, 20 ms apart, all
		// in one gesture started at t.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100, t, t);
		touch(view, MotionEvent.ACTION_MOVE, 100, 140, t, t + 20);
		touch(view, MotionEvent.ACTION_MOVE, 100, 180, t, t + 40);
		touch(view, MotionEvent.ACTION_UP, 100, 180, t, t + 60);
		// The 80-pixel drag must move the first white row more than 20 pixels down and leave a
		// positive text top.
		assertTrue(whiteRows(preview())[0] > top + 20);
		assertTrue(rendered().getTextTop() > 0);
	}

	@Test
	public void withoutBackgroundsTheTextIsDrawnOnBlack() {
		((BaseApplication) activity.getApplication()).getProject().getAppConfig().getImageSets().remove("background");
		// With the background image set removed from the app config, the fragment is opened again
		// in a new activity.
		openWithSharedText();
		// Without a background image the corner is opaque black.
		assertEquals(0xFF000000, preview().getPixel(2, 2));
	}

	@Test
	public void savingTheImageWritesAJpeg() {
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Fixing the ids given on insert lets the test know the saved image's URI ahead of time
		// and register an output stream for it.
		resolver.setNextDatabaseIdForInserts(0);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);

		// The menu item with this id is expected to save the image.
		activity.onOptionsItemSelected(new RoboMenuItem(202));

		byte[] bytes = jpeg.toByteArray();
		// A JPEG starts with the bytes FF D8; masking with 0xFF compares them as unsigned.
		assertTrue(bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8);
		// The saved JPEG has the preview's 540-pixel width.
		assertEquals(540, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
	}
}
