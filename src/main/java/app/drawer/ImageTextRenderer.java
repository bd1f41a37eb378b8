/*
 * Draws a block of wrapped text, with an optional subtitle, onto a canvas as described by
 * TextImageSettings, and loads asset images through a memory-bounded bitmap cache. layoutAndDraw
 * both measures and draws: with a null canvas it only advances the vertical position and returns
 * the block height. drawTextBlock may first shrink the font size until the text fits, then work
 * out a vertical position for the alignment. Both steps write into the passed settings, so they
 * stay changed after the call.
 */
package app.drawer;

import app.render.ColorUtils;
import app.render.TypefaceSet;
import app.settings.Alignment;
import app.settings.SizeUnit;
import app.util.StringUtils;
import model.TextImageSettings;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.collection.LruCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageTextRenderer {
    private final Context context;
    /**
     * Keyed by asset path; both the size limit and each entry's size are measured in kilobytes.
     */
    private final LruCache<String, Bitmap> bitmapCache;

    public ImageTextRenderer(Context context) {
        this.context = context;
        // An eighth of the maximum heap, in KB. For example, a 256 MB heap gives 262144 KB / 8 =
        // 32768 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        Log.i("Images", "Creating image cache with size: " + StringUtils.formatSize(cacheSize * 1024L));

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                // Reports each bitmap in KB so that eviction matches the KB limit.
                return ImageTextRenderer.this.bitmapSizeKb(bitmap);
            }
        };
    }

    /**
     * Returns the distance from the top to the final y. Each line adds maxHeight plus the line
     * spacing, and a subtitle adds 1.5 × maxHeight. For example, 3 lines with maxHeight 40 and
     * spacing 10 give 150, or 210 with a subtitle.
     */
    private int layoutAndDraw(Canvas canvas, TextImageSettings style, TypefaceSet typefaces, final String text, final String subtitle) {
        drawBackground(canvas, style);
        Paint paint = createTextPaint(style, typefaces);
        int maxWidth = style.toPixels(style.getWidth());
        // The tallest bounds of any measured prefix become the height of every line.
        int maxHeight = 0;
        List lines = new ArrayList();
        Rect bounds = new Rect();
        StringBuilder currentLine = new StringBuilder();
        int breakpoint = 0;

        int x = 0;
        int y = style.getTop();

        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);

            // A newline ends the line even when it is short, and clears the break position.
            if (c == '\n') {
                String lineText = currentLine.toString();
                paint.getTextBounds(lineText, 0, lineText.length(), bounds);
                maxHeight = Math.max(bounds.height(), maxHeight);
                currentLine.setLength(0);
                lines.add(lineText);
                breakpoint = 0;
            } else {
                if (this.isBreakChar(c)) {
                    // Records the index the break character is about to take, so the character at
                    // the breakpoint is the space itself.
                    breakpoint = currentLine.length();
                }

                currentLine.append(text.charAt(i));
                String lineText = currentLine.toString();
                paint.getTextBounds(lineText, 0, lineText.length(), bounds);
                maxHeight = Math.max(bounds.height(), maxHeight);
                // On overflow the line is cut at the last break, the space is dropped, and the
                // rest carries over. For example, "hello wor" with breakpoint 5 gives "hello", and
                // "wor" continues. With no break recorded (or one at index 0), the whole over-wide
                // prefix is emitted as one line.
                if (bounds.right > maxWidth) {
                    currentLine.setLength(0);
                    if (breakpoint > 0) {
                        currentLine.append(lineText.substring(breakpoint + 1));
                        lineText = lineText.substring(0, breakpoint);
                        breakpoint = 0;
                    }

                    lines.add(lineText);
                }
            }
        }

        // Emits the text left after the last newline or wrap.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        // x is the anchor that matches the paint alignment. For example, CENTER with x 10 and
        // width 80 anchors at toPixels(50).
        switch (style.getHorizontalAlignment()) {
            case CENTER:
                x = style.toPixels(style.getX() + style.getWidth() / 2.0F);
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case LEFT:
                x = style.toPixels(style.getX());
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case RIGHT:
                x = style.toPixels(style.getX() + style.getWidth());
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            // Any other alignment draws from x 0, with the left alignment set in createTextPaint.
            default:
                x = 0;
        }

        int lineSpacing = style.getLineSpacing(maxHeight);
        Iterator iterator = lines.iterator();

        int lineCount = 0;
        while (iterator.hasNext()) {
            String lineText = (String) iterator.next();
            ++lineCount;
            // The line numbered maxLines is ellipsized only when more lines follow. For example, 5
            // lines with a maximum of 3 draws three lines, the third ending in an ellipsis. When
            // ellipsizing is off, every line is drawn.
            boolean ellipsize = lineCount < lines.size()
                && style.isEllipsize()
                && lineCount == style.getMaxLines();
            // y is advanced before drawing because drawText takes the baseline, not the top of the
            // line.
            y += maxHeight;

            // With no canvas, nothing is drawn, but y still advances, which is what measuring
            // relies on.
            if (canvas != null) {
                if (ellipsize) {
                    lineText = lineText.trim() + "\u2026";
                }

                canvas.drawText(lineText, x, y, paint);
            }

            y += lineSpacing;
            if (ellipsize) {
                break;
            }
        }

        if (style.hasSubtitle() && StringUtils.isNotEmpty(subtitle)) {
            // The subtitle size is a percentage of the main size. For example, 40 at 60 percent
            // gives 24.
            paint.setTextSize(style.getFontSize() * style.getSubtitleScalePercent() / 100);
            this.applyFontStyle(typefaces, paint, style.isSubtitleBold(), style.isSubtitleItalic());
            // The gap above the subtitle is based on the main text's line height, not the
            // subtitle's.
            y += (int) (maxHeight * 1.5);
            if (canvas != null) {
                canvas.drawText(subtitle, x, y, paint);
            }
        }

        return y - style.getTop();
    }

    private void drawBackground(Canvas canvas, TextImageSettings style) {
        if (canvas != null && style.hasBackground()) {
            Paint paint = new Paint();
            // White is used when the colour does not parse.
            int bgColor = ColorUtils.parseColorOr(style.getBackgroundColor(), Color.WHITE);
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            // Fills the whole image area, not just the text block.
            canvas.drawRect(new Rect(0, 0, style.getWidthPx(), style.getHeightPx()), paint);
        }
    }

    private int bitmapSizeKb(Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    private Paint createTextPaint(TextImageSettings style, TypefaceSet typefaces) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorUtils.parseColorOr(style.getColor(), Color.WHITE));
        // Maps a percentage onto 0 to 255 with integer division, so 50 percent gives 127. It
        // replaces any alpha in the parsed colour.
        paint.setAlpha(style.getAlphaPercent() * 255 / 100);
        this.applyFontStyle(typefaces, paint, style.isBold(), style.isItalic());
        float fontSize = style.getFontSize();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);

        // Always true here, but the method is public and can be overridden to skip letter spacing.
        if (this.supportsLetterSpacing()) {
            paint.setLetterSpacing(style.getLetterSpacing());
        }

        paint.setStyle(Paint.Style.FILL);
        switch (style.getShadowType()) {
            case SHADOW:
                float offset = fontSize * style.getShadowFactor();
                // The offset equals the blur radius; a size of 40 with factor 0.05 gives 2 px.
                paint.setShadowLayer(offset, offset, offset, Color.BLACK);
                break;
            case GLOW:
                // Glow is an unshifted shadow with twice the radius. For example, size 40 and
                // factor 0.05 give a blur of 4.
                paint.setShadowLayer(fontSize * style.getShadowFactor() * 2.0F, 0.0F, 0.0F, Color.BLACK);
        }

        return paint;
    }

    private boolean isBreakChar(char c) {
        // Spaces and code 8203 are the only places where wrapping may break a line.
        return c == ' ' || c == 8203;
    }

    private void applyFontStyle(TypefaceSet typefaces, Paint paint, boolean bold, boolean italic) {
        // Resets skew and fake bold first, because the same paint is reused for the subtitle.
        // Missing faces are imitated: italic with a -0.25 skew, bold with fake bold text.
        paint.setTextSkewX(0.0F);
        paint.setFakeBoldText(false);
        if (!bold && !italic) {
            paint.setTypeface(typefaces.getRegular());
        } else if (bold && italic) {
            if (typefaces.hasBoldItalic()) {
                paint.setTypeface(typefaces.getBoldItalic());
            } else if (typefaces.hasBold()) {
                paint.setTypeface(typefaces.getBold());
                paint.setTextSkewX(-0.25F);
            } else {
                paint.setTypeface(typefaces.getRegular());
                paint.setFakeBoldText(true);
                paint.setTextSkewX(-0.25F);
            }
        } else if (bold) {
            if (typefaces.hasBold()) {
                paint.setTypeface(typefaces.getBold());
            } else {
                paint.setTypeface(typefaces.getRegular());
                paint.setFakeBoldText(true);
            }
        } else if (typefaces.hasItalic()) {
            paint.setTypeface(typefaces.getItalic());
        } else {
            paint.setTypeface(typefaces.getRegular());
            paint.setTextSkewX(-0.25F);
        }

    }

    public boolean supportsLetterSpacing() {
        return true;
    }

    public int drawTextBlock(Canvas canvas, TextImageSettings style, TypefaceSet typefaces, final String text, final String subtitle) {
        int heightPixels = 0;
        if (style.isAutoSize()) {
            heightPixels = this.measureTextHeight(style, typefaces, text, subtitle);

            // Shrink the text size until the block takes at most 80% of the available height
            int maxHeightPixels;
            // The pixel height is read again on each pass because setSize changes the settings.
            // For example, 420 px measured in 500 px is 84 percent, so the size drops by 0.5
            // percent or 1 pixel and the text is measured again.
            for(maxHeightPixels = style.getHeightPx(); heightPixels * 100.0F / maxHeightPixels > 80.0F; maxHeightPixels = style.getHeightPx()) {
                if (style.getSizeUnit() == SizeUnit.PERCENT) {
                    style.setSize(SizeUnit.PERCENT, style.getSizeValue() - 0.5F);
                } else {
                    style.setSize(SizeUnit.PIXELS, style.getSizeValue() - 1.0F);
                }

                heightPixels = this.measureTextHeight(style, typefaces, text, subtitle);
            }
        }

        if (style.getVerticalAlignment() != Alignment.NONE) {
            // Reuses the auto-size measurement when there was one, and measures only if none was
            // taken.
            if (heightPixels == 0) {
                heightPixels = this.measureTextHeight(style, typefaces, text, subtitle);
            }

            int yPixels;
            switch (style.getVerticalAlignment()) {
                case CENTER:
                    // CENTER example: a 600 px area with a 200 px block gives y 200.
                    yPixels = style.getHeightPx() / 2 - heightPixels / 2;
                    break;
                case BOTTOM:
                    yPixels = style.getHeightPx() - heightPixels;
                    break;
                default:
                    yPixels = 0;
            }

            // The computed y is stored in the unit the settings already use, and layoutAndDraw
            // then reads it through getTop.
            if (style.getYUnit() == SizeUnit.PERCENT) {
                style.setY(SizeUnit.PERCENT, style.pixelsToPercent(yPixels));
            } else {
                style.setY(SizeUnit.PIXELS, yPixels);
            }
        }

        // The final pass draws with the adjusted size and position.
        return this.layoutAndDraw(canvas, style, typefaces, text, subtitle);
    }

    public int measureTextHeight(TextImageSettings style, TypefaceSet typefaces, String text, String subtitle) {
        return this.layoutAndDraw(null, style, typefaces, text, subtitle);
    }

    /**
     * A cache hit skips opening the asset. An IOException from opening it reaches the caller. A
     * null decode is not cached, and a null bitmap is still wrapped in a BitmapDrawable.
     */
    public Drawable loadImage(String path) throws IOException {
        Bitmap bitmap = this.bitmapCache.get(path);
        if (bitmap == null) {
            AssetManager am = context.getAssets();
            try (InputStream in = new BufferedInputStream(am.open(path))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) {
                this.bitmapCache.put(path, bitmap);
            }
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
