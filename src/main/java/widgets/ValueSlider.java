/*
 * Holds a value clamped to 0..100 and draws it across the width inside the padding. A touch down
 * or move turns the touch x into a value through setProgress and then tells the listener. Drawing
 * and touch both use trackWidth, so a value and a touch position map onto each other the same way.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider for 0..100: a thin bar, the part up to the value drawn in the progress
 * colour and a round handle. Only a touch reports a change; setProgress does not.
 */
public class ValueSlider extends View {
	public interface ProgressListener {
		void onProgressChanged(ValueSlider slider, int progress);
	}

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;
	private ProgressListener listener;

	public ValueSlider(Context context) {
		super(context);
		setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
	}

	public int getProgress() {
		return progress;
	}

	/** Values outside 0..100 are clamped. */
	public void setProgress(int value) {
		progress = Math.max(0, Math.min(100, value));
		invalidate();
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * At least 1, so that a view with no width yet does not divide by zero in onTouchEvent.
	 */
	private int trackWidth() {
		return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
	}

	/** The height is the minimum height (32 dp) unless the parent fixes another. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Up returns true so the gesture stays with this view; any other action, such as cancel,
		// returns false.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)
			return action == MotionEvent.ACTION_UP;
		// Stops a scrolling parent from taking over the gesture while the handle is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		// With 10 px left padding and a 200 px track, a touch at x 110 gives 100 * 100 / 200 = 50;
		// touches beyond either end clamp to 0 or 100.
		setProgress(Math.round((event.getX() - getPaddingLeft()) * 100 / trackWidth()));
		if (listener != null)
			listener.onProgressChanged(this, progress);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The bar is a tenth of the view height and the handle radius is twice the bar, so a 32 dp
		// view has a 3.2 dp bar and a 6.4 dp handle radius.
		float thickness = getHeight() / 10f;
		float left = getPaddingLeft();
		float x = left + trackWidth() * progress / 100f;
		canvas.drawRect(left, y - thickness / 2, left + trackWidth(), y + thickness / 2, barPaint);
		canvas.drawRect(left, y - thickness / 2, x, y + thickness / 2, progressPaint);
		canvas.drawCircle(x, y, thickness * 2, progressPaint);
	}
}
