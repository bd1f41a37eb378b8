package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/** Draws the text in the given typeface and, when a size in sp is given, in that size. */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float textSizePx;

    /**
     * Changes only the typeface; the text keeps its size.
     */
    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0;
    }

    /** A null typeface keeps the text's typeface; a size of 0 keeps its size. */
    public CustomTypefaceSpan(Typeface typeface, Context context, float sizeSp) {
        this.typeface = typeface;
        // The sp size is turned into pixels once, with the display metrics of the given context.
        // Sizes of 0 or less store 0, which keeps the text's own size.
        this.textSizePx = sizeSp > 0
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics())
                : 0;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    /**
     * Drawing and measuring use the same settings, so layout matches what is drawn.
     */
    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSizePx > 0) {
            paint.setTextSize(textSizePx);
        }
    }
}
